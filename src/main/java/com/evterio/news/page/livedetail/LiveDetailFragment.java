/*
 * Shows one live broadcast room: a video player, a horizontal channel list, tabbed sub-pages, a
 * comment box and save and share buttons. onCreateView builds the views, wires listeners and
 * requests the room detail. The reply fills the channel list, the tabs and the viewer count, then
 * loopLiveState chooses what the player shows from the start and end times. While the room is not
 * started or is live, loopLiveState posts a delayed message to mHandler, whose handler requests
 * the detail again, so the state is rechecked each minute. EventBus events switch the video or
 * open a reply dialog, and onDestroy unregisters, releases the players and drops pending polls.
 */
package com.evterio.news.page.livedetail;

import android.app.Activity;
import android.content.pm.ActivityInfo;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.business.CommonApi;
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
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.player.PlayerStandardShowBack;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.event.CommentsUpdateEvent;
import com.evterio.news.event.VideoPlayEvent;
import com.evterio.news.model.LiveDetailResult;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.network.Api;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment is the click listener for its own buttons and for the player, so onClick tells them
 * apart by comparing the clicked view with the stored fields.
 */
public class LiveDetailFragment extends Fragment implements View.OnClickListener {
    private LivesAdapter livesAdapter;
    private PlayerStandardShowBack jz_video;
    private TextView open_room;
    /**
     * Whether the channel list is expanded; each open_room click flips it, and true means the list
     * was made visible.
     */
    private boolean isOpen = false;
    /**
     * Mirrors whether the room is saved for the user, as last reported by checkIsFocused, addFocus
     * or cancelFocus; onClick uses it to choose between saving and unsaving.
     */
    private boolean isFocus = false;
    private RecyclerView recyclerView;
    private TabLayout tab;
    private ViewPager viewPager;
    private LiveDetailPageAdapter mPageAdapter;
    private View rootView;
    private ImageView save_pic;
    private ImageView share_pic;
    private EditText editview;
    private String liveId;
    /**
     * Index of the selected channel in livesAdapter's list; loopLiveState reads the stream or
     * replay URL at this index, and item clicks update it.
     */
    private int position = 0;
    /**
     * Modes for queryDetailData: the first load rebuilds the channel list and counts a view, while
     * TYPE_REFRESH only reruns loopLiveState against the new times.
     */
    private int TYPE_MAIN_CHANNEL = 0;
    private int TYPE_REFRESH = 1;
    private ImageView backImage;
    private TextView livestate;
    private String playPath;
    private TextView viewCount;
    private int height;
    private String title;
    private String desc;
    private String thumb;
    private String state;
    private String startTime;
    private String endTime;
    /**
     * Set from the view settings; when it equals "yes", baseCount is added to the reported views
     * shown in viewCount.
     */
    private String baseCountOpend;
    private int baseCount;
    private LiveInfoModel liveInfoModel;
    private CommentDialog commentDialog;
    private BeComment beComment;
    /**
     * Delay between state polls, 60 * 1000 ms, which is one minute.
     */
    private final static long LOOP_TIME = 60 * 1000;

    public String getTitle() {
        return title;
    }

