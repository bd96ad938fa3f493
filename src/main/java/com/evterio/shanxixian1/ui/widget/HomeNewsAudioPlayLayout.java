/*
 * Shows a bar for the news audio the shared play service is playing, with play/pause, close and
 * tap-to-open. Its state comes from three places. onResume, which the host must call, polls the
 * service. Clicks drive the service and read its state back. AudioPlayEvents from the EventBus
 * update the icon or hide the bar. The bus subscription lasts only while the view is attached to a
 * window.
 */
package com.evterio.shanxixian1.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.event.AudioPlayEvent;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.Notifier;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.router.Router;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.lingchuan.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 显示正在播放的音频新闻
 */
public class HomeNewsAudioPlayLayout extends LinearLayout implements View.OnClickListener {

    private PlayPauseView audioPlayOrPause;
    private ImageView close;
    private TextView newsTitle;
    /**
     * Local play state used to pick the icon. It is read from the service after each click and in
     * onResume. Event types 2 and 3 update it along with the icon.
     */
    private boolean isPlaying = false;
    public HomeNewsAudioPlayLayout(Context context) {
        // Chains to the two-argument constructor, which sets horizontal orientation and inflates
        // the layout into this view before looking up its children.
        this(context, null);
    }

    public HomeNewsAudioPlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.core_home_audioplay_view_layout, this);
        initViews();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so events arrive only while attached
        // and the bus does not keep a detached view.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        audioPlayOrPause = findViewById(R.id.audioPlayOrPause);
        close = findViewById(R.id.close);
        newsTitle = findViewById(R.id.newsTitle);
        audioPlayOrPause.setOnClickListener(this);
        close.setOnClickListener(this);
        // The whole bar is also a click target, and onClick tells the three sources apart by
        // identity.
        this.setOnClickListener(this);
    }

    public void onResume() {
        PlayService playService = RippleApi.getInstance().getPlayService();
        // Without a play service the bar's visibility is left unchanged.
        if (playService != null) {
            Music music = playService.getPlayingMusic();
            // Only a track of type NEWS shows the bar, and any other track, or none, hides it at
            // once.
            if (music != null && music.getType() == Music.Type.NEWS) {
                // The play state is read when the runnable runs 500 ms later, but the title comes
                // from the track fetched now.
                HandlerUtils.postDelay(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(View.VISIBLE);
                        if (playService.isPlaying()) {
                            audioPlayOrPause.play();
                            isPlaying = true;
                        } else {
                            audioPlayOrPause.pause();
                            isPlaying = false;
                        }
                        newsTitle.setText(music.getTitle());
                    }
                }, 500);
            } else {
                setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == close) {
            // 关闭
            setVisibility(GONE);
            // Stops playback and clears the notification only when a track is loaded, but the bar
            // is hidden either way.
            if (RippleApi.getInstance().getPlayService().getPlayingMusic() != null) {
                RippleApi.getInstance().getPlayService().stop();
                Notifier.cancel();
            }
        } else if (v == audioPlayOrPause) {
            // 播放/暂停
            RippleApi.getInstance().getPlayService().playPause();
            // The service has already posted its new state, so the flag is read back from it
            // instead of being flipped a second time.
            isPlaying = RippleApi.getInstance().getPlayService().isPlaying();
            if (isPlaying) {
                audioPlayOrPause.play();
            } else {
                audioPlayOrPause.pause();
            }
        } else if (v == this) {
            // 打开正在播放的新闻
            Music playMusic = RippleApi.getInstance().getPlayService().getPlayingMusic();
            // Opens the news page with the track id as DOC_ID, and with nothing loaded the tap
            // does nothing.
            if (playMusic != null) {
                Bundle bundle = new Bundle();
                bundle.putString("DOC_ID", playMusic.getId());
                Router.launchMediaNumNewsActivity(v.getContext(), bundle, false);
            }
        }
        // Reached for all three targets, so every click is tracked.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void playStatusChange(AudioPlayEvent event) {
        // Type 1 stops playback and hides the bar. Types 2 and 3 switch the icon and state. Other
        // values are ignored.
        if (event.type == AudioPlayEvent.TYPE_STOP) {
            // Same stop sequence as the close button, so a stop event hides the bar whether or not
            // a track is loaded.
            if (RippleApi.getInstance().getPlayService().getPlayingMusic() != null) {
                RippleApi.getInstance().getPlayService().stop();
                Notifier.cancel();
            }
            setVisibility(View.GONE);
        } else if (event.type == AudioPlayEvent.TYPE_PLAYING) {
            audioPlayOrPause.play();
            isPlaying = true;
        } else if (event.type == AudioPlayEvent.TYPE_PAUSE) {
            audioPlayOrPause.pause();
            isPlaying = false;
        }
    }

}
