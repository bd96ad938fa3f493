/*
 * Shows the detail page of a live broadcast: a player, a horizontal list of channels, tabs built
 * from a server menu, a comment box, and collect and share buttons. queryDetailData fetches the
 * live record; the first load fills the channel list, view count and statistics, then calls
 * loopLiveState, which compares the current time with the start and end times and plays the live
 * stream, plays the replay or shows a waiting label. While a live is running or pending, mHandler
 * re-queries the record every minute with TYPE_REFRESH. Channel taps, VideoPlayEvent and the retry
 * button all switch the source through setPlayerUI, which reuses the one option builder made in
 * initViews. BeComment events open the comment dialog as a reply; the fragment registers with
 * EventBus in onCreateView and unregisters in onDestroy.
 */
package com.evterio.news.page.livedetail;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.PvCallback;
import com.evterio.base.service.interact.PvInfo;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.mediaplayer.TimeShiftingVideoView;
import com.evterio.news.R;
import com.evterio.news.event.CommentsUpdateEvent;
import com.evterio.news.event.VideoPlayEvent;
import com.evterio.news.model.LiveDetailResult;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.network.Api;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment for one live room; initViews must run before addListener and queryDetailData, because
 * both use the adapters and player views it creates.
 */
public class NewLiveDetailFragment extends Fragment implements View.OnClickListener {
    /**
     * Read from the "liveId" argument in onCreateView, or "" if absent; sent as the id in every
     * request and used in share and comment links.
     */
    private String liveId;
    /**
     * Stays null until the first detail load succeeds, so getInfo, buildBundle and the refresh
     * re-check treat null as "not loaded yet".
     */
    private LiveInfoModel liveInfoModel;
    private LivesAdapter livesAdapter;
    private RecyclerView recyclerView;
    private TextView open_room;
    private LinearLayout bottomLayout;
    private boolean isOpen = false;
    private TimeShiftingVideoView playerView;
    private ImageView backImage;
    /**
     * Index into the channel list of the selected channel; starts at 0 and is changed only by a
     * channel tap.
     */
    private int position = 0; //哪一个频道直播
    /**
     * Stream of the first channel, set only when the first load finds the live running; playVideo
     * builds time-shift urls from it.
     */
    private String liveUrl;//直播地址

    private String title;//直播标题
    private String desc;
    private String startTime; //开播时间
    private String endTime; //停止时间
    private TextView livestate; //直播状态
    /**
     * Read from the comment config on every load but not read anywhere in this class.
     */
    private String state; //评论开关状态

    /**
     * Poll interval in milliseconds: one minute.
     */
    private final static int LOOP_TIME = 60_000;
    /**
     * Main-thread handler that drives the minute poll; the message content is ignored, only its
     * arrival matters.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Clearing before re-arming keeps at most one poll queued, so repeated arming from
            // loopLiveState never stacks timers. Once started, the poll re-arms itself until
            // changePlayPath or onDestroy clears it.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(0, LOOP_TIME);
            // TYPE_REFRESH updates the title, description, times, comment state and tabs, and
            // re-checks the live state while nothing has played yet and the page is shown. The
            // channel list and view count are set only on the first load.
            queryDetailData(TYPE_REFRESH);
        }
    };

    /**
     * Url last chosen for playback (stream or replay); the retry button replays it.
     */
    private String playPath; //播放路径

    private TextView viewCount; //点击数
    /**
     * Compared with "yes" in queryPv to decide whether baseCount is added to the shown count.
     */
    private String baseCountOpend; //点击数显示
    /**
     * Offset added to the server view count when baseCountOpend is "yes".
     */
    private int baseCount; //虚拟点击数


    private TabLayout tab;
    private ViewPager viewPager;
    private LiveDetailPageAdapter mPageAdapter;
    private EditText editview; //评论内容
    private ImageView save_pic;//收藏图标
    /**
     * Whether the current user has collected this live; checkIsFocused, addFocus and cancelFocus
     * keep it and the save_pic icon in step.
     */
    private boolean isFocus = false;//收藏状态
    private ImageView share_pic;//分享图标
    private TextView tvTitle;//标题
    private CommentDialog commentDialog;
    /**
     * Comment being replied to; non-null makes buildBundle produce a reply, and the dialog
     * listener resets it to null when the dialog ends.
     */
    private BeComment beComment;

