/*
 * Plays one TV or radio channel in a 16:9 player and moves it between the live stream and playback
 * clips. The factory stores the channel, a type (0 is TV, any other value radio) and a tab id in
 * the arguments. initViews reads them, configures the player once through a kept option builder
 * and adds a TvTabFragment below it. Later changes arrive over the event bus: a TvItemModel
 * changes the live channel, and a PlayBackEvent plays a clip or returns to live. isLiveing picks
 * videoUrl or backUrl on resume, pause and the 4G prompt, while RippleApi holds the interval time,
 * playback date and playback id.
 */
package com.evterio.tvandradio;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evterio.base.RippleApi;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.Logger;
import com.evterio.mediaplayer.TvVideoView;
import com.evterio.tvandradio.model.TvItemModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 播放视频fragment
 */

public class WatchTvFragment extends BasePageFragment {

    private TvVideoView playerView;
    /**
     * Kept so switchVideo can rebuild the player with only a new URL and title, reusing the
     * callbacks and flags set in setPlayView.
     */
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;

    private ImageView thumbImage;
    private String thumb;
    private TvItemModel itemModel;
    private String videoUrl, videoIntro, videoName;
    private String itemId = "";
    private String playBackId = "";
    private String nextId = "";
    /**
     * True until the first onResume and again after each onPause; onPrepared reads it to pause a
     * stream that finishes loading while the fragment is in the background.
     */
    private boolean isBack = true;

    /**
     * Set by the fullscreen button and cleared when fullscreen is left; onBackPress uses it to
     * leave fullscreen instead of finishing the activity.
     */
    private boolean isFull = false;
    /**
     * True while the channel's live videoUrl is the source, false while a playback clip from
     * backUrl plays.
     */
    private boolean isLiveing = true;
    /**
     * Set once any source is prepared; onDestroy releases the player only in that case.
     */
    private boolean isPlay;
    private int type;//0 tv 1radio
    private String backUrl = "";
    private String tabId;

