/*
 * initTimeShift builds the extra views in code: a bottom row of seek bar and time text, and a
 * centred retry text, both hidden at first. The bar's max is the seconds elapsed since startTime
 * and its progress is max minus behindSeconds, so the right end is the live edge. The tick
 * runnable redraws this every second until cancelStartTime, hideBottom or detaching removes it.
 * setIsLiving(true) has to come before setStartTime, because setStartTime shows the bar and starts
 * ticking only when isLiving is already true.
 */
package com.evterio.mediaplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The live player of the live detail page, with time shifting. While a live runs (setIsLiving,
 * setStartTime) a bar at the bottom spans from the start of the live to now and grows every
 * second; dragging it back reports how many seconds behind live to play (ChangeListener.change).
 * A failed source shows a retry text.
 */
public class TimeShiftingVideoView extends StandardGSYVideoPlayer {

    /**
     * Redraw period in ms. One second matches the whole-second resolution of the bar's max and
     * progress.
     */
    private static final long TICK = 1000L;

    private LinearLayout bottomLayout;
    private SeekBar seekBar;
    private TextView timeText;
    private TextView retryText;
    private boolean isLiving = false;
    private long startTime = 0;
    //当前播放位置落后直播的秒数
    private int behindSeconds = 0;
    /**
     * True while the thumb is held. updateBar then leaves max and progress alone, so a tick does
     * not pull the thumb back under the finger.
     */
    private boolean isDragging = false;
    private ChangeListener changeListener;
    private OnRetryListener onRetryListener;

    /**
     * Reposts itself after each redraw, so one removeCallbacks(tick) stops the whole loop.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            updateBar();
            postDelayed(this, TICK);
        }
    };

    public TimeShiftingVideoView(Context context) {
        super(context);
        initTimeShift(context);
    }

    public TimeShiftingVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTimeShift(context);
    }

    private void initTimeShift(Context context) {
        bottomLayout = new LinearLayout(context);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setGravity(Gravity.CENTER_VERTICAL);
        seekBar = new SeekBar(context);
        bottomLayout.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        timeText.setTextSize(12);
        bottomLayout.addView(timeText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // Leaves 48dp free at the right of the bottom row. At density 3.0 that is 144 px.
        bottomParams.rightMargin = (int) (48 * getResources().getDisplayMetrics().density);
        addView(bottomLayout, bottomParams);
        bottomLayout.setVisibility(GONE);

        retryText = new TextView(context);
        retryText.setText("播放失败，点击重试");
        retryText.setTextColor(Color.WHITE);
        retryText.setVisibility(GONE);
        addView(retryText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The text hides before retry() runs, so it goes away even when the retry itself fails
        // again.
        retryText.setOnClickListener(v -> {
            retryText.setVisibility(GONE);
            if (onRetryListener != null) {
                onRetryListener.retry();
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    // While dragging, the label follows the thumb. With max 600 and progress 540
                    // it shows the clock time 60 seconds ago.
                    showTime(bar.getMax() - progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                isDragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                isDragging = false;
                // Lag is the distance from the thumb to the right end. Releasing at the end gives
                // 0, which showTime shows as the live label.
                behindSeconds = bar.getMax() - bar.getProgress();
                if (changeListener != null) {
                    changeListener.change(behindSeconds);
                }
            }
        });
    }

    public void setIsLiving(boolean isLiving) {
        this.isLiving = isLiving;
        // Turning live off hides the bar. Turning it on shows nothing until setStartTime is
        // called.
        if (!isLiving) {
            bottomLayout.setVisibility(GONE);
        }
    }

    /**
     * The start of the running live, in ms; the bar starts ticking from it, at the live edge.
     */
    public void setStartTime(long millis) {
        this.startTime = millis;
        // Every new start puts playback back at the live edge.
        behindSeconds = 0;
        // When not live, or when the start is 0 or negative, only the value is stored and the bar
        // stays as it was.
        if (isLiving && millis > 0) {
            bottomLayout.setVisibility(VISIBLE);
            // Removing before posting keeps repeated calls from running two tick chains at once.
            removeCallbacks(tick);
            // Draws once right away instead of waiting a full tick.
            updateBar();
            postDelayed(tick, TICK);
        }
    }

    /**
     * Stops ticking and resets the lag. The bar keeps its visibility and last values until
     * hideBottom or setIsLiving(false).
     */
    public void cancelStartTime() {
        removeCallbacks(tick);
        startTime = 0;
        behindSeconds = 0;
    }

    /**
     * Nothing to play: the time-shift bar goes.
     */
    public void hideBottom() {
        removeCallbacks(tick);
        bottomLayout.setVisibility(GONE);
    }

    private void updateBar() {
        if (startTime <= 0 || isDragging) {
            return;
        }
        // Whole seconds since the start, clamped to 0 when the device clock is earlier than
        // startTime. A start of 10:00:00 and a now of 10:05:30 give 330, and with behindSeconds 30
        // the progress is 300.
        int total = (int) Math.max(0, (System.currentTimeMillis() - startTime) / 1000);
        seekBar.setMax(total);
        // Clamped so a lag larger than the elapsed time puts the thumb at 0 rather than below it.
        seekBar.setProgress(Math.max(0, total - behindSeconds));
        showTime(behindSeconds);
    }

    private void showTime(int secondsBehind) {
        if (secondsBehind <= 0) {
            timeText.setText("直播中");
        } else {
            // Wall-clock time of the moment being played: now minus the lag, formatted as
            // HH:mm:ss. Multiplying by 1000L keeps the product in long.
            long at = System.currentTimeMillis() - secondsBehind * 1000L;
            timeText.setText(new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date(at)));
        }
    }

    @Override
    protected void onError() {
        super.onError();
        // The retry text appears only when a retry listener is set, since without one a tap would
        // do nothing.
        if (onRetryListener != null) {
            retryText.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        // Any state other than error hides the retry text. retryText is null only until
        // initTimeShift runs, which is the case the null check covers.
        if (retryText != null && state != CURRENT_STATE_ERROR) {
            retryText.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the tick so a detached view no longer reposts itself.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setOnRetryListener(OnRetryListener onRetryListener) {
        this.onRetryListener = onRetryListener;
    }

    /**
     * Called once per drag, on release, not on each progress step.
     */
    public interface ChangeListener {
        /**
         * time: seconds behind the live edge to play from.
         */
        void change(int time);
    }

    /**
     * Setting one is what lets the retry text appear after an error. retry() runs once the text is
     * hidden.
     */
    public interface OnRetryListener {
        void retry();
    }
}