    /**
     * Type passed to queryDetailData for the first load; only this type fills the channel list,
     * cover, view count and player mode.
     */
    private int TYPE_MAIN_CHANNEL = 0; //第一次加载
    private int TYPE_REFRESH = 1; //刷新

    private GSYVideoOptionBuilder gsyVideoOptionBuilder;
    private OrientationUtils orientationUtils;
    /**
     * Set when the player reports it is prepared; onDestroy releases the player only if this is
     * true.
     */
    private boolean isPlay;
    /**
     * Display height read in initViews; not used for layout elsewhere in this class.
     */
    private int height;
    private ImageView thumbImage;
    private String thumb; //封面
    /**
     * Layout params sizing the player to screen width at a 16:9 height.
     */
    private RelativeLayout.LayoutParams lp1;

    // 上一次的直播状态：1 直播中 2 已结束 3 未开始
    private int preState = -1;

    /**
     * Returns the room name from the latest detail load, or the channel name after a source
     * switch; null before any load.
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * Builds the fragment with the live id in its arguments, which onCreateView reads back under
     * the same "liveId" key.
     */
    public static NewLiveDetailFragment newInstance(String liveId) {
        Bundle args = new Bundle();
        args.putString("liveId", liveId);
        NewLiveDetailFragment fragment = new NewLiveDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the layout, wires views and listeners, then starts the three async tasks:
     * speak-permission check, detail load and collection check.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehome_fragment_new_livedetail, container, false);
        Bundle arguments = getArguments();
        // The "" default means a missing argument still sends a request, with an empty id.
        liveId = arguments.getString("liveId", "");
        initViews(view);
        addListener();
        //是否禁言
        if (IService.getService(IUserData.class).isLogined()) {
            // The reply decides whether the comment box is usable; a muted user gets a disabled
            // box with a notice hint. Logged-out users keep the layout's default.
            IService.getService(IUserData.class).querySpeakStatus(isSpeak -> {
                if (isSpeak) {
                    editview.setEnabled(true);
                    editview.setHint("写评论...");
                } else {
                    editview.setEnabled(false);
                    editview.setHint(getResources().getString(R.string.cannot_speak));
                }
            });
        }

        // First load; its reply starts playback through initLiveDetailUI and loopLiveState.
        queryDetailData(TYPE_MAIN_CHANNEL);
        // Registered here so changePlayPath and replayComment receive events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        checkIsFocused();

