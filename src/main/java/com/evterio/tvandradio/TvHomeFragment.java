/*
 * Plays one live TV or radio stream for one tab, with the tab's channel list shown beneath the
 * player. onCreateView registers on EventBus, finds the player and calls initData, which reads the
 * arguments, sets type and attaches or reuses a TvListFragment. requestFirstVideoList takes the
 * stream URL, name and thumbnail from an item and rebuilds the player through setPlayView only
 * when the item id changes. setPlayView then calls setPlayerUI, which uses the RippleApi
 * singleton's tab title, playing and live flags to decide whether to start the stream. onDestroy
 * unregisters from EventBus.
 */
package com.evterio.tvandradio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evterio.base.RippleApi;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.Logger;
import com.evterio.mediaplayer.TvVideoView;
import com.evterio.tvandradio.model.TvItemModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TvHomeFragment extends Fragment {
    private static final String TAB_POSITION = "tab_position";
    private static final String TAB_ID = "tab_id";
    private static final String TYPE_NAME = "type_name";
    /**
     * Stays -1 until initData reads the tab position from the arguments.
     */
    private int position = -1;
    private TvVideoView playerView;
    private boolean isPlay;
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;
    /**
     * Starts empty, so setUserVisibleHint skips switching until requestFirstVideoList picks a URL.
     */
    private String streamUrl = "";
    /**
     * Id of the last item handed to requestFirstVideoList, compared there to skip rebuilding the
     * player for the same item.
     */
    private String playId = "";
    private ImageView thumbImage;
    private String thumb;
    private int type = 0;//0：电视，1：广播
    private String typeName = "";
    private String roomName;
    private TvListFragment tvListFragment;

    /**
     * Stores the three values under the keys initData reads back, so they survive the fragment
     * being re-created by the framework.
     */
    public static TvHomeFragment newInstance(String typeName, String tabId, int position) {
        TvHomeFragment fragment = new TvHomeFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_NAME, typeName);
        args.putString(TAB_ID, tabId);
        args.putInt(TAB_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tv_home_fragment, container, false);
        // The guard matters because EventBus throws when one subscriber registers twice;
        // onCreateView can run again while the fragment lives, and the matching unregister is in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        playerView = v.findViewById(R.id.jz_video);
        initData();

        return v;
    }

    private void setPlayView() {
        // A new thumbnail view is made on each call, and setPlayerUI binds the thumbnail into it,
        // so it must exist before setPlayerUI runs.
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
                        // When RippleApi is not in live mode, the stream is paused as soon as it
                        // is prepared; isPlay is set in both cases.
                        if (!RippleApi.getInstance().isLive()) {
                            playerView.getCurrentPlayer().onVideoPause();
                        }
                        playerView.setIsDraging();
                        isPlay = true;
                    }

                    @Override
                    public void onClickStartIcon(String url, Object... objects) {
                        super.onClickStartIcon(url, objects);

                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);

                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {
                    }
                })

                .build(playerView);
        // These settings run after build and so override the builder's values; touch gestures end
        // up off even though the builder turned them on.
        playerView.getCurrentPlayer().getTitleTextView().setVisibility(View.VISIBLE);
        playerView.getCurrentPlayer().getBackButton().setVisibility(View.GONE);
        playerView.getCurrentPlayer().setIsTouchWiget(false);
        // Replaces the default fullscreen click so full screen opens through the player view with
        // both flags set to true, and the click is still reported to the analytics helper.
        playerView.getCurrentPlayer().getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerView.startWindowFullscreen(getActivity(), true, true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        playerView.setPlayPauseListener(new TvVideoView.OnPlayPauseListener() {
            @Override
            public void onPlayPasue(boolean play) {
                // The flag is the state before the tap: true means it was playing and is now
                // paused, false restarts the current streamUrl.
                if (play) {
                    playerView.getCurrentPlayer().onVideoPause();
                } else {
                    switchVideo(streamUrl);
                }
            }

            @Override
            public void onPlayBy4G() {
                // The 4G consent is saved in the shared RippleApi state before switching, so other
                // screens reading that flag see it.
                RippleApi.getInstance().setPlayBy4G(true);
                switchVideo(streamUrl);
            }

        });
        // Runs last because it binds into thumbImage and the player built above.
        setPlayerUI();
    }

    /**
     * 设置播放页面的界面
     */
    private void setPlayerUI() {
        playerView.hideShowProgressView(true, type);
        ImageBinder.bind(playerView.getIvThumb(), thumb, R.drawable.default_img);
        ImageBinder.bind(thumbImage, thumb, R.drawable.default_img);
        Logger.e("TAG--TvHomeFragment", "setPlayerUI=" + typeName + "----" + RippleApi.getInstance().getTabTitle());
        // The shared tab title tells which tab started playback. Example: title "radio" and
        // typeName "tv" sets playing false and title "tv", so the check below starts this tab's
        // stream.
        if (!typeName.equals(RippleApi.getInstance().getTabTitle())) {
            RippleApi.getInstance().setPlaying(false);
            RippleApi.getInstance().setTabTitle(typeName);
        }
        // If the same tab is already playing, nothing restarts; otherwise live mode is set before
        // the stream is switched.
        if (!RippleApi.getInstance().isPlaying()) {
            RippleApi.getInstance().setLive(true);
            switchVideo(streamUrl);
        }
    }

    private void setBgHeight() {
        // The cast needs the player's parent to be a LinearLayout. Example: a screen width of 1080
        // gives a height of 1080 * 9 / 16 = 607 after integer division.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) playerView.getLayoutParams();
        linearParams.width = DPUtils.getScreenWidth(getActivity());
        // 16:9 relative to the screen width
        linearParams.height = linearParams.width * 9 / 16;

        playerView.setLayoutParams(linearParams);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Called by the pager on each visibility change, possibly before onCreateView; the stream
        // switches only on becoming visible and only once a URL is known.
        if (!TextUtils.isEmpty(streamUrl) && isVisibleToUser) {
            switchVideo(streamUrl);
        }
        Logger.e("TAG--TvHomeFragment", "isVisibleToUser=" + isVisibleToUser + ";position=" + position + "----" + RippleApi.getInstance().isPlaying());
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    private void initData() {
        typeName = getArguments().getString(TYPE_NAME);
        String tabId = getArguments().getString(TAB_ID);
        position = getArguments().getInt(TAB_POSITION);
        // Only the exact string "tv" gives type 0; "radio", any other value or null gives 1.
        if ("tv".equals(typeName)) {
            type = 0;
        } else {
            type = 1;
        }
        // After re-creation the child manager has already restored the list fragment, so it is
        // reused to avoid adding a second copy to the container.
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.tv_list_container);
        if (existing instanceof TvListFragment) {
            tvListFragment = (TvListFragment) existing;
        } else {
            tvListFragment = TvListFragment.newInstance(typeName, tabId, position);
            // commitAllowingStateLoss lets the add go through even after state was saved, at the
            // risk of the add not being kept.
            getChildFragmentManager().beginTransaction().add(R.id.tv_list_container, tvListFragment).commitAllowingStateLoss();
        }
        // Set on both paths because the callback is a plain field that a restored list fragment
        // does not keep.
        tvListFragment.setCallback(new TvListFragment.LoadTvInfoCallback() {
            @Override
            public void loadTvInfo(TvItemModel tvItemModel) {

            }
        });
    }

    @Subscribe
    public void updatePlayPasue(final PlayPasueEvent differenceOrderCountChanged) {
        Logger.e("TAG--TvHomeFragment", "updatePlayPasue：" + position + "---" + RippleApi.getInstance().getPlayPosition() + typeName.equals(differenceOrderCountChanged.tabName));
    }

    /**
     * 请求播放第一个视屏
     */
    private void requestFirstVideoList(TvItemModel list) {
        // A "tv" item plays its video URL and is named by its introduction, falling back to its
        // name; "radio" plays the radio URL. Any other type keeps the previous URL and name.
        String tvTyp = list.getTypeName();
        TvItemModel tvItemModel = list;
        if ("tv".equals(tvTyp)) {
            streamUrl = tvItemModel.getVideoUrl();
            roomName = tvItemModel.getIntroduce();
            if (TextUtils.isEmpty(roomName)) {
                roomName = tvItemModel.getName();
            }
        } else if ("radio".equals(tvTyp)) {
            streamUrl = tvItemModel.getRadioUrl();
            roomName = tvItemModel.getName();
        }
        thumb = tvItemModel.getThumbUrl();
        // The same item id twice keeps the current player; playId is updated afterwards, so the
        // next call compares against this item.
        if (!tvItemModel.get_id().equals(playId)) {
            setPlayView();
        }

        playId = tvItemModel.get_id();
        Logger.e("TAG--TvHomeFragment", "play：" + position + "----" + streamUrl);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs whether this tab's URL is the one RippleApi records as playing.
        Logger.e("TAG--TvHomeFragment", "onResume" + streamUrl.equals(RippleApi.getInstance().getPlayUrl()));
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    private void switchVideo(String url) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