    /**
     * The id travels in the arguments Bundle, and onCreateView reads it back with an empty-string
     * default when the key is absent.
     */
    public static LiveDetailFragment newInstance(String liveId) {
        LiveDetailFragment fragment = new LiveDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("liveId", liveId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehome_fragment_livedetail, container, false);
        liveId = getArguments().getString("liveId", "");
        initViews(view);
        addListener();
        // The speak-status check runs only for logged-in users; otherwise the callback never runs
        // and the comment box keeps its layout state.
        if (IService.getService(IUserData.class).isLogined()) {
            IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                @Override
                public void status(boolean isCanSpeak) {
                    if (isCanSpeak) {
                        editview.setEnabled(true);
                        editview.setHint("写评论...");
                    } else {
                        editview.setEnabled(false);
                        editview.setHint(getResources().getString(R.string.cannot_speak));
                    }
                }
            });
        }
        // The detail and saved-state requests answer later through callbacks, so the view is
        // returned before they fill the page; registering here lets VideoPlayEvent and BeComment
        // posts reach this fragment until onDestroy unregisters it.
        queryDetailData(TYPE_MAIN_CHANNEL, liveId);
        EventBus.getDefault().register(this);
        checkIsFocused();
        return view;
    }

    /**
     * Asks the server whether liveId is already saved and sets isFocus and the save icon from
     * data.checkFlag; a non-zero code, an unparsable reply or a failed request leaves both
     * unchanged.
     */
    private void checkIsFocused() {
        String url = CommonApi.isFocus();
        JSONObject object = new JSONObject();
        object.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        object.put("timeStamp", System.currentTimeMillis());
        object.put("beFollowedId", liveId);

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    isFocus = jsonObject.getJSONObject("data").getBoolean("checkFlag");
                    if (isFocus) {
                        save_pic.setImageResource(R.drawable.news_icon_collection_s);
                    } else {
                        save_pic.setImageResource(R.drawable.base_icon_save);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", "" + e.getMessage());
            }
        });
    }

    /**
     * Both modes take the title, description, times, comment state and tabs from the reply; only
     * the mode decides what follows. Nothing runs if the fragment is no longer attached.
     */
    private void queryDetailData(int type, String liveId) {
        String url = Api.getLiveById();
        JSONObject object = new JSONObject();
        object.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        object.put("timeStamp", System.currentTimeMillis());
        object.put("id", liveId);
        Log.d("http", "params: " + object.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "live detail: " + response);
                // A reply that arrives after the page has gone would re-arm the poll.
                if (!isAdded()) {
                    return;
                }
                LiveDetailResult result = JSON.parseObject(response, LiveDetailResult.class);
                if (result != null) {
                    if (result.getCode() == 0) {
                        title = result.getData().getRoomName();
                        desc = result.getData().getDesc();
                        startTime = result.getData().getStartTime();
                        endTime = result.getData().getEndTime();
                        state = result.getData().getCommentConfig().getState();
                        List<String> menu = result.getData().getMenu();
                        initTab(menu, result.getData().getCuserId());
                        // On the first load the selected channel is marked, the adapter's list is
                        // replaced, channel 0's thumbnail is bound and loopLiveState starts the
                        // player; then a view is counted and a page view is logged.
                        if (type == TYPE_MAIN_CHANNEL) {
                            List<LiveInfoModel.LivesBean> lives = result.getData().getLives();
                            lives.get(position).setSelected(true);
                            livesAdapter.getLives().clear();
                            livesAdapter.setLives(lives);
                            livesAdapter.notifyDataSetChanged();
                            thumb = result.getData().getLives().get(0).getThumbnail();
                            initLiveDetailUI(thumb);
                            baseCountOpend = result.getData().getViewSet().getPvShow();
                            baseCount = Integer.valueOf(result.getData().getViewSet().getPvBase());
                            queryPv();
                            // liveInfoModel must be assigned before pvUploadLog, because getInfo
                            // returns a blank record while it is null.
                            liveInfoModel = result.getData();
                            pvUploadLog();
                        } else {
                            loopLiveState();
                        }
                    } else {
                        ToastUtils.show(result.getMessage());
                    }
                } else {
                    ToastUtils.show("打开失败！");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", "" + e.getMessage());
                e.printStackTrace();
            }
        });
    }

    /**
     * Registers a view with the interaction service and shows the returned count, adding baseCount
     * when baseCountOpend is "yes": with baseCount 100 and a returned count of 25 the label shows
     * 125 before its suffix, and without "yes" it shows 25.
     */
    private void queryPv() {
        PvInfo pvInfo = new PvInfo();
        pvInfo.id = liveId;
        pvInfo.name = title;
        pvInfo.type = "videoLivePv";
        IService.getService(IInteract.class).addPv(pvInfo, new PvCallback() {
            @Override
            public void onSuccess(int count) {
                int count1 = 0;
                if ("yes".equals(baseCountOpend)) {
                    count1 = baseCount;
                }
                count1 = count1 + count;
                viewCount.setText(count1 + "人参与");
            }

            @Override
            public void onError(String error) {
                // On failure the label falls back to baseCount alone when it is enabled, else 0.
                int count = 0;
                if ("yes".equals(baseCountOpend)) {
                    count = baseCount;
                }
                viewCount.setText(count + "人参与");
            }
        });
    }

    /**
     * Returns 3 when compareTwoTime(current, start) holds, 2 when compareTwoTime(end, current)
     * holds, otherwise 1; the start check goes first, so if both hold the result is 3.
     */
    private int getStatus() {
        String currentTime = UtilsTools.getCurrentTime();
        int status;
        if (UtilsTools.compareTwoTime(currentTime, startTime)) {
            status = 3;
        } else if (UtilsTools.compareTwoTime(endTime, currentTime)) {
            status = 2;
        } else {
            status = 1;
        }
        return status;
    }

    /**
     * State from the previous completed loopLiveState call, -1 before any; it decides whether
     * playback is set up and detects the change from live to ended.
     */
    private int preState = -1;

    private void loopLiveState() {
        // 1 直播中
        // 2 直播结束
        // 3 直播未开始
        int state = getStatus();
        // Not started: the thumbnail stops taking clicks, the start and back controls are hidden,
        // the next poll is queued, and the method returns before any player setup or preState
        // update.
        if (state == 3) {
            livestate.setText("直播未开始，敬请期待");
            livestate.setVisibility(View.VISIBLE);
            jz_video.thumbImageView.setOnClickListener(null);
            jz_video.startButton.setVisibility(View.INVISIBLE);
            jz_video.back.setVisibility(View.INVISIBLE);
            // Clearing pending messages before posting keeps at most one poll queued, however
            // often this method runs.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(0, LOOP_TIME);
            backImage.setVisibility(View.GONE);
            return;
        } else if (state == 2) {
            playPath = livesAdapter.getLives().get(position).getBackUrl();
            if (TextUtils.isEmpty(playPath)) {
                livestate.setVisibility(View.VISIBLE);
                livestate.setText("直播已经结束");
                ToastUtils.show("直播已经结束");
            }
            backImage.setVisibility(View.VISIBLE);
        } else if (state == 1) {
            // Live: the stream URL of the selected channel is played and the next poll is queued.
            jz_video.progressBar.setEnabled(false);
            livestate.setVisibility(View.GONE);
            playPath = livesAdapter.getLives().get(position).getStream();
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(0, LOOP_TIME);
            backImage.setVisibility(View.GONE);
            // A live state already handled returns here so the running stream is not restarted
            // each minute. Across polls with states 3, 3, 1, 1 the player is set up once, on the
            // third call, because the state-3 return leaves preState at -1.
            if (!(preState == -1 || preState == 3)) {
                return;
            }
        }
        Log.e("TAG", "play path " + playPath);
        // All players are released before either showing the ended notice or loading the new path.
        JZVideoPlayer.releaseAllVideos();
        // Live turning into ended: the stream stops, the notice and back control appear, and
        // nothing new is loaded.
        if (preState == 1 && state == 2) {
            livestate.setVisibility(View.VISIBLE);
            livestate.setText("直播已经结束");
            ToastUtils.show("直播已经结束");
            jz_video.back.setVisibility(View.VISIBLE);
            jz_video.startButton.setVisibility(View.GONE);
            jz_video.thumbImageView.setOnClickListener(null);
            backImage.setVisibility(View.GONE);
        } else {
            // Otherwise the chosen path is loaded and started by simulating a start click, and
            // clicks on the thumbnail and player go to onClick.
            backImage.setVisibility(View.GONE);
            jz_video.thumbImageView.setOnClickListener(this);
            jz_video.setUp(playPath, 1, title);
            jz_video.startButton.performClick();
            jz_video.setOnClickListener(this);
        }
        preState = state;
    }

    /**
     * Turns menu keys into tab titles and drops keys getTabName maps to an empty name, so
     * ["imgText", "x", "comment"] gives two tabs. setSelf receives whether the current user id
     * equals the room creator's id.
     */
    private void initTab(List<String> menu, String cuserId) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            String title = getTabName(menu.get(i));
            if (!TextUtils.isEmpty(title)) {
                titles.add(title);
            }
        }
        mPageAdapter.setSelf(IService.getService(IUserData.class).getUserId().equals(cuserId));
        mPageAdapter.setmTab(titles);
        mPageAdapter.notifyDataSetChanged();
    }

    /**
     * imgText - > 看现场
     * comment - > 热门评论
     * review - > 精彩回顾
     * hotSell - > 热卖
     * 其他 - > ""
     */
    private String getTabName(String key) {
        String name = "";
        switch (key) {
            case "imgText":
                name = "看现场";
                break;
            case "comment":
                name = "热门评论";
                break;
            case "review":
                name = "精彩回顾";
                break;
            case "hotSell":
                name = "热卖";
                break;
        }
        return name;
    }

    private void addListener() {
        open_room.setOnClickListener(this);
        save_pic.setOnClickListener(this);
        share_pic.setOnClickListener(this);
        backImage.setOnClickListener(this);
        livesAdapter.setListener(new LivesAdapter.OnItemOnClickListener() {
            @Override
            public void onItemOnclick(int position, LiveInfoModel.LivesBean livesBean) {
                LiveDetailFragment.this.position = position;
                resetRecycler();
                livesBean.setSelected(true);
                livesAdapter.getLives().set(position, livesBean);
                livesAdapter.notifyItemChanged(position);
                loopLiveState();
                if (preState == 2) {
                    setPlayerUI(livesBean.getThumbnail(), livesBean.getBackUrl());
                } else if (preState == 1) {
                    setPlayerUI(livesBean.getThumbnail(), livesBean.getStream());
                }
                queryDetailData(TYPE_REFRESH, liveId);
            }
        });
        // The player's back control closes the hosting activity.
        jz_video.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Binds the thumbnail with a default placeholder, then loads the path and starts it by
     * simulating a start click.
     */
    private void setPlayerUI(String thumb, String path) {
        ImageBinder.bind(jz_video.thumbImageView, thumb, R.drawable.default_img);
        jz_video.setUp(path, 1, title);
        jz_video.startButton.performClick();
    }

    /**
     * Handles a VideoPlayEvent posted elsewhere: the pending poll is dropped so it cannot replace
     * the chosen video, the event's video plays, the state label hides and every channel is
     * unmarked.
     */
    @Subscribe
    public void changePlayPath(VideoPlayEvent event) {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (event != null) {
            setPlayerUI(event.imgUrl, event.videoPath);
        }
        livestate.setVisibility(View.GONE);
        resetRecycler();
    }

    /**
     * Clears the selected flag on each channel and redraws the whole list; an empty list is only
     * redrawn.
     */
    private void resetRecycler() {
        List<LiveInfoModel.LivesBean> lives = livesAdapter.getLives();
        if (lives.size() > 0) {
            for (LiveInfoModel.LivesBean liveInfo : lives) {
                liveInfo.setSelected(false);
            }
        }
        livesAdapter.notifyDataSetChanged();
    }

    /**
     * Handles a BeComment event: the target is kept for buildBundle unless it is the current user,
     * in which case a toast shows and the target is cleared, so the next comment is top-level.
     */
    @Subscribe
    public void replayComment(BeComment beComment) {
        this.beComment = beComment;
        if (beComment.getBeCommentedId().equals(IService.getService(IUserData.class).getUserId())) {
            ToastUtils.show("不能回复自己～");
            this.beComment = null;
        } else {
            showCommentDialog();
        }
    }

    /**
     * The cover image is bound before loopLiveState so it is in place for states where the player
     * does not start.
     */
    private void initLiveDetailUI(String thumb) {
        ImageBinder.bind(jz_video.thumbImageView, thumb, R.drawable.default_img);
        loopLiveState();
    }

    /**
     * Finds the views and adjusts the player: the back button wraps its content with a 10 dp
     * padding, and the title is one line with a 40 dp left margin that leaves room for it.
     */
    private void initViews(View view) {
        height = getActivity().getWindow().getWindowManager().getDefaultDisplay().getHeight();
        rootView = view.findViewById(R.id.rootView);
        jz_video = view.findViewById(R.id.jz_video);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        jz_video.back.setLayoutParams(layoutParams);
        int padding = DPUtils.dp2px(10);
        jz_video.back.setPadding(padding, padding, padding, 0);
        TextView titletv = jz_video.titleTextView;
        titletv.setMaxLines(1);
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams5.leftMargin = DPUtils.dp2px(40);
        layoutParams5.rightMargin = DPUtils.dp2px(10);
        layoutParams5.topMargin = DPUtils.dp2px(10);
        titletv.setLayoutParams(layoutParams5);
        livestate = view.findViewById(R.id.livestate);
        backImage = view.findViewById(R.id.backImage);
        open_room = view.findViewById(R.id.open_room);
        viewCount = view.findViewById(R.id.viewCount);
        recyclerView = view.findViewById(R.id.recyclerView);
        tab = view.findViewById(R.id.tab);
        viewPager = view.findViewById(R.id.viewPager);
        // The page adapter gets liveId now; its titles and owner flag arrive later through
        // initTab.
        mPageAdapter = new LiveDetailPageAdapter(getChildFragmentManager(), liveId);
        viewPager.setAdapter(mPageAdapter);
        // The pager keeps up to two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        tab.setupWithViewPager(viewPager);
        editview = view.findViewById(R.id.editview);
        save_pic = view.findViewById(R.id.save_pic);
        share_pic = view.findViewById(R.id.share_pic);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        livesAdapter = new LivesAdapter();
        recyclerView.setAdapter(livesAdapter);
        // Each channel item gets a 10 dp gap on its left.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = DPUtils.dp2px(10);
            }
        });
        // Tapping the comment box opens the dialog instead of typing in place; with no stored
        // reply target the comment goes to the live itself.
        editview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // On each play start the player library's static orientations are set, so fullscreen is
        // landscape and the normal view portrait.
        jz_video.setPlayLisenter(new PlayerStandardShowBack.PlayLisenter() {
            @Override
            public void onPlay() {
                JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Each branch ends in exactly one tracking call: the login branch tracks before returning, and
     * all others fall through to the final call.
     */
    @Override
    public void onClick(View v) {
        if (v == open_room) {
            isOpen = !isOpen;
            if (isOpen) {
                recyclerView.setVisibility(View.VISIBLE);
                open_room.setText("收起多通道");
            } else {
                recyclerView.setVisibility(View.GONE);
                open_room.setText("展开多通道");
            }
        } else if (v == share_pic) {
            doShare(v);
        } else if (v == save_pic) {
            // Saving needs a login; without one the login screen opens and isFocus is not
            // consulted.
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
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Saves the room for the user, sending its name, thumbnail and a LIVETYPE marker under others;
     * on code 0 isFocus becomes true and the icon switches, otherwise a failure toast shows and
     * the state stays.
     */
    private void addFocus() {
        JSONObject object = new JSONObject();
        object.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        // Here the time stamp is sent as a string, while the other requests send it as a number.
        object.put("timeStamp", System.currentTimeMillis() + "");
        object.put("beFollowedId", liveId);
        object.put("beFollowedName", title);
        object.put("beFollowedType", "collection");
        JSONObject object1 = new JSONObject();
        object1.put("thumbnail", thumb);
        object1.put("url", "");
        object1.put("type", "LIVETYPE");
        object.put("others", object1);
        String followUrl = CommonApi.addFocus();
        // The analytics call is wrapped so an exception from it cannot stop the save request.
        try {
            IService.getService(ISensors.class).clickAction(liveId, title, "收藏");
        } catch (Exception e) {
        }
        DefaultHttpManager.getInstance().postJsonStringForData(2, followUrl, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e("TAG", "" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    ToastUtils.show("收藏成功");
                    isFocus = true;
                    save_pic.setImageResource(R.drawable.news_icon_collection_s);
                } else {
                    ToastUtils.show("收藏失败");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                ToastUtils.show("收藏失败");
            }
        });
    }

    /**
     * Unsaves the room; on code 0 isFocus becomes false and the plain save icon returns, otherwise
     * a failure toast shows and the state stays.
     */
    private void cancelFocus() {
        String url = CommonApi.cancelFocus();
        JSONObject object = new JSONObject();
        object.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        object.put("timeStamp", System.currentTimeMillis());
        object.put("beFollowedId", liveId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e("TAG", "" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    ToastUtils.show("取消收藏成功");
                    isFocus = false;
                    save_pic.setImageResource(R.drawable.base_icon_save);
                } else {
                    ToastUtils.show("取消收藏失败");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                ToastUtils.show("取消收藏失败");
            }
        });
    }

    /**
     * Builds the share payload from the loaded detail, with an empty description when none is set
     * and a link made of the H5 live URL, liveId and a downloadTips flag. Starting a share logs
     * the platform, a completed share adds one to the share count, and the copy action copies the
     * same link and logs it as COPY.
     */
    private void doShare(View view) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = thumb;
        shareInfo.title = title;
        shareInfo.description = TextUtils.isEmpty(desc) ? "" : desc;
        shareInfo.pathUrl = CommonApi.getH5LiveUrl() + liveId + "&downloadTips=true";
        shareInfo.reportShow = false;
        shareInfo.copyShow = true;
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                addShareCount();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError() {

            }
        });
        // The link goes into a final local so the anonymous copy listener can use it.
        final String currentUrl = shareInfo.pathUrl;
        shareInfo.copyShow = true;
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                CopyUtils.copy(getContext(), currentUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });
        IService.getService(IShare.class).share((Activity) view.getContext(), shareInfo);
    }

    /**
     * Reports one share for this room to the interaction service with no callback, so its result
     * is not shown.
     */
    private void addShareCount() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = liveId;
        supportInfo.name = title;
        supportInfo.type = "videoLive";
        supportInfo.countType = "share";
        supportInfo.sid = "";
        supportInfo.ACTION = 2;
        IService.getService(IInteract.class).addOneCount(supportInfo, 1, null);
    }

    /**
     * Unregistering stops event delivery, the share listener is cleared on the shared service, and
     * pending polls are removed so the handler cannot request data for a gone page.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        JZVideoPlayer.releaseAllVideos();
        IService.getService(IShare.class).addShareListener(null);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * A new dialog is made on each call from buildBundle, so it reflects the current beComment and
     * detail.
     */
    private void showCommentDialog() {
        commentDialog = CommentDialog.newInstance(buildBundle());
        commentDialog.show(getChildFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    /**
     * Every message, whatever its content, triggers a refresh; loopLiveState posts message 0 after
     * LOOP_TIME and clears older ones, which makes this the minute poll.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            queryDetailData(TYPE_REFRESH, liveId);
        }
    };

    private CommentDialog.CommentResultListener resultListener = new CommentDialog.CommentResultListener() {
        @Override
        public void onSuccess() {
            commentDialog.dismiss();
            CommentsUpdateEvent updateEvent = new CommentsUpdateEvent();
            updateEvent.type = 1;
            EventBus.getDefault().post(updateEvent);
        }

        @Override
        public void onDismiss() {
            beComment = null;
        }
    };

    /**
     * The statistics fields stay empty until the detail load has succeeded. With no reply
     * target the comment goes on the live itself (pid = liveId); otherwise it is a second-level
     * reply keyed by the target's pid.
     */
    private Bundle buildBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("sid", liveId);
        boolean isReplay = false;
        if (beComment == null) {
            bundle.putString("pid", liveId);
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");
        } else {
            isReplay = true;
            bundle.putString("commentId", beComment.getPid());
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
        }
        bundle.putBoolean("secondComment", isReplay);
        bundle.putString("stype", "videoLive");
        // The title is read from the text the player's title view currently shows.
        bundle.putString("title", jz_video.titleTextView.getText().toString());
        // The comment link is the H5 page URL followed by liveId.
        bundle.putString("commentLink", CommonApi.getH5Url() + liveId);

        bundle.putBoolean("oldInterface", false);
        bundle.putInt("sourceType", 2);

        //统计参数
        bundle.putString("docCompanyId", liveInfoModel != null ? liveInfoModel.getCompanyId() : null);
        bundle.putString("docUserId", liveInfoModel != null ? liveInfoModel.getCuserId() : null);
        bundle.putString("source", "dazzle");
        bundle.putString("pageId", "liveDetails");
        bundle.putString("docType", StatisticsInfo.getDocType(-1));
        bundle.putString("userName", liveInfoModel != null ? liveInfoModel.getCuserName() : null);
        return bundle;
    }

    /**
     * 用户行为统计上传日志（pv、share）
     */
    private StatisticsInfo getInfo() {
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
     * Logs one page view; only the first detail load calls it, after liveInfoModel is set.
     */
    private void pvUploadLog() {
        ILog logTool = IService.getService(ILog.class);
        logTool.addActionLogByPv(getInfo());
    }

    /**
     * Logs a share with the channel derived from the platform, including COPY for the copy action.
     */
    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        ILog logTool = IService.getService(ILog.class);
        logTool.addActionLogByShare(info);
    }

    /**
     * These lifecycle overrides forward resume, view creation and visibility changes to the
     * analytics helper for automatic page tracking.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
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
