package com.evterio.base.ui.view.rotatingtext;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one line of a list of texts at a time and moves on to the next every interval; the new
 * line comes in (default: from below) while the old one goes out (default: upwards). A single
 * text is shown again the same way each interval.
 */
public class ADTextView extends FrameLayout {

    private static final int DEFAULT_INTERVAL = 3000;
    private static final int ANIMATION_DURATION = 500;

    private final List<String> texts = new ArrayList<>();
    private OnBindListener bindListener;
    private int interval = DEFAULT_INTERVAL;
    private int animationIn;
    private int animationOut;
    private int index;
    private TextView current;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            if (texts.isEmpty()) {
                return;
            }
            index = (index + 1) % texts.size();
            showText(true);
            handler.postDelayed(this, interval);
        }
    };

    public ADTextView(Context context) {
        this(context, null);
    }

    public ADTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ADTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * In ms.
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * An anim resource for the incoming line.
     */
    public void setAnimationIn(int animationIn) {
        this.animationIn = animationIn;
    }

    /**
     * An anim resource for the outgoing line.
     */
    public void setAnimationOut(int animationOut) {
        this.animationOut = animationOut;
    }

    /**
     * Shows the first text at once and starts rotating. listener is called for every line view
     * created, with the index of its text, to style it and set its click.
     */
    public void init(List<String> list, OnBindListener listener) {
        handler.removeCallbacks(nextRunnable);
        texts.clear();
        if (list != null) {
            texts.addAll(list);
        }
        bindListener = listener;
        index = 0;
        removeAllViews();
        current = null;
        if (texts.isEmpty()) {
            return;
        }
        showText(false);
        handler.postDelayed(nextRunnable, interval);
    }

    /**
     * Stops the rotation.
     */
    public void removeAllMessage() {
        handler.removeCallbacks(nextRunnable);
    }

    private void showText(boolean animate) {
        final TextView old = current;
        TextView tv = new TextView(getContext());
        tv.setText(texts.get(index));
        tv.setTextSize(14);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        if (bindListener != null) {
            bindListener.onBind(tv, index);
        }
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        current = tv;
        if (!animate) {
            return;
        }
        tv.startAnimation(loadAnimation(animationIn, 1f, 0f));
        if (old != null) {
            Animation out = loadAnimation(animationOut, 0f, -1f);
            out.setFillAfter(true);
            old.startAnimation(out);
            // Removed by time rather than by the animation's end, which never comes for a view
            // that is not drawn.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    old.clearAnimation();
                    removeView(old);
                }
            }, out.getDuration());
        }
    }

    /**
     * The given anim resource, or a vertical slide from fromY to toY (parts of the height).
     */
    private Animation loadAnimation(int res, float fromY, float toY) {
        if (res != 0) {
            return AnimationUtils.loadAnimation(getContext(), res);
        }
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }

    /**
     * Rotation pauses while the view is off the window and goes on when it is back.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(nextRunnable);
        if (!texts.isEmpty()) {
            handler.postDelayed(nextRunnable, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextRunnable);
        super.onDetachedFromWindow();
    }

    public interface OnBindListener {
        void onBind(TextView view, int index);
    }
}
