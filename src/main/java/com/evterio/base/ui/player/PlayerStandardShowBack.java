/*
 * Extends the standard JZ video player with a layout that has a back button, and shows that button
 * when set up in any screen mode but fullscreen. It reports playing, error and automatic
 * completion through PlayLisenter. Each click goes to the superclass handler, then to a stored
 * listener, then to the Sensors Data click tracker.
 */
package com.evterio.base.ui.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.evterio.base.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class PlayerStandardShowBack extends JZVideoPlayerStandard {

    private View.OnClickListener listener;

    public ImageView back;

    private PlayLisenter playLisenter;

    @Override
    public void init(final Context context) {
        super.init(context);
        // SAVE_PROGRESS is static, so this turns progress saving off for every JZ player, not just
        // this one.
        JZVideoPlayer.SAVE_PROGRESS = false;
        back = findViewById(R.id.back);
    }


    public PlayerStandardShowBack(Context context) {
        super(context);
    }

    public PlayerStandardShowBack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getLayoutId() {
        return R.layout.player_standard_with_back;
    }

    /**
     * Overrides View.setOnClickListener: the listener is only kept for onClick, so it runs after
     * the player's own click handling.
     */
    public void setOnClickListener(View.OnClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (listener != null) {
            listener.onClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        // 2 is the fullscreen window mode
        if(currentScreen != 2){
            back.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if(playLisenter != null){
            playLisenter.onPlay();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if(playLisenter != null){
            playLisenter.onError();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if(playLisenter != null){
            playLisenter.onComplete();
        }
    }

    /**
     * Pausing is not reported, and each method fires after the matching superclass state change.
     */
    public interface PlayLisenter{
        void onPlay();
        void onComplete();
        void onError();
    }

    public void setPlayLisenter(PlayLisenter playLisenter){
        this.playLisenter = playLisenter;
    }

}