    /**
     * Stores the arguments under the keys that initViews reads back.
     */
    public static WatchTvFragment newInstance(TvItemModel tvItemModel, int type, String tabId) {
        WatchTvFragment fragment = new WatchTvFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("itemModel", tvItemModel);
        bundle.putInt("type", type);
        bundle.putString("tabId", tabId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tv_fragment_watchtv_layout, container, false);
        initViews(view);
        // Registration happens after initViews, so the subscriber methods, which use playerView,
        // only receive events once the view has been found; onDestroy unregisters.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (isPlay) {
            playerView.getCurrentPlayer().release();
        }
    }

    protected void initViews(View view) {
        playerView = view.findViewById(R.id.jz_video);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
        layoutParams.width = DPUtils.getScreenWidth(getActivity());
        // Keeps a 16:9 frame from the screen width, e.g. a width of 1080 gives 1080 * 9 / 16 = 607
        // after integer division.
        layoutParams.height = layoutParams.width * 9 / 16;
        playerView.setLayoutParams(layoutParams);
        itemModel = getArguments().getParcelable("itemModel");
        type = getArguments() != null ? getArguments().getInt("type") : 0;
        tabId = getArguments() != null ? getArguments().getString("tabId") : "";
        // Without a model the builder, thumbImage and videoUrl stay unset and no tab fragment is
        // added; onResume then skips playback because videoUrl is empty.
        if (itemModel == null) {
            return;
        }
        itemId = itemModel.get_id();
        // TV takes the video URL, introduction and name; radio takes the radio URL and uses the
        // name as the introduction.
        if (type == 0) {
            videoUrl = itemModel.getVideoUrl();
            videoIntro = itemModel.getIntroduce();
            videoName = itemModel.getName();
            thumb = itemModel.getThumbUrl();
        } else {
            thumb = itemModel.getThumbUrl();
            videoUrl = itemModel.getRadioUrl();
            videoIntro = itemModel.getName();
        }
        setPlayView();
        // A fragment already in the container, such as one restored by the child fragment manager,
        // is kept rather than stacked with a second one.
        if (getChildFragmentManager().findFragmentById(R.id.container) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.container, TvTabFragment.newInstance(tabId, itemModel.get_id(), type)).commitAllowingStateLoss();
        }

    }

    private void setPlayView() {
        // Handed to the builder as the thumbnail view; setPlayerUI binds the channel thumbnail
        // into it.
        thumbImage = new ImageView(getActivity());
        thumbImage.setScaleType(ImageView.ScaleType.FIT_XY);
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        gsyVideoOptionBuilder
                .setThumbImageView(thumbImage)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(true)

                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .setUrl("123")
                .setCacheWithPlay(false)
                .setVideoTitle("")
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // A source that becomes ready while the fragment is in the background is
                        // paused at once; in the foreground setIsDraging is called on the view
                        // instead.
                        if (isBack) {
                            playerView.getCurrentPlayer().onVideoPause();
                        } else {
                            playerView.setIsDraging();
                        }

                        isPlay = true;
                    }

                    @Override
                    public void onClickStartIcon(String url, Object... objects) {
                        super.onClickStartIcon(url, objects);
                    }



                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        isFull = false;
                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {
                    }
                }).build(playerView);
        playerView.getCurrentPlayer().getTitleTextView().setVisibility(View.VISIBLE);
        playerView.getCurrentPlayer().getBackButton().setVisibility(View.VISIBLE);
        // Applies to the built player after the builder's own touch setting.
        playerView.getCurrentPlayer().setIsTouchWiget(false);
        playerView.getCurrentPlayer().getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPress();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        playerView.getCurrentPlayer().setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
            }
        });
        playerView.getCurrentPlayer().getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before opening fullscreen so a back press exits fullscreen first.
                isFull = true;
                playerView.startWindowFullscreen(getActivity(), true, true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        playerView.setChangeListener(new TvVideoView.OnProgressChangeListener() {
            @Override
            public void onProgressChange(int position) {

            }

            // Cancels the timer, subtracts the reported time from the stored interval (an interval
            // of 3600 and a time of 600 leave 3600 - 600 = 3000), then posts a PlayItemEvent that
            // asks for the next item by the nextId from the last PlayBackEvent.
            @Override
            public void onResetPlayIntervalTime(int time) {
                Logger.e("==scrollTime", nextId);


                //获取最新时间后，取消定时器，并清零
                playerView.cancelStartTime();
                long resetTime = RippleApi.getInstance().getPlayIntervalTime() - time;
                RippleApi.getInstance().setPlayIntervalTime(resetTime);
                PlayItemEvent event = new PlayItemEvent();
                event.nextItem = true;
                event.playBackId = nextId;
                EventBus.getDefault().post(event);
            }
        });
        playerView.setPlayPauseListener(new TvVideoView.OnPlayPauseListener() {
            @Override
            public void onPlayPasue(boolean pasue) {
                // Pausing pauses the current player; resuming rebuilds the player from videoUrl
                // through switchVideo.
                if (pasue) {
                    playerView.getCurrentPlayer().onVideoPause();
                } else {
                    switchVideo(videoUrl);


                }
            }

            @Override
            public void onPlayBy4G() {
                // The stored consent is what showNetwork receives after each later switchVideo;
                // the active source, live or clip, is then reloaded.
                RippleApi.getInstance().setPlayBy4G(true);
                if (isLiveing) {
                    switchVideo(videoUrl);
                } else {
                    switchVideo(backUrl);
                }
            }
        });
        setPlayerUI();

    }

    /**
     * Leaving the screen cancels the timer and resets the interval time, playback date and
     * playback id in RippleApi before finishing the activity.
     */
    public void onBackPress() {
        if (isFull) {
            playerView.onBackFullscreen();
        } else {
            playerView.cancelStartTime();
            RippleApi.getInstance().setPlayIntervalTime(0);
            RippleApi.getInstance().setPlayBackDate("dataProgramme");
            RippleApi.getInstance().setBackId("");
            getActivity().finish();
        }
    }

    private void setPlayerUI() {
        // Shows the live progress view for this type, binds the channel thumbnail into both
        // thumbnail views and rebuilds the player with the live URL.
        playerView.hideShowProgressView(true, type);
        ImageBinder.bind(playerView.getIvThumb(), thumb, R.drawable.default_img);
        ImageBinder.bind(thumbImage, thumb, R.drawable.default_img);
        switchVideo(videoUrl);
    }

    /**
     * Unlike switchVideo, keeps the built player and calls setUp on it; first it asks for a
     * snapshot of the current frame and shows the bitmap in the thumbnail view when it arrives.
     */
    private void playVideo(String uri) {
        playerView.taskShotPic(new GSYVideoShotListener() {
            @Override
            public void getBitmap(Bitmap bitmap) {
                ImageView imageView = (ImageView) playerView.getCurrentPlayer().getThumbImageView();
                imageView.setImageBitmap(bitmap);
            }
        });
        playerView.getCurrentPlayer().release();
        // The title falls back to videoName when the introduction is empty.
        playerView.getCurrentPlayer().setUp(uri, false, TextUtils.isEmpty(videoIntro) ? videoName : videoIntro);
        // Playback starts 500 ms after setUp, posted on the player view.
        playerView.getCurrentPlayer().postDelayed(new Runnable() {
            @Override
            public void run() {
                playerView.getCurrentPlayer().startPlayLogic();
            }
        }, 500);

    }

    /**
     * Cancels the timer, releases the current player and rebuilds it from the stored builder with
     * the new URI. 500 ms later the stream starts, or off Wi-Fi the 4G prompt shows.
     */
    private void switchVideo(String uri) {
        playerView.cancelStartTime();
        playerView.getCurrentPlayer().release();
        gsyVideoOptionBuilder
                .setUrl(uri)
                .setCacheWithPlay(false)
                .setVideoTitle(TextUtils.isEmpty(videoIntro) ? videoName : videoIntro)
                .build(playerView);
        playerView.getCurrentPlayer().postDelayed(new Runnable() {
            @Override
            public void run() {
                playerView.showNetwork(RippleApi.getInstance().isPlayBy4G());
            }
        }, 500);


    }

    @Subscribe
    public void updatePlaySource(final TvItemModel event) {
        // Selecting the already playing channel is ignored. Any other channel resets the interval
        // time, playback date and playback clip, then starts its live URL.
        if (itemId.equals(event.get_id())) {
            return;
        }
        itemId = event.get_id();
        RippleApi.getInstance().setPlayIntervalTime(0);
        RippleApi.getInstance().setPlayBackDate("programDate");
        RippleApi.getInstance().setBackId("");
        isLiveing = true;
        if (type == 0) {
            thumb = event.getThumbUrl();
            videoUrl = event.getVideoUrl();
            videoIntro = event.getIntroduce();
            videoName = event.getName();
        } else {
            thumb = event.getThumbUrl();
            videoUrl = event.getRadioUrl();
            videoIntro = event.getName();
        }
        // Same split as initViews: TV takes URL, introduction and name, radio takes the radio URL
        // and uses the name as the introduction; setPlayerUI then shows the live progress view and
        // switches to the new URL.
        setPlayerUI();
    }

    @Subscribe
    public void updatePlayBack(PlayBackEvent event) {
        Logger.e("========evenbus", playBackId + "------" + event.currentId);
        // A repeat event for the clip already handled is ignored, e.g. a second event with the
        // same currentId.
        if (playBackId.equals(event.currentId)) {
            return;
        }
        playBackId = event.currentId;
        nextId = event.nextId;
        // Resets the view's thumbnail to the channel image before the new source loads.
        ImageBinder.bind(playerView.getIvThumb(), thumb, R.drawable.default_img);
        playerView.cancelStartTime();
        playerView.setTotalTime(event.playTotalTime);
        // A nonzero interval means playback mode: the id is saved, backUrl plays with the clip
        // progress view. Zero means live, e.g. after updatePlaySource or onBackPress has cleared
        // the interval, the event plays videoUrl.
        if (RippleApi.getInstance().getPlayIntervalTime() != 0) {
            //保存回听id
            RippleApi.getInstance().setBackId(playBackId);
            backUrl = event.backUrl;
            isLiveing = false;
            playerView.hideShowProgressView(false, type);
            playVideo(backUrl);
        } else {
            RippleApi.getInstance().setBackId("");
            isLiveing = true;
            playerView.hideShowProgressView(true, type);
            playVideo(videoUrl);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is reloaded without a URL, e.g. when no model was passed in.
        if (!TextUtils.isEmpty(videoUrl)) {
            // Cleared before switchVideo so onPrepared does not pause the stream this load brings
            // up.
            isBack = false;
            if (isLiveing) {
                switchVideo(videoUrl);
            } else {
                // A clip is continued by pressing the start button rather than reloaded; onPause
                // presses the same button to stop it.
                playerView.clickStartButton();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set so a live source that finishes preparing while in the background is paused by
        // onPrepared.
        isBack = true;
        if (isLiveing) {
            playerView.getCurrentPlayer().onVideoPause();
        } else {
            playerView.clickStartButton();
        }
    }

}
