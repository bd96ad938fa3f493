/*
 * Shows one live event's detail page: a header image with title and participant count, tabs chosen
 * by the server's menu list, a comment entry box, and share and back buttons. On view creation it
 * reads the live id from the arguments and posts a detail request; the success callback fills the
 * shared fields (title, times, company, thumbnail, heat settings, liveInfoModel), builds the tabs,
 * and then triggers the participant-count call and the page-view log. Those fields are later read
 * by the comment dialog bundle, the share flow and the statistics builders, so most of them are
 * null or empty until the detail call has succeeded. EventBus delivers reply requests and hot-sell
 * page-view events between registration in onCreateView and unregistration in onDestroy.
 */
package com.evterio.news.page.livedetail;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.event.CommentsUpdateEvent;
import com.evterio.news.model.LiveDetailResult;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.network.Api;
import com.evterio.news.page.hotsell.HotSellPv;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveImageDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Read from the "liveId" argument, defaulting to "" when absent; used as the request id, the
     * comment target, the share URL suffix and the statistics doc id.
     */
    private String liveId;

    private ViewPager viewPager;
    private TabLayout tab;
    private TextView tvTitle;
    private ImageView backImage;
    private ImageView ivThumb;
    /**
     * Child-fragment pager adapter; its tab list, status and self flag stay unset until the detail
     * response arrives and initTab fills them.
     */
    private LiveDetailPageAdapter mPageAdapter;
    private StateFrameLayout stateFrameLayout;
    private AppBarLayout appBarLayout;

    private ImageView share_pic;
    private TextView tvPingLun;//评论编辑框
    private String title;//分享标题
    private String desc = "";//分享简介
    private String thumb;//分享图片地址
    private String startTime;
    private String endTime;
    /**
     * Compared with "yes" in queryPv; any other value, including null, leaves the server base
     * count out of the displayed total.
     */
    private String baseCountOpend;//是否叠加热度加点

    private CommentDialog commentDialog;//弹出评论对话框
    /**
     * Set only while a reply dialog is being opened; non-null makes buidlBundle build a reply to
     * that comment instead of a top-level comment on the live.
     */
    private BeComment beComment;//回复数据
    private String companyId;
    private TextView viewCount;//人气值
    /**
     * Parsed from the server's pv base string; a non-numeric value makes Integer.valueOf throw
     * inside the response callback.
     */
    private int baseCount;//热度加点
    /**
     * Null until the detail request succeeds; getInfo returns null and the comment bundle passes
     * null doc fields until then.
     */
    private LiveInfoModel liveInfoModel;

    //顶部图片高度
    private int heiht;

    /**
     * Stores the id in the fragment arguments so it is available again when the system recreates
     * the fragment, instead of through a constructor parameter.
     */
    public static LiveImageDetailFragment newInstance(String liveId) {
        final Bundle bundle = new Bundle();
        bundle.putString("liveId", liveId);
        final LiveImageDetailFragment fragment = new LiveImageDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehome_fragment_liveimagedetail, container, false);
        liveId = getArguments().getString("liveId","");
        initViews(view);
        addListener();
        // The speak-status query runs only for logged-in users; otherwise the comment box keeps
        // its layout state and its click sends the user to login.
        if (IService.getService(IUserData.class).isLogined()) {
            IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                @Override
                public void status(boolean isSpeak) {
                    if (isSpeak) {
                        tvPingLun.setEnabled(true);
                        tvPingLun.setHint("写评论...");
                    } else {
                        tvPingLun.setEnabled(false);
                        tvPingLun.setHint(getResources().getString(R.string.cannot_speak));
                    }
                }
            });
        }
        // initViews must run first because the response callback writes into the views and adapter
        // it creates.
        queryDetailData();
        // Registering here matches the unregister in onDestroy and enables the @Subscribe handlers
        // for replies and hot-sell page views.
        EventBus.getDefault().register(this);
        return view;
    }

    private void queryDetailData() {
        String videoTitle = Api.getLiveById();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("id", liveId);
        // The callback assigns the fields in a set order: startTime and endTime come before
        // initTab because getStatus reads them, title comes before queryPv because the pv request
        // carries it, and liveInfoModel comes before pvUploadLog because getInfo returns null
        // without it.
        DefaultHttpManager.getInstance().postJsonStringForData(2, videoTitle, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                // The loading view is hidden for every response, and a non-zero code only shows
                // the server message as a toast without the error view.
                stateFrameLayout.hideStateView();
                LiveDetailResult liveDetailResult = JSON.parseObject(data, LiveDetailResult.class);
                if (null != liveDetailResult) {
                    if (liveDetailResult.getCode() == 0) {
                        title = liveDetailResult.getData().getRoomName();
                        tvTitle.setText(title + "");
                        desc = liveDetailResult.getData().getDesc();
                        companyId = liveDetailResult.getData().getCompanyId();
                        startTime = liveDetailResult.getData().getStartTime();
                        endTime = liveDetailResult.getData().getEndTime();
                        initTab(liveDetailResult.getData().getMenu(), liveDetailResult.getData().getCuserId());
                        thumb = liveDetailResult.getData().getListImg();
                        ImageBinder.bind(ivThumb, thumb, R.drawable.default_img);
                        baseCountOpend = liveDetailResult.getData().getViewSet().getPvShow();
                        baseCount = Integer.valueOf(liveDetailResult.getData().getViewSet().getPvBase());
                        queryPv();
                        liveInfoModel = liveDetailResult.getData();
                        pvUploadLog();
                    } else {
                        ToastUtils.show(liveDetailResult.getMessage());
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                stateFrameLayout.hideStateView();
                // The error view offers a retry that addListener wires to show loading and call
                // this method again.
                stateFrameLayout.showErrorDataView();
            }
        });

    }

    /**
     * Returns the status code handed to the page adapter: 3 when compareTwoTime(current time,
     * startTime) is true, else 2 when compareTwoTime(endTime, current time) is true, else 1. It
     * depends on startTime and endTime from the detail response.
     */
    private int getStatus() {
        String currentTime = UtilsTools.getCurrentTime();
        //未开始
        boolean isNoStart = UtilsTools.compareTwoTime(currentTime, startTime);
        if (isNoStart) {
            return 3;
        } else {
            boolean isOver = UtilsTools.compareTwoTime(endTime, currentTime);
            if (isOver) {
                return 2;
            } else {
                return 1;
            }
        }

    }

    /**
     * Reports one view of this live and shows the count returned by the interaction service as the
     * participant label.
     */
    private void queryPv() {
        PvInfo addPvInfo = new PvInfo();
        addPvInfo.id = liveId;
        addPvInfo.name = title;
        addPvInfo.type = "videoLivePv";
        IService.getService(IInteract.class).addPv(addPvInfo, new PvCallback() {
            @Override
            public void onSuccess(int count) {
                Log.d("live detail:","num："+count);
                // When the heat boost is on the base is added, for example count 120 with
                // baseCount 500 shows 620; with the boost off the raw 120 is shown.
                if("yes".equals(baseCountOpend)){
                    count += baseCount;
                }
                viewCount.setText(count+"人参与");
            }

            @Override
            public void onError(String msg) {
                // On failure the label still shows something: the base count alone when the boost
                // is on, otherwise 0.
                int num = 0;
                if("yes".equals(baseCountOpend)){
                    num += baseCount;
                }
                viewCount.setText(num+"人参与");
            }
        });
    }

    /**
     * Maps server module keys to tab titles and drops keys with no mapping, so a menu of comment,
     * unknown and review gives two tabs; status and the self flag are set on the adapter before
     * the tabs and refresh.
     */
    private void initTab(List<String> menu, String cuserId) {
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            String name = getTabName(menu.get(i));
            if(!TextUtils.isEmpty(name)){
                strings.add(name);
            }
        }
        mPageAdapter.setStatus(getStatus());

        String userId = IService.getService(IUserData.class).getUserId();
        // 与cuserId相同则说明是自己
        boolean self = userId.equals(cuserId);
        mPageAdapter.setSelf(self);

        mPageAdapter.setmTab(strings);
        mPageAdapter.notifyDataSetChanged();
    }

    /**
     * Only the four known module keys produce a title; every other key returns "" so initTab skips
     * it.
     */
    private String getTabName(String moduleName) {
        switch (moduleName) {
            case "comment":
                return "热门评论";
            case "imgText":
                return "看现场";
            case "review":
                return "精彩回顾";
            case "hotSell":
                return "热卖";

            default:
                return "";
        }
    }

    private void addListener() {
        share_pic.setOnClickListener(this);
        backImage.setOnClickListener(this);
        // Retry from the error view shows the loading state and repeats the detail request.
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                stateFrameLayout.showLoadingDataView();
                queryDetailData();
            }
        });
        // The offset is 0 when the bar is fully expanded and grows more negative while collapsing;
        // with heiht 607 the count is hidden from offset -607 downward and shown again above it.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (i <= -heiht) {
                    viewCount.setVisibility(View.INVISIBLE);
                } else {
                    viewCount.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Receives hot-sell page-view events from the EventBus and logs only those that ask for a pv
     * to be added.
     */
    @Subscribe
    public void pvHotSell(HotSellPv pv) {
        if (pv.isAddPv()) {
            pvHotSellUploadLog(pv);
        }
    }

    /**
     * Replies come in over the EventBus; the comment is kept in the field only long enough for
     * showCommentDialog to build its bundle, then cleared so the next dialog defaults to a
     * top-level comment.
     */
    @Subscribe
    public void replayComment(BeComment beComment) {
        //当前登录人id和被回复人Id不能一样
        this.beComment = beComment;
        if (beComment.getBeCommentedId().equals(IService.getService(IUserData.class).getUserId())) {
            ToastUtils.show("不能回复自己～");
            this.beComment = null;
        } else if (null != beComment) {
            showCommentDialog();
            this.beComment = null;
        }
    }

    private void initViews(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        backImage = view.findViewById(R.id.backImage);
        ivThumb = view.findViewById(R.id.iv_live_top);
        viewCount = view.findViewById(R.id.viewCount);

        tab = view.findViewById(R.id.tab);
        viewPager = view.findViewById(R.id.viewPager);
        appBarLayout = view.findViewById(R.id.live_appbar_layout);
        tab.setTabTextColors(Color.parseColor("#9f9f9f"), MainColorUtils.getMainTabColor(getActivity()));
        // The adapter gets the child fragment manager so its pages belong to this fragment, and
        // the live id so each page can load its own data.
        mPageAdapter = new LiveDetailPageAdapter(getChildFragmentManager(), liveId);
        viewPager.setAdapter(mPageAdapter);
        // Keeps up to two pages on each side alive so switching between the tabs does not rebuild
        // them.
        viewPager.setOffscreenPageLimit(2);
        tab.setupWithViewPager(viewPager);

        tvPingLun = view.findViewById(R.id.editview);

        share_pic = (ImageView) view.findViewById(R.id.share_pic);
        stateFrameLayout = (StateFrameLayout) view.findViewById(R.id.live_detail_state_layout);
        // Runs after ivThumb is found, because it resizes that view and records heiht for the
        // offset listener.
        setBgHeight();

        tvPingLun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IService.getService(IUserData.class).isLogined()) {
                    showCommentDialog();
                } else {
                    Router.launchLoginActivity(v.getContext());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Builds a new dialog each time from the current beComment state, and the listener handles
     * success and dismissal.
     */
    private void showCommentDialog() {
        Bundle bundle = buidlBundle();
        commentDialog = CommentDialog.newInstance(bundle);
        commentDialog.show(getChildFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    /**
     * A top-level comment uses stype "videoLive" with the live id as pid and empty reply target
     * fields; a reply uses stype "comment", sets secondComment, and takes commentId and the reply
     * target from beComment.
     */
    private Bundle buidlBundle() {
        Bundle bundle = new Bundle();
        boolean secondComment = false;
        String stype = "";
        bundle.putString("sid", liveId);
        if (beComment == null) {
            String pid = liveId;
            stype = "videoLive";
            secondComment = false;
            bundle.putString("pid", pid);
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");
        } else {
            stype = "comment";
            secondComment = true;
            bundle.putString("commentId", beComment.getPid());
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
        }
        bundle.putBoolean("secondComment", secondComment);
        bundle.putString("stype", stype);
        bundle.putString("title", title);
        bundle.putString("commentLink", CommonApi.getH5Url() + liveId);
        bundle.putBoolean("oldInterface", false);
        bundle.putString("companyId", companyId);
        bundle.putInt("sourceType", 2);
        bundle.putString("docCompanyId", liveInfoModel != null ? liveInfoModel.getCompanyId() : null);
        bundle.putString("docUserId", liveInfoModel != null ? liveInfoModel.getCuserId() : null);
        bundle.putString("source", "dazzle");
        bundle.putString("pageId", "liveDetails");
        bundle.putString("docType", StatisticsInfo.getDocType(-1));
        bundle.putString("userName", liveInfoModel != null ? liveInfoModel.getCuserName() : null);
        return bundle;
    }

    /**
     * Shared by every comment dialog this fragment opens.
     */
    private CommentDialog.CommentResultListener resultListener = new CommentDialog.CommentResultListener() {
        @Override
        public void onSuccess() {
            // After a comment is posted, a type-1 CommentsUpdateEvent goes out on the EventBus so
            // that subscribers to that event can reload their comment lists.
            commentDialog.dismiss();
            CommentsUpdateEvent event = new CommentsUpdateEvent();
            event.type = 1;
            EventBus.getDefault().post(event);
        }

        @Override
        public void onDismiss() {
            // Clearing here also covers dialogs closed without posting, so a later dialog never
            // reuses a stale reply target.
            beComment = null;
        }
    };

    @Override
    public void onClick(View v) {
        if (v == share_pic) {
            //分享
            doShare(v);
        } else if (v == backImage) {
            // Back closes the whole host activity, not just this fragment.
            getActivity().finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 分享
     */
    private void doShare(View v) {
        // The thumbnail, title and desc come from the detail response, so sharing before it
        // arrives sends null title and thumbnail and an empty description.
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = thumb;
        shareInfo.title = title;
        shareInfo.description = desc;
        shareInfo.pathUrl = CommonApi.getH5LiveUrl() + liveId + "&downloadTips=true";
        // Captured as a final local so the copy action below copies the same link that is shared.
        final String currentUrl = shareInfo.pathUrl;

        shareInfo.reportShow = false;
        IShare iShare = IService.getService(IShare.class);
        // Logs the share when a platform is chosen and adds to the share count only once sharing
        // succeeds; cancel and error do nothing.
        iShare.addShareListener(new IShare.IShareListener() {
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

        shareInfo.copyShow = true;
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                CopyUtils.copy(getContext(), currentUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });

        // The share and action listeners are set before share is called so they are in place for
        // this share; onDestroy clears the share listener by passing null.
        IShare service = IService.getService(IShare.class);
        service.share((Activity) v.getContext(), shareInfo);
    }

    /**
     * Adds one to the share count of this live on the interaction service; the null callback means
     * the result is not handled.
     */
    private void addShareCount() {
        SupportInfo info = new SupportInfo();
        info.id = liveId;
        info.name = title;
        info.type = "videoLive";
        info.countType = "share";
        info.sid = "";
        info.ACTION = 2;
        IService.getService(IInteract.class).addOneCount(info, 1, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        IShare service = IService.getService(IShare.class);
        service.addShareListener(null);
    }


    /**
     * Sets the header image to full screen width with a 16:9 height using integer math, for
     * example width 1080 gives 1080 * 9 / 16 = 607.
     */
    private void setBgHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivThumb.getLayoutParams();
        params.width = DPUtils.getScreenWidth(getActivity());
        params.height = params.width * 9 / 16;
        ivThumb.setLayoutParams(params);
        heiht = params.height;
    }

    //热卖-pv统计
    private void pvHotSellUploadLog(HotSellPv pv) {
        if (pv == null) return;

        StatisticsInfo info = new StatisticsInfo();
        info.docId = pv.getId();
        info.source = "dazzle";
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = pv.getCompanyId();
        info.docType = StatisticsInfo.getDocType(-5);
        info.title = pv.getName();
        info.type = "commodity";
        info.pageId = "commodityDetails";
        info.docUserId = liveInfoModel.getCuserId();
        info.userName = liveInfoModel.getCuserName();
        IService.getService(ILog.class).addActionLogByPv(info);
    }

    /**
     * Builds the statistics record describing this live page from liveInfoModel, or returns null
     * while the detail has not loaded; callers add a share channel or send it as a page view.
     */
    private StatisticsInfo getInfo() {
        if (liveInfoModel == null) return null;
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

    //PV统计
    private void pvUploadLog() {
        IService.getService(ILog.class).addActionLogByPv(getInfo());
    }

    //分享统计
    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        if (info == null) return;
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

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