        return view;
    }

    /**
     * Asks the server whether this live is already collected and sets isFocus and the icon from
     * data.checkFlag.
     */
    private void checkIsFocused() {
        String url = CommonApi.isFocus();
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("beFollowedId", liveId);


        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "" + response);
                JSONObject result = JSON.parseObject(response);
                // Only a parsed reply with code 0 changes state; any other reply leaves the icon
                // as laid out.
                if (result != null && result.getInteger("code") == 0) {
                    JSONObject data = result.getJSONObject("data");
                    isFocus = data.getBoolean("checkFlag");
                    if (isFocus) {
                        save_pic.setImageResource(R.drawable.news_icon_collection_s);
                    } else {
                        save_pic.setImageResource(R.drawable.base_icon_save);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                Log.e("TAG", "" + t.getMessage());
            }
        });
    }

    /**
     * Posts the live id to the detail endpoint; the reply always updates title, times and tabs,
     * and type picks which extra steps run.
     */
    private void queryDetailData(int type) {
        String url = Api.getLiveById();
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("id", liveId);
        Log.d("http", "params: id=" + liveId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "live detail: " + response);
                // A reply that arrives after the page has gone would re-arm the poll.
                if (!isAdded()) {
                    return;
                }
                // A null parse result shows the generic failure toast; a non-zero code shows the
                // server's message.
                LiveDetailResult result = JSON.parseObject(response, LiveDetailResult.class);
                if (result != null) {
                    if (result.getCode() == 0) {

                        title = result.getData().getRoomName();
                        desc = result.getData().getDesc();
                        startTime = result.getData().getStartTime();
                        endTime = result.getData().getEndTime();

                        //评论开关状态
                        state = result.getData().getCommentConfig().getState();
                        //设置tab
                        initTab(result.getData().getMenu(), result.getData().getCuserId());
                        // Until something has played, a refresh re-checks the live state so a
                        // live that starts while the page is shown begins playing.
                        if (type == TYPE_REFRESH && preState == -1 && liveInfoModel != null && isResumed()) {
                            loopLiveState();
                        }
                        // Only the first load fills the channel list, cover, view count, logs and
                        // player settings.
                        if (type == TYPE_MAIN_CHANNEL) {
                            // Channel list from the server; the entry at position is marked
                            // selected before it replaces the adapter's list.
                            List<LiveInfoModel.LivesBean> l = result.getData().getLives();
                            l.get(position).setSelected(true);
                            livesAdapter.getLives().clear();
                            livesAdapter.setLives(l);
                            livesAdapter.notifyDataSetChanged();

                            // The cover always comes from the first channel, whatever position is.
                            thumb = result.getData().getLives().get(0).getThumbnail();
                            initLiveDetailUI(thumb);

                            // pvShow and pvBase feed queryPv's count; pvBase must be an integer
                            // string.
                            baseCountOpend = result.getData().getViewSet().getPvShow();
                            baseCount = Integer.parseInt(result.getData().getViewSet().getPvBase());
                            // Set before queryPv and pvUploadLog so that getInfo and the log it
                            // builds carry the live's details.
                            liveInfoModel = result.getData(); //统计上传
                            queryPv();
                            pvUploadLog();

                            //设置播放主频道
                            if (getStatus() == 1) {
                                // The player is put in live mode only when the live is running at
                                // load time; otherwise it behaves as on-demand.
                                playerView.setIsLiving(true);
                                String startTimeStr = result.getData().getStartTime();
                                long time = 0;
                                // Start times are parsed as "yyyy-MM-dd HH:mm:ss", e.g.
                                // "2020-01-01 20:00:00"; on a parse failure the start time passed
                                // to the player stays 0.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                                try {
                                    time = simpleDateFormat.parse(startTimeStr).getTime();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                playerView.setStartTime(time);
                                // Uses the first channel's stream, not the selected position's.
                                liveUrl = l.get(0).getStream();
                            } else {
                                playerView.setIsLiving(false);
                            }
                        }
                    } else {
                        // Non-zero result code: the server's message is shown and no fields
                        // change.
                        ToastUtils.show(result.getMessage());
                    }
                } else {
                    ToastUtils.show("打开失败！");
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Replays the live stream shifted by time, called by the player's change listener. For time
     * 300 the url becomes liveUrl + "?mvtm=300"; for time 120 or less the plain stream is used.
     */
    private void playVideo(int time) {
        String temp = liveUrl;
        if (time > 120) {
            temp = temp + "?mvtm=" + time;
        }
        // A frame is captured into the thumb image before release, so the last picture stays on
        // screen while the new url loads.
        playerView.taskShotPic(bitmap -> ((ImageView) playerView.getCurrentPlayer().getThumbImageView()).setImageBitmap(bitmap));
        playerView.getCurrentPlayer().release();
        playerView.getCurrentPlayer().setUp(temp, false, title);
        // The 500 ms delay gives release and setUp time to settle before startPlayLogic.
        playerView.getCurrentPlayer().postDelayed(() -> {
            playerView.getCurrentPlayer().startPlayLogic();
        }, 500);

    }

    /**
     * Switches to an on-demand url: live mode and the start time are cleared first, so the
     * time-shift controls no longer apply.
     */
    private void switchVideo(String url) {
        playerView.setIsLiving(false);
        playerView.cancelStartTime();
        playerView.getCurrentPlayer().release();
        //防止错误，每次播放前先设置url
        gsyVideoOptionBuilder
                .setUrl(url)
                .setCacheWithPlay(false)
                .setVideoTitle(title)
                .build(playerView);
        playerView.getCurrentPlayer().postDelayed(() -> {
            playerView.getCurrentPlayer().startPlayLogic();
        }, 500);
    }

    /**
     * Reports one view and shows the resulting count. With a server count of 150, pvBase "1000"
     * and pvShow "yes" the label reads "1150人参与"; on error only the base (or 0) is shown.
     */
    private void queryPv() {
        PvInfo pvInfo = new PvInfo();
        pvInfo.id = liveId;
        pvInfo.name = title;
        pvInfo.type = "videoLivePv";
        IService.getService(IInteract.class).addPv(pvInfo, new PvCallback() {
            @Override
            public void onError(String message) {
                int count = 0;
                if ("yes".equals(baseCountOpend)) {
                    count += baseCount;
                }
                viewCount.setText(String.format(Locale.CHINA, "%d人参与", count));
            }

            @Override
            public void onSuccess(int count) {
                if ("yes".equals(baseCountOpend)) {
                    count += baseCount;
                }
                viewCount.setText(String.format(Locale.CHINA, "%d人参与", count));
            }
        });
    }

    /**
     * Returns 3 before the start, 2 after the end, 1 in between; the start check runs first, so it
     * wins if both tests hold.
     */
    private int getStatus() {
        String currentTime = UtilsTools.getCurrentTime();
        // Both times are strings in the format UtilsTools produces; getStatus needs startTime and
        // endTime from a detail load.
        if (UtilsTools.compareTwoTime(currentTime, startTime)) {
            return 3;
        } else if (UtilsTools.compareTwoTime(endTime, currentTime)) {
            return 2;
        } else {
            return 1;
        }
    }

    /*
     * 循环遍历直播状态
     * 3 直播未开始，敬请期待
     * 2 直播结束，输出点播地址
     * 1 直播中，输出直播地址
     * */
    private void loopLiveState() {
        // The state is recomputed from the clock on every call, so a poll or channel tap moves the
        // page across the start and end boundaries.
        int status = getStatus();
        // Not started: show the waiting label, keep polling each minute, and leave preState at -1
        // so the next refresh checks again.
        if (status == 3) {
            livestate.setText("直播未开始，敬请期待");
            livestate.setVisibility(View.VISIBLE);
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(0, LOOP_TIME);
            showBackImageView();
            playerView.hideBottom();
            return;
        } else if (status == 2) {
            //播放点播
            playPath = livesAdapter.getLives().get(position).getBackUrl();
            if (TextUtils.isEmpty(playPath)) {
                livestate.setVisibility(View.VISIBLE);
                livestate.setText("直播已经结束");
                ToastUtils.show("直播已经结束");
                playerView.hideBottom();
            }
            // Shows the back image and title over the player.
            showBackImageView();
        } else if (status == 1) {
            livestate.setVisibility(View.GONE);
            // Live: plays the selected channel's stream and keeps the poll running so an end time
            // reached later is noticed.
            playPath = livesAdapter.getLives().get(position).getStream();
            backImage.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(0, LOOP_TIME);
            playerView.getCurrentPlayer().getBackButton().setVisibility(View.VISIBLE);

            //只有首次或从未开始变为直播中时才开始播放
            if (preState != -1 && preState != 3) {
                // Already playing live (preState 1) or after a replay (2): skip the restart so a
                // poll doesn't interrupt a running stream.
                return;
            }
        }

        // With no url, nothing plays and preState is not updated, so a later call can still start
        // playback.
        if (TextUtils.isEmpty(playPath)) {
            showBackImageView();
            return;
        } else {
            playerView.getCurrentPlayer().getBackButton().setVisibility(View.VISIBLE);
            backImage.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
        }

        // preState is set only after a play request, so it always records the state whose url is
        // playing.
        startPlay(playPath);
        preState = status;
    }

    /**
     * Shows the page's own back image and title and hides the player's back button so only one
     * back control is visible.
     */
    private void showBackImageView() {
        backImage.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        // Formatting with "%s" shows "null" instead of failing when no title has loaded.
        tvTitle.setText(String.format(Locale.CHINA, "%s", title));
        playerView.getCurrentPlayer().getBackButton().setVisibility(View.INVISIBLE);
    }

    /**
     * Plays url without touching live mode; loopLiveState uses it so the mode set on first load is
     * kept.
     */
    private void startPlay(String url) {
        playerView.getCurrentPlayer().release();
        //防止错误，每次播放前先设置url
        gsyVideoOptionBuilder
                .setUrl(url)
                .setCacheWithPlay(false)
                .setVideoTitle(title)
                .build(playerView);
        playerView.getCurrentPlayer().postDelayed(() -> {
            playerView.getCurrentPlayer().startPlayLogic();
        }, 500);

    }

    /**
     * Rebuilds the tab list from the server menu on every load and passes the live state and an
     * is-author flag to the page adapter.
     */
    private void initTab(List<String> menu, String authorId) {
        List<String> tab = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            String temp = getTabName(menu.get(i));
            // Unknown menu keys map to "" and are dropped, so ["comment", "other", "review"] gives
            // two tabs.
            if (!TextUtils.isEmpty(temp)) {
                tab.add(temp);
            }
        }
        // Recomputed each refresh so the pages see the current live state.
        mPageAdapter.setStatus(getStatus());
        String self = IService.getService(IUserData.class).getUserId();
        // True when the logged-in user id equals the live's creator id.
        mPageAdapter.setSelf(self.equals(authorId));
        mPageAdapter.setmTab(tab);
        mPageAdapter.notifyDataSetChanged();
    }

    /**
     * Maps a server menu key to its tab label; any other key returns "".
     */
    private String getTabName(String name) {
        String str = "";
        switch (name) {
            case "imgText":
                str = "看现场";
                break;
            case "comment":
                str = "热门评论";
                break;
            case "review":
                str = "精彩回顾";
                break;
            case "hotSell":
                str = "热卖";
                break;
            default:
                break;
        }
        return str;
    }

    /**
     * Routes clicks of the channel toggle, collect, share and back views to onClick, and handles
     * channel taps in the adapter listener.
     */
    private void addListener() {
        open_room.setOnClickListener(this);
        save_pic.setOnClickListener(this);
        share_pic.setOnClickListener(this);
        backImage.setOnClickListener(this);
        // Channel tap: the lambda's position is the tapped index and is stored in the field before
        // loopLiveState reads the list.
        livesAdapter.setListener((position, lives) -> {
            this.position = position;
            // Clears every selection before marking the tapped channel, so exactly one item is
            // highlighted.
            resetRecycler();
            lives.setSelected(true);
            livesAdapter.getLives().set(position, lives);
            livesAdapter.notifyItemChanged(position);
            //切换播放
            loopLiveState();
            // preState now reflects the latest play, so an ended live switches to the tapped
            // channel's replay and a running one to its stream; with preState -1 nothing is
            // switched.
            if (preState == 2) {
                String backUrl = lives.getBackUrl();
                setPlayerUI(lives.getThumbnail(), backUrl, lives.getName());
            } else if (preState == 1) {
                String stream = lives.getStream();
                setPlayerUI(lives.getThumbnail(), stream, lives.getName());
            }
            // Refreshes title, tabs and times after the switch without reloading the channel list.
            queryDetailData(TYPE_REFRESH);
        });
    }

    /**
     * Makes the given url the current source: stores thumb, path and title, shows the thumbnail
     * and hands off to switchVideo.
     */
    private void setPlayerUI(String thumbnail, String backUrl, String name) {
        this.thumb = thumbnail;
        this.playPath = backUrl;
        title = name;
        //播放之前设置缩略图
        ImageBinder.bind(thumbImage, this.thumb, R.drawable.default_img);
        //切换视频
        switchVideo(backUrl);
    }

    /*
     * 切换播放直播源
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changePlayPath(VideoPlayEvent event) {
        // An external source switch stops the minute poll, so a later refresh cannot pull playback
        // back to the live stream.
        mHandler.removeCallbacksAndMessages(null);
        // A null event still hides the label and clears the channel highlights.
        if (event != null) {
            setPlayerUI(event.imgUrl, event.videoPath, event.title);
        }
        livestate.setVisibility(View.GONE);
        // The new source is not one of the channels, so no channel stays highlighted.
        resetRecycler();
    }

    /**
     * item选中状态重置
     */
    private void resetRecycler() {
        // Clears the selected flag on every channel; an empty list only triggers a redraw.
        List<LiveInfoModel.LivesBean> l = livesAdapter.getLives();
        if (l.size() > 0) {
            for (LiveInfoModel.LivesBean list : l) {
                list.setSelected(false);
            }
        }
        livesAdapter.notifyDataSetChanged();
    }

    /**
     * Reply request from the comment pages: stores the target and opens the dialog, unless the
     * target is the current user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void replayComment(BeComment beComment) {
        this.beComment = beComment;
        // Replies to oneself are refused and the stored target cleared, so the next dialog is a
        // top-level comment.
        if (beComment.getBeCommentedId().equals(IService.getService(IUserData.class).getUserId())) {
            ToastUtils.show("不能回复自己～");
            this.beComment = null;
        } else {
            showCommentDialog();
        }
    }

    /**
     * Sets the player's cover image, then runs the first live-state check.
     */
    private void initLiveDetailUI(String uri) {
        ImageBinder.bind(thumbImage, uri, R.drawable.default_img);
        //直播状态处理
        loopLiveState();
    }

    /**
     * Finds and configures all views, the channel list, the tab pager and the player; run once
     * from onCreateView before any data arrives.
     */
    private void initViews(View view) {
        // Reads the full display height.
        height = getActivity().getWindow().getWindowManager().getDefaultDisplay().getHeight();
        bottomLayout = view.findViewById(R.id.bottomLayout);
        playerView = view.findViewById(R.id.jz_video);

        lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.width = DPUtils.getScreenWidth(getActivity());
        // 16:9 height from the width: a 1080 px screen gives 1080 * 9 / 16 = 607 px, rounded down
        // by integer division.
        lp1.height = lp1.width * 9 / 16;
        playerView.setLayoutParams(lp1);
        bottomLayout.setVisibility(View.VISIBLE);

        livestate = view.findViewById(R.id.livestate);
        backImage = view.findViewById(R.id.backImage);
        tvTitle = view.findViewById(R.id.tv_title);
        open_room = view.findViewById(R.id.open_room);
        viewCount = view.findViewById(R.id.viewCount);
        recyclerView = view.findViewById(R.id.recyclerView);
        tab = view.findViewById(R.id.tab);
        viewPager = view.findViewById(R.id.viewPager);
        // Unselected tabs are grey and the selected tab uses the app's main color.
        tab.setTabTextColors(Color.parseColor("#9f9f9f"), MainColorUtils.getMainTabColor(getActivity()));
        mPageAdapter = new LiveDetailPageAdapter(getChildFragmentManager(), liveId);
        viewPager.setAdapter(mPageAdapter);
        // Keeps two pages on each side alive, so the tabs keep their state when switched.
        viewPager.setOffscreenPageLimit(2);
        tab.setupWithViewPager(viewPager);

        editview = view.findViewById(R.id.editview);
        save_pic = view.findViewById(R.id.save_pic);
        share_pic = view.findViewById(R.id.share_pic);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        livesAdapter = new LivesAdapter();
        recyclerView.setAdapter(livesAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Puts a 10 dp gap before every channel item.
                outRect.left = DPUtils.dp2px(10);
            }
        });

        editview.setOnClickListener(view1 -> {
            showCommentDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });

        // This one image view serves as the cover for every source and is updated by ImageBinder
        // and by frame captures in playVideo.
        thumbImage = new ImageView(getActivity());
        thumbImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        //建造者模式，全局调用一次即可
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();

        // Settings shared by all sources; startPlay and switchVideo later change only url, caching
        // and title before rebuilding the player.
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
                    // Fired when a source is ready to play.
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(true);
                        // Marks that the player holds media, so onDestroy knows to release it.
                        isPlay = true;
                    }

                    @Override
                    public void onClickStartIcon(String url, Object... objects) {
                        super.onClickStartIcon(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        // Leaving fullscreen returns the screen to portrait.
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }
                }).build(playerView);
        playerView.getCurrentPlayer().getTitleTextView().setVisibility(View.VISIBLE);


        playerView.getCurrentPlayer().getBackButton().setVisibility(View.VISIBLE);
        //设置旋转
        orientationUtils = new OrientationUtils(getActivity(), playerView.getCurrentPlayer());
        playerView.getCurrentPlayer().setIsTouchWiget(true);
        //使用专用的返回事件
        playerView.getCurrentPlayer().getBackButton().setOnClickListener(v -> {
            onBackPress();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // While the player is locked, rotation is disabled; unlocking enables it again.
        playerView.getCurrentPlayer().setLockClickListener((v, lock) -> {
            if (orientationUtils != null) {
                orientationUtils.setEnable(!lock);
            }
        });
        //点击转场
        playerView.getCurrentPlayer().getFullscreenButton().setOnClickListener(v -> {
            //直接横屏
            //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
            orientationUtils.resolveByClick();
            // Rotates first and then enters fullscreen, so the fullscreen view opens in landscape.
            playerView.startWindowFullscreen(getActivity(), true, true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The player reports a time-shift offset and playVideo rebuilds the live url with it.
        playerView.setChangeListener(time -> playVideo(time));
        // Retry replays the current source with its cover and title.
        playerView.setOnRetryListener(() -> setPlayerUI(thumb, playPath, title));
    }

    /**
     * Back from the player: leaves fullscreen when landscape (getIsLand() == 1), otherwise closes
     * the activity.
     */
    public void onBackPress() {
        //先返回正常状态
        if (orientationUtils.getIsLand() == 1) {
            playerView.onBackFullscreen();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Single handler for the views registered in addListener; each click is reported to analytics
     * once.
     */
    @Override
    public void onClick(View v) {
        if (v == open_room) {
            // Each tap flips the channel list between shown and hidden and updates the toggle text
            // to match.
            isOpen = !isOpen;
            if (isOpen) {
                recyclerView.setVisibility(View.VISIBLE);
                open_room.setText("收起多通道");
            } else {
                recyclerView.setVisibility(View.GONE);
                open_room.setText("展开多通道");
            }
        } else if (v == share_pic) {
            //分享
            doShare(v);
        } else if (v == save_pic) {
            // Collecting needs a login; logged-out users go to the login screen and the early
            // return skips the toggle and the shared tracking call.
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(v.getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (isFocus) {
                cancelFocus();
            } else {
                addFocus();
            }
        } else if (v == backImage) {
            getActivity().finish();
        }
        // Tracking for every branch that reaches the end.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Collects the live, sending its id, title and cover; isFocus and the icon change only after a
     * code 0 reply.
     */
    private void addFocus() {
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        // Here the timestamp is sent as a string; the other requests send it as a number.
        params.put("timeStamp", System.currentTimeMillis() + "");
        params.put("beFollowedId", liveId);
        params.put("beFollowedName", title);
        params.put("beFollowedType", "collection");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("thumbnail", thumb);
        jsonObject.put("url", "");
        jsonObject.put("type", "LIVETYPE");
        params.put("others", jsonObject);
        String url = CommonApi.addFocus();
        // The analytics call is wrapped so an exception there does not stop the request.
        try {
            IService.getService(ISensors.class).clickAction(liveId, title, "收藏");
        } catch (Exception e) {
        }
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e("TAG", "" + response);
                JSONObject result = JSON.parseObject(response);
                // Any reply other than code 0, including one that doesn't parse, counts as a
                // failure.
                if (result != null && result.getInteger("code") == 0) {
                    ToastUtils.show("收藏成功");
                    isFocus = true;
                    save_pic.setImageResource(R.drawable.news_icon_collection_s);
                } else {
                    ToastUtils.show("收藏失败");
                }

            }

            @Override
            public void onResponseError(Throwable t) {
                ToastUtils.show("收藏失败");
            }
        });
    }

    /**
     * Removes the collection; on code 0 resets isFocus and the icon, otherwise shows the failure
     * toast.
     */
    private void cancelFocus() {
        String url = CommonApi.cancelFocus();
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("beFollowedId", liveId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e("TAG", "" + response);
                JSONObject result = JSON.parseObject(response);
                if (result != null && result.getInteger("code") == 0) {
                    ToastUtils.show("取消收藏成功");
                    isFocus = false;
                    save_pic.setImageResource(R.drawable.base_icon_save);
                } else {
                    ToastUtils.show("取消收藏失败");
                }

            }

            @Override
            public void onResponseError(Throwable t) {
                ToastUtils.show("取消收藏失败");
            }
        });
    }

    /**
     * Opens the share panel for this live with cover, title, description and a page link, and
     * registers listeners for logging, counting and copying.
     */
    private void doShare(View view) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = thumb;
        shareInfo.title = title;
        shareInfo.description = TextUtils.isEmpty(desc) ? "" : desc;
        // Link is the H5 live url plus the id and a downloadTips flag.
        final String s = CommonApi.getH5LiveUrl() + liveId + "&downloadTips=true";
        shareInfo.pathUrl = s;
        shareInfo.reportShow = false;
        shareInfo.copyShow = true;
        //添加分享监听器
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                // Logged as soon as a platform is chosen, before the share completes.
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                // The share counter goes up only when the platform reports success.
                addShareCount();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError() {
            }
        });

        shareInfo.copyShow = true;

        // The copy action puts the link on the clipboard and logs it as a COPY share.
        IService.getService(IShare.class).addActionListener(() -> {
            CopyUtils.copy(getContext(), s);
            ToastUtils.show("复制成功");
            shareUploadLog(IShare.Platform.COPY);
            SensorsDataAutoTrackHelper.trackTabHost(s);
        });

        // The view's context must be an Activity for this cast to succeed.
        IService.getService(IShare.class).share((Activity) view.getContext(), shareInfo);
    }

    /**
     * Adds one to the live's share count; the null callback means the result is ignored.
     */
    private void addShareCount() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = liveId;
        supportInfo.name = title;
        supportInfo.type = "videoLive";
        supportInfo.countType = "share";
        supportInfo.sid = "";
        supportInfo.ACTION = 2;
        // Step is 1 with no result handling.
        IService.getService(IInteract.class).addOneCount(supportInfo, 1, null);
    }

    /**
     * Opens the comment dialog with arguments from buildBundle, so beComment must be set
     * beforehand for a reply.
     */
    private void showCommentDialog() {
        commentDialog = CommentDialog.newInstance(buildBundle());
        commentDialog.show(getChildFragmentManager(), "COMMENT");
        // The listener is attached after show, so its callbacks reset beComment when this dialog
        // ends.
        commentDialog.setListener(resultListener);
    }

    /**
     * Shared listener for every dialog this fragment opens.
     */
    private final CommentDialog.CommentResultListener resultListener = new CommentDialog.CommentResultListener() {
        @Override
        public void onSuccess() {
            commentDialog.dismiss();

            // Type 1 update tells the comment lists to reload after a successful post.
            CommentsUpdateEvent event = new CommentsUpdateEvent();
            event.type = 1;
            EventBus.getDefault().post(event);
            // Clearing the reply target makes the next dialog a top-level comment.
            beComment = null;
        }

        @Override
        public void onDismiss() {
            // Dismissing without posting also drops the reply target.
            beComment = null;
        }
    };


    /**
     * Arguments for the comment dialog; top-level and reply comments differ only in the id fields
     * and the secondComment flag.
     */
    private Bundle buildBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("sid", liveId);
        boolean isSecondComment;
        // Top-level comment: the parent id is the live itself and the reply fields are empty.
        if (beComment == null) {
            isSecondComment = false;
            bundle.putString("pid", liveId);
            //如果不是回复，则被回复人为空
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");
        } else {
            isSecondComment = true;
            // Reply: the replied comment's pid goes under commentId.
            bundle.putString("commentId", beComment.getPid());
            //被回复的人和二级评论的人的ID和用户名
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
        }
        bundle.putBoolean("secondComment", isSecondComment);
        bundle.putString("stype", "videoLive");
        // The title comes from the player's title view, so it reflects the source now shown.
        bundle.putString("title", playerView.getTitleTextView().getText().toString());
        bundle.putString("commentLink", CommonApi.getH5Url() + liveId);
        bundle.putBoolean("oldInterface", false);
        bundle.putInt("sourceType", 2);
        // liveInfoModel is set only after the first detail load succeeds.
        bundle.putString("docCompanyId", liveInfoModel != null ? liveInfoModel.getCompanyId() : null);
        bundle.putString("docUserId", liveInfoModel != null ? liveInfoModel.getCuserId() : null);
        bundle.putString("source", "dazzle");//源
        bundle.putString("pageId", "liveDetails");
        bundle.putString("docType", StatisticsInfo.getDocType(-1));
        bundle.putString("userName", liveInfoModel != null ? liveInfoModel.getCuserName() : null);
        return bundle;
    }

    /**
     * Pauses playback while the page is not in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        playerView.getCurrentPlayer().onVideoPause();
    }

    /**
     * Resumes playback when the page returns to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        playerView.getCurrentPlayer().onVideoResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    /**
     * Releases the player, event subscription, share listener, poll and rotation listener in that
     * order.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release only after the player reported a prepared source.
        if (isPlay) {
            playerView.getCurrentPlayer().release();
        }
        EventBus.getDefault().unregister(this);
        // Clears the share listener so the share service no longer calls into this fragment after
        // it is gone.
        IService.getService(IShare.class).addShareListener(null);
        mHandler.removeCallbacksAndMessages(null);
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    /**
     * Builds the statistics record for this live; before the first load it returns an empty record
     * instead.
     */
    private StatisticsInfo getInfo() {
        // Called by pvUploadLog after liveInfoModel is set, but shareUploadLog can call it
        // earlier.
        if (liveInfoModel == null) {
            return new StatisticsInfo();
        }
        StatisticsInfo info = new StatisticsInfo();
        info.docId = liveId;
        info.source = "dazzle";
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = liveInfoModel.getCompanyId();
        info.docType = StatisticsInfo.getDocType(-1);
        info.title = liveInfoModel.getRoomName();
        info.type = "videoLive";
        info.pageId = "liveDetails";
        info.docUserId = liveInfoModel.getCuserId();
        info.userName = liveInfoModel.getCuserName();
        info.watchSource = "0";
        return info;
    }

    /**
     * Sends one page-view log built from getInfo.
     */
    private void pvUploadLog() {
        IService.getService(ILog.class).addActionLogByPv(getInfo());
    }

    /**
     * Sends a share log with the chosen platform added to the statistics record.
     */
    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        // The platform is converted to the statistics channel value before sending.
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    /**
     * Forwards hidden-state changes to analytics.
     */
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
