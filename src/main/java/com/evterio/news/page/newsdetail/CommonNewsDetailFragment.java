/*
 * Shows one news article: a web-view body, a bottom bar for like, comment, collect and share, a
 * slide-up comment tree, a follow button for media-number authors, optional audio playback and a
 * list of related articles. onCreateView builds the views and then sends separate requests for the
 * detail, the like state, the comment ban, the page config and, for logged-in users only, the
 * collection state. The detail reply sets the media-number mode, fills the header and loads the
 * web view. The web view's load-finish callback fetches the view count and, one second later, the
 * related articles and their view counts. Fields such as docId, mediaId and isMediaNum feed the
 * comment, share, log and collection requests that follow.
 */
package com.evterio.news.page.newsdetail;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.event.AudioPlayEvent;
import com.evterio.base.business.event.WebviewHeightEvent;
import com.evterio.base.business.listener.AppBarStateChangeListener;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.ContentDetailModel;
import com.evterio.base.business.model.ContentDetailResult;
import com.evterio.base.business.model.MediaNumFocusInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.Notifier;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.NumImageView;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.base.utils.ViewUtils;
import com.evterio.comment_layout.CommentTreeListLayout;
import com.evterio.news.R;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.model.CommonDetailShowModel;
import com.evterio.news.model.MediaNumberDetailResult;
import com.evterio.news.model.ReleaseContentResult;
import com.evterio.news.model.configmodel.ConfigResult;
import com.evterio.news.model.configmodel.DocDetailPageBean;
import com.evterio.news.model.configmodel.ShareConfigModel;
import com.evterio.news.network.Api;
import com.evterio.news.network.CommentApi;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.widget.DragFloatActionButton;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every view given `this` as click listener in addListener and initViews is handled by the single
 * onClick below, which branches on the view id; the like button and the comment input box use
 * their own lambdas instead.
 */
public class CommonNewsDetailFragment extends Fragment implements View.OnClickListener {

    private TextView tvPingLun;
    private NumImageView ivPingLun;
    private NewDetailWebView webHeader;
    private RecyclerView recyclerView;
    private CommonNewsDetailAdapter adapter;
    private CommonNewsDetailApi commonNewsDetailApi;
    /**
     * like_layout is disabled as soon as a like or unlike is sent, and is enabled again only by
     * updateLikePicStatus or by the failed callback, so a second tap cannot send a request while
     * one is pending.
     */
    private RelativeLayout comment_layout, like_layout;
    private SlideUp slideUp;

    private String docId;
    private String contentType;
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    /**
     * focus and focusTop are the two follow buttons for the media-number author, one in the
     * article header and one in the collapsed toolbar; updateFocusBtn always restyles both
     * together.
     */
    private TextView title, companyName, time, newsTitle, companyNameTop, timeTop, focus, focusTop, viewCount, wordType,tvNewsSource,tvNewsTime;
    private ImageView moreAction, companyPic, companyPicTop,sharePic,focusPic;
    private LinearLayout mediaViewCountLayout,mediaInfoLayout;
    private RelativeLayout wordTypeLayout;
    private TextView mediaViewCount;
    private LinearLayout companyInfoLayout;
    /**
     * Last known comment count; onResume, the comment panel and a finished comment all refresh it,
     * and showComments passes it to the comment panel each time the panel opens.
     */
    private int commentSize = 0;
    private NumImageView likePic;
    private View rootView;
    protected FrameLayout baseLikeAnimLayout;
    protected LottieAnimationView lottieView;
    private View emptyView2;
    /**
     * Set from the detail reply; it selects the share and browse URLs, the comment stype and
     * source, the log type, and whether the follow UI and the author header are shown.
     */
    private boolean isMediaNum = false;
    /**
     * Collection state of this article, written by checkIsFocused, addFocus("collection") and
     * cancelFocus; a tap on focusPic reads it to choose between collecting and uncollecting.
     */
    private boolean isCollected = false;
    /**
     * Follow state of the media-number author, written only by the focusStatus callback and read
     * by the focus/focusTop click branch.
     */
    private boolean isFocused;
    /**
     * Author follower count, shown in timeTop as the number followed by "粉丝"; it is set from
     * onMediaNumInfo and then stepped up or down by focusStatus.
     */
    private int currentFocusCount;
    private int articleType;
    /**
     * Whether the current user has liked the article; updateLikePicStatus is the only place that
     * sets it, and the like click uses it to pick cancelLike or addLike.
     */
    private boolean checkFlag = false;
    private String docCompanyId;
    private String thumbnail;
    private String summary;
    private String mediaName;

    private CommentTreeListLayout commentLayout;
    /**
     * beComment is the target of the comment dialog about to open and is cleared when the dialog
     * closes; lzComment is the top-level comment picked in the panel, which the input box reuses
     * as the default reply target until the panel hides or resets it.
     */
    private BeComment beComment, lzComment;
    private  DragFloatActionButton voiceBtn;
    /**
     * Stays empty until queryVoice gets a URL; the voice button becomes visible only when it is
     * non-empty, and the click handler passes it as the track path.
     */
    private String voiceUrl="";
    private String relatedShow,relatedNum;
    /**
     * relativeShow and pvShow start false and become true only when the config reply says "yes";
     * relativeShow is read by the delayed step of the web-view load-finish callback.
     */
    private boolean relativeShow;
    private ImageView vip,topVip;
    private LinearLayout llNewsPv;
    private boolean pvShow;

    /**
     * Taken from the first cibiao entry of the detail reply; a non-empty cbName shows the wordType
     * label for content that is not a media number, and cbId is appended to the word-mark page URL
     * when that label is tapped.
     */
    private String cbName,cbId;

    /**
     * docId is stored under the "docId" argument key, which onCreateView reads back; every request
     * in this class is keyed by that id.
     */
    public static CommonNewsDetailFragment newInstance(String docId) {
        CommonNewsDetailFragment fragment = new CommonNewsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("docId", docId);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * contentIds and showModels are filled in step, so index i of contentIds holds the id for row
     * i of showModels; setViewCount depends on that pairing when it copies view counts into rows.
     */
    private List<String> contentIds;
    private List<CommonDetailShowModel> showModels;
    private HFRecyclerControl hfRecyclerControl;
    /**
     * Raw article content from the detail reply, kept only as the fallback source of the share
     * description when summary is empty.
     */
    private String srcContent = "";
    private String companyId;
    private String mediaId;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_fragment_commonnew_detail_layout, container, false);
        docId = getArguments().getString("docId");
        // initViews must run before addListener, because addListener calls methods on the view
        // fields that initViews assigns, such as toolbar, appBarLayout and the click targets.
        initViews(view);
        //注册监听事件
        addListener(view);
        // The listener is attached before queryContentByDocId so that the detail, author, and
        // follow replies reach commonNewsDetailListener.
        commonNewsDetailApi = new CommonNewsDetailApi(docId);
        commonNewsDetailApi.setListener(commonNewsDetailListener);
        queryContentByDocId();
        // The like, ban and config requests are independent of the detail request; each one
        // updates only its own views when its reply arrives.
        checkLike();
        checkBanned();
        queryArticleConfig();
        //只有登陆了才会请求关注与否的接口,
        if (IService.getService(IUserData.class).isLogined()) {
            checkIsFocused();
        }

        // This registration is paired with the unregister in onDestroy, so a view made again for
        // the same fragment does not register twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * 检查节目是否已点赞
     */
    private void checkLike() {
        IService.getService(IInteract.class).checkSupport(docId, supportCallback);
    }

    /**
     * Reads page config: the docDetailPage part turns the related-article list and the view-count
     * views on or off, and the share part is written to SpManager.
     */
    private void queryArticleConfig() {
        CommentApi.requestCommentConfig(new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG","article config："+data);
                ConfigResult result = JSON.parseObject(data,ConfigResult.class);
                if(result != null && result.getCode() == 0 &&result.getData()!=null){
                    if(result.getData().getDocDetailPage()!=null){
                        DocDetailPageBean docDetailPage = result.getData().getDocDetailPage();

                        // Only the exact string "yes" turns a switch on; any other value,
                        // including null, leaves it off.
                        relativeShow = "yes".equals(docDetailPage.getRelatedShow());
                        pvShow = "yes".equals(docDetailPage.getPvShow());
                        // Both view-count displays, the one for normal articles and the one for
                        // media numbers, follow the same pvShow switch.
                        llNewsPv.setVisibility(pvShow?View.VISIBLE:View.GONE);
                        mediaViewCountLayout.setVisibility(pvShow?View.VISIBLE:View.GONE);
                    }
                    if(result.getData().getShare()!=null){
                        ShareConfigModel share = result.getData().getShare();
                        if(share!=null){
                            // The six share settings are stored under fixed SpManager keys;
                            // nothing in this class reads them back.
                            SpManager.getInstance().set("SHARE_TITLE_SWITCH",share.getShareTitleSwitch());
                            SpManager.getInstance().set("SHARE_TITLE",share.getShareTitle());
                            SpManager.getInstance().set("SHARE_DESC_SWITCH",share.getShareDescSwitch());
                            SpManager.getInstance().set("SHARE_DESC",share.getShareDesc());
                            SpManager.getInstance().set("SHARE_URL_SWITCH",share.getShareUrlSwitch());
                            SpManager.getInstance().set("SHARE_URL",share.getShareUrl());
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // String.valueOf turns a null message into the text "null" instead of passing null
                // to Log.e.
                Log.e("TAG",String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Last like count reported by any supportCallback method; addLike and cancelLike send it as
     * countNum.
     */
    private int currentSupportNum = 0;//当前赞的数量
    /**
     * Shared by checkLike, addLike and cancelLike. Every success path stores the new count and
     * redraws the icon, and only addSupportSuccess also plays the like animation and logs the
     * like. Both add and cancel also record the refresh flag, count and liked state in the
     * ViewCountApi singleton.
     */
    private final SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean isSupport, int viewCount) {
            currentSupportNum = viewCount;
            updateLikePicStatus(isSupport, viewCount);
        }

        @Override
        public void addSupportSuccess(int viewCount) {
            ViewCountApi.getInstance().setRefreshItem(true);
            ViewCountApi.getInstance().setViewCount(viewCount);
            ViewCountApi.getInstance().setLiked(true);

            updateLikePicStatus(true, viewCount);
            showLikeAnim();
            currentSupportNum = viewCount;
            likeUploadLog();
        }

        @Override
        public void cancelSupportSuccess(int viewCount) {
            ViewCountApi.getInstance().setRefreshItem(true);
            ViewCountApi.getInstance().setViewCount(viewCount);
            ViewCountApi.getInstance().setLiked(false);
            updateLikePicStatus(false, viewCount);
            currentSupportNum = viewCount;
        }

        @Override
        public void failed(boolean isSupport) {
            like_layout.setEnabled(true);
        }
    };

    /**
     * Receives the replies to the requests made through commonNewsDetailApi: the article detail,
     * the media-number author info, the follow state and the follow failures.
     */
    private final CommonNewsDetailApi.CommonNewsDetailListener commonNewsDetailListener = new CommonNewsDetailApi.CommonNewsDetailListener() {
        @Override
        public void onDetailInfoSuccess(String data) {
            Log.d("TAG", "/queryContentByDocId: " + data);
            ContentDetailResult result = JSON.parseObject(data, ContentDetailResult.class);
            if (result != null && result.getCode() == 0) {
                String src = result.getData().getSrc();
                contentType = result.getData().getContentType();
                // Media-number mode is on when src is "媒体号" or contentType is "official"; for
                // example src "媒体号" with any contentType gives true. In that mode the displayed
                // name comes from author, otherwise from source.
                if (!"媒体号".equals(src) && !"official".equals(contentType)) {
                    isMediaNum = false;
                    mediaName = result.getData().getSource();
                } else {
                    isMediaNum = true;
                    mediaName = result.getData().getAuthor();
                }
                thumbnail = result.getData().getThumbnail();
                summary = result.getData().getSummary();
                // Each detail reply starts fresh, empty row and id lists and hands them to the
                // adapter, so related rows are added later only by the load-finish path.
                showModels = new ArrayList<>();
                contentIds = new ArrayList<>();
                companyId = result.getData().getCompanyid();
                // Only the first cibiao entry is used; with a null or empty list, cbId and cbName
                // keep their previous values, which start as null.
                if (result.getData().getCibiao() != null && result.getData().getCibiao().size() > 0) {
                    cbId = result.getData().getCibiao().get(0).getCbid();
                    cbName = result.getData().getCibiao().get(0).getCbname();
                }
                adapter.setShowModels(showModels);
                adapter.notifyDataSetChanged();
                articleType = result.getData().getArticleType();
                docCompanyId = result.getData().getCompanyid();
                mediaId = result.getData().getUserid();
                // Falls back to cuserId when userid is empty; the resulting mediaId is used for
                // the author queries, follow, likes, comments and logs.
                if (TextUtils.isEmpty(mediaId)) {
                    mediaId = result.getData().getCuserId();
                }
                // For media numbers the author detail and follow state are requested here; their
                // replies come back in onMediaNumInfo and focusStatus.
                if (isMediaNum) {
                    commonNewsDetailApi.queryMediaNumDetail(mediaId);
                    commonNewsDetailApi.queryFocus(mediaId);
                    //自己的媒体号不显示关注按钮
                    if (IService.getService(IUserData.class).getUserId().equals(mediaId)) {
                        focus.setVisibility(View.GONE);
                        focusTop.setVisibility(View.GONE);
                    } else {
                        focus.setVisibility(View.VISIBLE);
                        focusTop.setVisibility(View.VISIBLE);
                    }
                } else if (!TextUtils.isEmpty(cbName)) {
                    wordType.setVisibility(View.VISIBLE);
                    wordType.setText(cbName);
                } else {
                    wordType.setVisibility(View.GONE);
                }
                // The raw reply string, not only the parsed model, is passed on because initTitle
                // hands it to the web view.
                initTitle(result.getData(), data);
            }
        }

        @Override
        public void onMediaNumInfo(String data) {
            MediaNumberDetailResult result = JSON.parseObject(data, MediaNumberDetailResult.class);
            if (result != null && result.getCode() == 0) {
                MediaNumFocusInfo info = result.getData();
                if (info != null) {
                    String colorfulCloudName = info.getColorfulCloudName();
                    // An empty author name here leaves the name that initTitle already set from
                    // the detail's author.
                    if (!TextUtils.isEmpty(colorfulCloudName)) {
                        companyName.setText(colorfulCloudName);
                        companyNameTop.setText(colorfulCloudName);
                        title.setText(colorfulCloudName);
                    }
                    currentFocusCount = info.getVolumeOfFollowed();
                    // For example a volumeOfFollowed of 1200 shows "1200粉丝"; this count is the
                    // base that later follow and unfollow actions adjust.
                    timeTop.setText(String.format(Locale.CHINA, "%d粉丝", currentFocusCount));
                    String thumbnailUrl = info.getThumbnail();
                    // With a thumbnail URL, default_img is shown until the image loads; without
                    // one, the fixed tx drawable is used for both avatars.
                    if (!TextUtils.isEmpty(thumbnailUrl)) {
                        ImageBinder.bind(companyPic, thumbnailUrl, R.drawable.default_img);
                        ImageBinder.bind(companyPicTop, thumbnailUrl, R.drawable.default_img);
                    } else {
                        companyPic.setImageResource(R.drawable.tx);
                        companyPicTop.setImageResource(R.drawable.tx);
                    }
                    // Both vip badges are shown only when identity is 1; any other identity, or
                    // missing info, hides them.
                    if (info.getIdentity() == 1) {
                        vip.setVisibility(View.VISIBLE);
                        topVip.setVisibility(View.VISIBLE);
                    } else {
                        vip.setVisibility(View.GONE);
                        topVip.setVisibility(View.GONE);
                    }
                } else {
                    vip.setVisibility(View.GONE);
                    topVip.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void focusStatus(boolean isChanged, boolean focused) {
            isFocused = focused;
            updateFocusBtn(focused);
            if (isChanged) {
                if (isFocused) {
                    currentFocusCount++;
                    attentionUploadLog();
                } else if (currentFocusCount > 0) {
                    currentFocusCount--;
                }
                timeTop.setText(String.format(Locale.CHINA, "%d粉丝", currentFocusCount));
            }
        }

        @Override
        public void focusFail() {
            ToastUtils.show("关注失败");
        }

        @Override
        public void cancelFocusFail() {
            ToastUtils.show("取关失败");
        }

        @Override
        public void showDetailPv(DocDetailPageBean bean) {
        }
    };

    /**
     * The only method that sets checkFlag and enables like_layout again. The badge shows the
     * count, for example 5 shows "5", and it is hidden at 0 or below.
     */
    private void updateLikePicStatus(boolean isLike, int viewCount) {
        checkFlag = isLike;
        like_layout.setEnabled(true);
        if (isLike) {
            likePic.setImageResource(R.drawable.base_icon_like_select);
        } else {
            likePic.setImageResource(R.drawable.base_icon_like);
        }

        if (viewCount > 0) {
            likePic.showPoint("" + viewCount);
        } else {
            likePic.hidePoint();
        }
    }

    private void queryContentByDocId() {
        commonNewsDetailApi.queryContentByDocId();
    }

    //更新关注按钮的状态
    private void updateFocusBtn(boolean isFocused) {
        FocusStateChageUtil.getInstance().setFocusStateChange(true);
        FocusStateChageUtil.getInstance().setCurrentFocusState(isFocused);
        if (isFocused) {
            focus.setText("已关注");
            focusTop.setText("已关注");
            focus.setTextColor(getActivity().getResources().getColor(R.color.main_gray_color));
            focus.setBackgroundResource(R.drawable.news_focus_btn_selected_bg);
            focusTop.setTextColor(getActivity().getResources().getColor(R.color.main_gray_color));
            focusTop.setBackgroundResource(R.drawable.news_focustop_btn_selected_bg);
        } else {
            focus.setText("关注");
            focusTop.setText("关注");
            focus.setTextColor(getActivity().getResources().getColor(R.color.white));
            focus.setBackgroundResource(R.drawable.news_focus_btn_normal_bg);
            focusTop.setTextColor(getActivity().getResources().getColor(R.color.white));
            focusTop.setBackgroundResource(R.drawable.news_focus_btn_normal_bg);
        }
    }

    /**
     * 请求pvuv
     */
    private void queryPvUv() {
        String url = Api.queryPvUv();
        Map<String, String> params = new HashMap<>();
        params.put("beCountId", docId);
        params.put("token", "TOKEN");

        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "/queryPvUv: " + data);
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        int pv = dataObj.getInteger("pv");
                        // One more than the returned pv is shown, so a returned 41 appears as "42"
                        // in both counters and is also handed to ViewCountApi.
                        viewCount.setText(String.format(Locale.CHINA, "%d", pv+1));
                        mediaViewCount.setText(String.format(Locale.CHINA,"%d", pv+1));
                        ViewCountApi.getInstance().setRefreshViewCount(pv+1);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {

            }
        });
    }

    /**
     * Called by the comment count request, by the comment panel's updateCommentList callback and
     * with 0 on a request error; it also publishes the count to ViewCountApi.
     */
    public void updateCommentSize(int size) {
        this.commentSize = size;
        if (size > 0) {
            ivPingLun.showPoint("" + size);
        } else {
            ivPingLun.hidePoint();
        }
        ViewCountApi.getInstance().setComment(true);
        ViewCountApi.getInstance().setCommentNum(commentSize);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The comment count is fetched again on every resume, so the badge reflects comments added
        // while the fragment was in the background.
        getCommentSizeTaskNew();
        webHeader.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The web view is destroyed with the fragment's view; onCreateView inflates a new one if
        // the view is created again.
        webHeader.destroy();
    }

    /**
     * A failed request resets the badge to 0 instead of keeping the old count.
     */
    private void getCommentSizeTaskNew() {
        CommentApi.getCommentSizeTaskNew(docId, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        int num = dataObj.getInteger("num");
                        updateCommentSize(num);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                updateCommentSize(0);

                e.printStackTrace();
            }
        });
    }

    /**
     * Fills the header from the detail model. The web view is loaded before the null check, so the
     * body still loads when the reply has no data object.
     */
    private void initTitle(ContentDetailModel model, String data) {
        webHeader.loadData(data, docId);
        if (model == null) {
            return;
        }
        // A hasVoice value of -1 hides the voice button; any other value asks the server for an
        // audio URL, and queryVoice decides visibility.
        if(model.getHasVoice() == -1){
            voiceBtn.setVisibility(View.GONE);
        }else {
            queryVoice();
        }
        srcContent = model.getSrcontent();
        title.setVisibility(View.VISIBLE);
        newsTitle.setText(model.getTitle());
        // The compact author bar starts hidden; only the app-bar listener shows it, when the
        // toolbar collapses on a media-number article.
        companyInfoLayout.setVisibility(View.GONE);

        String source = model.getSource();
        // An empty source hides the source line and titles the toolbar "详情"; otherwise the source
        // text is both the toolbar title and the source line.
        if (TextUtils.isEmpty(source)) {
            tvNewsSource.setVisibility(View.GONE);
            title.setText("详情");
        } else {
            tvNewsSource.setVisibility(View.VISIBLE);
            tvNewsSource.setText(String.format(Locale.CHINA, "%s", source));
            title.setText(String.format(Locale.CHINA, "%s", source));
        }
        String pushTime = model.getPushtime();
        tvNewsTime.setText(RelativeDateFormat.format(pushTime));
        // Media-number articles show the author block and hide the word-type block; all others do
        // the reverse.
        if (isMediaNum) {
            wordTypeLayout.setVisibility(View.GONE);
            mediaInfoLayout.setVisibility(View.VISIBLE);
            companyName.setText(model.getAuthor());
            String pushtime = model.getPushtime();
            time.setText(RelativeDateFormat.format(pushtime));
            companyNameTop.setText(model.getAuthor());
            // Shows the follower count known so far; onMediaNumInfo replaces it when the author
            // reply arrives.
            timeTop.setText(String.format(Locale.CHINA,"%d粉丝",currentFocusCount));
        } else {
            wordTypeLayout.setVisibility(View.VISIBLE);
            mediaInfoLayout.setVisibility(View.GONE);
        }

        // Each detail reply records a browse through the same request helper used for collecting,
        // then logs one page view.
        addFocus("browse");
        pvUploadLog();
    }

    /**
     * Asks for the article's audio URL. The voice button is shown only when code is 0 and a
     * non-empty URL is present, and it is hidden on any other code or on a network error.
     */
    private void queryVoice() {
        String url = Api.broadcastContent();
        JSONObject params = new JSONObject();
        params.put("docid", docId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        // A missing or null data object leaves voiceUrl unchanged, so the
                        // visibility check below uses whatever value it already held.
                        if (jsonObject.containsKey("data") && jsonObject.getJSONObject("data") != null) {
                            voiceUrl = jsonObject.getJSONObject("data").getString("url");
                        }
                        if (!TextUtils.isEmpty(voiceUrl)) {
                            voiceBtn.setVisibility(View.VISIBLE);
                        } else {
                            voiceBtn.setVisibility(View.GONE);
                        }
                    } else {
                        voiceBtn.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                voiceBtn.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Wires the toolbar, app bar, click targets and the like button; it runs after initViews has
     * assigned every view it uses.
     */
    private void addListener(View view) {
        toolbar.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        // The back arrow finishes the host activity rather than popping the fragment.
        toolbar.setNavigationOnClickListener(v -> {
            getActivity().finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Expanded always shows the title. Collapsed swaps the title for the compact author bar
        // only on media-number articles. Any other state leaves both views unchanged.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    companyInfoLayout.setVisibility(View.GONE);
                    title.setVisibility(View.VISIBLE);
                } else if (state == State.COLLAPSED) {
                    if (isMediaNum) {
                        companyInfoLayout.setVisibility(View.VISIBLE);
                        title.setVisibility(View.GONE);
                    }
                }
            }
        });
        emptyView2.setOnClickListener(this);
        comment_layout.setOnClickListener(this);
        focusPic.setOnClickListener(this);
        sharePic.setOnClickListener(this);
        moreAction.setOnClickListener(this);
        wordType.setOnClickListener(this);
        companyPic.setOnClickListener(this);
        companyPicTop.setOnClickListener(this);
        focus.setOnClickListener(this);
        focusTop.setOnClickListener(this);

        // Logged-out users are sent to login. Otherwise the button is disabled, and the request
        // depends on checkFlag; the button comes back on through updateLikePicStatus or failed.
        ViewUtils.bindSingleClick(view, R.id.like_layout, (it) -> {
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(getActivity());
            } else {
                like_layout.setEnabled(false);
                if (checkFlag) {
                    cancelLike();
                } else {
                    addLike();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        });

    }

    /**
     * Finds every view, builds the slide-up comment panel and the related-article list, and
     * registers the listeners that need a view reference.
     */
    private void initViews(View view) {
        baseLikeAnimLayout = view.findViewById(com.evterio.base.R.id.baseLikeAnimLayout);
        rootView = view.findViewById(R.id.rootView);
        vip = view.findViewById(R.id.vip);
        topVip = view.findViewById(R.id.topVip);
        commentLayout = view.findViewById(R.id.commentLayout);
        // The comment panel is sized to the full screen height and starts invisible with its own
        // bottom input hidden, since the fragment's bar is used to write comments.
        int screenHeight = DPUtils.getScreenHeight(getActivity());
        commentLayout.setViewWH(screenHeight);
        commentLayout.setVisibility(View.INVISIBLE);
        commentLayout.showBottomComment(false);
        // The panel slides in from the bottom, starts hidden, and accepts gestures on two thirds
        // of the screen height; for example a 2400 px screen gives a 1600 px touch area.
        slideUp = new SlideUpBuilder(commentLayout)
                .withListeners(new SlideUp.Listener.Events() {
                    @Override
                    public void onSlide(float percent) {
                        Log.d("TAG", "percent: " + percent);
                    }

                    @Override
                    public void onVisibilityChanged(int visibility) {
                        // Once the panel is gone, the dim overlay is hidden, the root view is
                        // disabled, and the picked top-level comment is dropped so the next
                        // input-box tap writes a top-level comment.
                        if (visibility == View.GONE) {
                            emptyView2.setVisibility(View.GONE);
                            rootView.setEnabled(false);
                            lzComment = null;
                        } else {
                            rootView.setEnabled(true);
                            emptyView2.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .withTouchableAreaPx(screenHeight * 2 / 3)
                .withStartGravity(Gravity.BOTTOM)
                .withLoggingEnabled(true)
                .withGesturesEnabled(true)
                .withStartState(SlideUp.State.HIDDEN)
                .build();

        lottieView = view.findViewById(com.evterio.base.R.id.lottieView);

        emptyView2 = view.findViewById(R.id.emptyView2);
        toolbar = view.findViewById(R.id.toolbar);
        title = view.findViewById(R.id.title);
        moreAction = view.findViewById(R.id.moreAction);
        companyPic = view.findViewById(R.id.companyPic);
        newsTitle = view.findViewById(R.id.newsTitle);
        companyName = view.findViewById(R.id.companyName);
        time = view.findViewById(R.id.time);
        //媒体号
        mediaViewCountLayout = view.findViewById(R.id.mediaViewCountLayout);
        mediaViewCount = view.findViewById(R.id.media_viewCount);
        focus = view.findViewById(R.id.focus);

        webHeader = view.findViewById(R.id.webHeader);
        recyclerView = view.findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is attached through HFRecyclerControl instead of directly with setAdapter.
        adapter = new CommonNewsDetailAdapter();
        hfRecyclerControl = new HFRecyclerControl();
        hfRecyclerControl.setAdapter(recyclerView,adapter);


        appBarLayout = view.findViewById(R.id.appBarLayout);
        companyInfoLayout = view.findViewById(R.id.companyInfoLayout);
        mediaInfoLayout = view.findViewById(R.id.mediaInfoLayout);
        companyPicTop = view.findViewById(R.id.companyPicTop);
        companyNameTop = view.findViewById(R.id.companyNameTop);
        timeTop = view.findViewById(R.id.timeTop);
        focusTop = view.findViewById(R.id.focusTop);

        viewCount = view.findViewById(R.id.viewCount);
        wordType = view.findViewById(R.id.wordType);
        wordType.setTextColor(MainColorUtils.getMainColor(getActivity()));
        tvNewsSource = view.findViewById(R.id.tv_media_source);
        tvNewsTime = view.findViewById(R.id.tv_news_time);

        like_layout = view.findViewById(R.id.like_layout);
        likePic = view.findViewById(R.id.likePic);
        tvPingLun = view.findViewById(R.id.editview1);
        ivPingLun = view.findViewById(R.id.commentPic);
        comment_layout = view.findViewById(R.id.comment_layout);
        focusPic = view.findViewById(R.id.focusPic);
        sharePic = view.findViewById(R.id.sharePic);

        wordTypeLayout = view.findViewById(R.id.wordTypeLayout);
        StatusBarUtil.darkMode(getActivity());
        StatusBarUtil.immersive(getActivity());

        llNewsPv = view.findViewById(R.id.ll_news_pv);
        // Both the like and the collect animation end here, and the end hides the overlay that
        // showLikeAnim and showCollectAnim made visible.
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                baseLikeAnimLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        //输入框监听
        tvPingLun.setOnClickListener((it) -> {
            if (IService.getService(IUserData.class).isLogined()) {
                beComment = lzComment;
                if (beComment != null && IService.getService(IUserData.class).getUserId().equals(beComment.getBeCommentedId())) {
                    ToastUtils.show("不能回复自己~");
                } else {
                    showCommentDialog();
                }
            } else {
                Router.launchLoginActivity(it.getContext());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it);

        });

        //评论列表
        commentLayout.setCloseListener(() -> {
            lzComment = null;
            emptyView2.setVisibility(View.GONE);
            slideUp.hide();
        });
        // The panel can clear the picked comment without closing, so the next input-box tap writes
        // a top-level comment.
        commentLayout.setResetBeComment(() -> lzComment = null);

        //主布局
        rootView.setEnabled(false);
        voiceBtn = view.findViewById(R.id.voiceBtn);
        voiceBtn.setOnClickListener(this);
        // The voice icon starts in step with the player: animated if something is already playing,
        // static otherwise; with no play service it keeps its layout image.
        PlayService playService = RippleApi.getInstance().getPlayService();
        if (playService != null) {
            playBtn(playService.isPlaying());
        }
        commentLayout.setCommentListCallBack(new CommentTreeListLayout.CommentListCallBack() {
            @Override
            public void secondCreateComment(CommentInfo commentInfo) {
                beComment = new BeComment();
                beComment.setPid(commentInfo.getCommentId());
                beComment.setBeCommentedId(commentInfo.getDoCommentId());
                beComment.setBeCommentedName(commentInfo.getDoCommentName());
                beComment.setScid(commentInfo.getScid());
                showCommentDialog();
            }

            @Override
            public void setLzCommentInfo(CommentInfo commentInfo) {
                lzComment = new BeComment();
                lzComment.setPid(commentInfo.getCommentId());
                lzComment.setBeCommentedId(commentInfo.getDoCommentId());
                lzComment.setBeCommentedName(commentInfo.getDoCommentName());
                //一级评论
                lzComment.setScid(commentInfo.getCommentId());
            }

            @Override
            public void updateCommentList(int commentsTotal, int totalNum, String commentId) {
                updateCommentSize(commentsTotal);
            }
        });

        //webfinish 方法回调
        webHeader.setOnLoadFinishListener(() -> {
            if (isQueryRelatived) return;
            isQueryRelatived = true;
            //请求pv uv
            queryPvUv();
            // The related-article step runs 1000 ms after load finish and reads relativeShow at
            // that moment; if the config reply has not arrived by then, relativeShow is still
            // false and the related section is hidden.
            HandlerUtils.postDelay(() -> {
                if (showModels == null) {
                    showModels = new ArrayList<>();
                }
                if (contentIds == null) {
                    contentIds = new ArrayList<>();
                }
                if (relativeShow) {//是否展示相关稿件
                    queryReleaseContent();
                } else if (!relativeShow) {
                    //相关稿件隐藏
                    adapter.setSeeShow(false);
                } else {
                    //没有关联稿件的空布局
                    addNoReleaseContent(true);
                }
                // The adapter is notified in every case after the related-article step.
                adapter.notifyDataSetChanged();
            }, 1000);
        });
    }

    private boolean isQueryRelatived = false;

    /**
     * Appends a row of type 4099 to showModels and sets the adapter's see-show flag before
     * refreshing the list.
     */
    private void addNoReleaseContent(boolean isShow) {
        CommonDetailShowModel model = new CommonDetailShowModel();
        model.setType(4099);
        showModels.add(model);
        adapter.setSeeShow(isShow);
        adapter.notifyDataSetChanged();
    }

    /**
     * Kept so resultListener can dismiss the dialog that showCommentDialog opened.
     */
    private CommentDialog commentDialog;

    /**
     * The bundle is built from beComment at call time, so the dialog's target is fixed when it
     * opens; the result listener is attached right after show.
     */
    private void showCommentDialog() {
        commentDialog = CommentDialog.newInstance(buildBundle());
        commentDialog.show(getChildFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    /**
     * With a null beComment the comment is top-level, with pid set to docId and empty target
     * fields. Otherwise it is a reply carrying the target's commentId, id, name and scid, and
     * secondComment is true.
     */
    private Bundle buildBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("sid", docId);
        String stype = isMediaNum ? "mthContent" : "content";

        boolean secondComment = false;
        if (beComment == null) {
            secondComment = false;
            bundle.putString("pid", docId);
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");
        } else {
            secondComment = true;
            bundle.putString("commentId", beComment.getPid());
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
            bundle.putString("scid",beComment.getScid());
        }
        bundle.putBoolean("secondComment", secondComment);
        bundle.putString("stype", stype);
        bundle.putString("title", newsTitle.getText().toString());
        // The comment link is the normal H5 base plus docId, even for media-number articles,
        // unlike the share URL.
        bundle.putString("commentLink", CommonApi.getH5Url() + docId);
        bundle.putBoolean("oldInterface", false);
        bundle.putString("companyId", companyId);
        bundle.putInt("sourceType", 0);
        bundle.putString("docCompanyId", docCompanyId);
        bundle.putString("docUserId", mediaId);
        // Media-number articles send "official", all others "dazzle".
        bundle.putString("source", isMediaNum?"official":"dazzle");
        //新闻评论统计
        bundle.putString("pageId", "articleDetails");
        bundle.putString("docType", "article");
        bundle.putString("userName", mediaName);
        return bundle;
    }

    /**
     * After a successful post the dialog closes, the panel refreshes (mode 2 while a top-level
     * comment is picked, mode 1 otherwise), the panel is shown if hidden, and the count badge is
     * fetched again.
     */
    private CommentDialog.CommentResultListener resultListener = new CommentDialog.CommentResultListener() {
        @Override
        public void onSuccess() {
            commentDialog.dismiss();
            if (lzComment != null) {
                commentLayout.startRefresh(2);
            } else {
                commentLayout.startRefresh(1);
            }
            showComments();
            getCommentSizeTaskNew();
        }

        @Override
        public void onDismiss() {
            beComment = null;
        }
    };

    /**
     * Sends this doc's id in a one-element list to ask whether commenting is closed for it.
     */
    private void checkBanned() {
        String url = Api.queryArticleIsNoComment();
        List<String> list = new ArrayList<>();
        list.add(docId);
        JSONObject params = new JSONObject();
        params.put("docids", list);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        // Any entry in the returned array means comments are closed, and the input
                        // box is disabled with a closed hint. An empty or missing array enables it
                        // and then checks the user's own speaking status.
                        if (array != null && array.size() > 0) {
                            tvPingLun.setHint("评论已关闭");
                            tvPingLun.setEnabled(false);
                        } else {
                            tvPingLun.setHint(R.string.comment_hint);
                            tvPingLun.setEnabled(true);
                            isNoComment();
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // On a network error the article is not marked closed; only the user's speaking
                // status is checked.
                isNoComment();
            }
        });
    }

    /**
     * Runs only for logged-in users; for logged-out users the input box keeps its current state
     * and hint. A true flag enables writing, false disables it with the cannot_speak hint.
     */
    private void isNoComment() {
        if (IService.getService(IUserData.class).isLogined()) {
            IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                @Override
                public void status(boolean flag) {
                    if (flag) {
                        tvPingLun.setEnabled(true);
                        tvPingLun.setHint("写评论...");
                    } else {
                        tvPingLun.setEnabled(false);
                        tvPingLun.setHint(getResources().getString(R.string.cannot_speak));
                    }
                }
            });
        }
    }

    /**
     * 检查是否被收藏
     */
    private void checkIsFocused() {
        String focusUrl = CommonApi.isFocus();

        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("beFollowedId", docId);

        DefaultHttpManager.getInstance().postJsonStringForData(2, focusUrl, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "" + data);
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        JSONObject obj = jsonObject.getJSONObject("data");
                        // isCollected and the icon change only on code 0; any other reply leaves
                        // them as they are.
                        isCollected = obj.getBoolean("checkFlag");
                        if(isCollected){
                            focusPic.setImageResource(R.drawable.news_icon_collection_s);
                        }else {
                            focusPic.setImageResource(R.drawable.base_icon_save);
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", "" + e.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.emptyView2) {
            hideComments();
        } else if (viewId == R.id.comment_layout) {
            // The comment icon toggles the panel: it opens when hidden and closes when shown.
            if (!slideUp.isVisible()) {
                showComments();
            } else {
                hideComments();
            }
        } else if (viewId == R.id.focusPic) {
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(v.getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (isCollected) {
                cancelFocus();
            } else {
                addFocus("collection");
            }
        }else if(viewId == R.id.sharePic  || viewId == R.id.moreAction){
            doShare(v);
        }else if(viewId==R.id.wordType){
            //跳转字标详情
            String wordMarkUrl = CommonApi.getWorkMarkH5Url() + cbId;
            WebViewActivity.launch(v.getContext(), wordMarkUrl, cbName);
        }else if(viewId == R.id.companyPic || viewId == R.id.companyPicTop){
            // Both avatars open the author's media-number page, with mediaId under both bundle
            // keys.
            Bundle bundle = new Bundle();
            bundle.putString("MEDIA_NUM_ID", mediaId);
            bundle.putString("FANS_ID", mediaId);
            Router.launchUserMediaNumDetailActivity(v.getContext(), bundle);
        }else if (viewId == R.id.focus || viewId == R.id.focusTop){
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(v.getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The refresh flag is set before the request; the outcome comes back through
            // focusStatus or through focusFail and cancelFocusFail.
            FocusChangeApi.getInstance().setRefreshItem(true);
            if (isFocused) {//取消关注
                commonNewsDetailApi.cancelFocus(mediaId);
            } else {
                commonNewsDetailApi.addFocus(mediaId);
            }
        }else if(viewId==R.id.voiceBtn){
            // When nothing is playing and no track is loaded, a NEWS track is built from this
            // article and played. If a track is already loaded, playPause resumes it. While
            // playing, playPause pauses. playBtn keeps the icon in step each time.
            PlayService playService = RippleApi.getInstance().getPlayService();
            if (playService != null) {
                if (!playService.isPlaying()) {
                    if (playService.getPlayingMusic() == null) {
                        Music music = new Music();
                        music.setType(Music.Type.NEWS);
                        music.setId(docId);
                        music.setCoverPath(thumbnail);
                        music.setTitle(newsTitle.getText().toString());
                        music.setPath(voiceUrl);
                        playService.play(music);
                    } else {
                        playService.playPause();
                    }
                    playBtn(true);
                } else {
                    playService.playPause();
                    playBtn(false);
                }
            }
        }
        // Every branch that does not return early is tracked here once; the login redirects above
        // track before returning.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Playing shows the animated GIF icon; anything else shows the static audio icon.
     */
    private void playBtn(boolean play) {
        if (play) {
            ImageBinder.bindLocalGif(voiceBtn, R.drawable.news_audio_play_gif, 0);
        } else {
            voiceBtn.setImageResource(R.drawable.news_audio_icon);
        }
    }

    /**
     * Sends the current count and the author id as sid; the reply goes to
     * supportCallback.addSupportSuccess or failed.
     */
    private void addLike() {
        SupportInfo info = new SupportInfo();
        info.id = docId;
        info.name = newsTitle.getText().toString();
        info.type = "content";
        info.countType = "support";
        info.sid = mediaId;
        info.countNum = currentSupportNum;
        IService.getService(IInteract.class).addSupportNew(info, supportCallback);
    }

    /**
     * Same request shape as addLike but without sid; the reply goes to cancelSupportSuccess or
     * failed.
     */
    private void cancelLike() {
        SupportInfo info = new SupportInfo();
        info.id = docId;
        info.name = newsTitle.getText().toString();
        info.type = "content";
        info.countType = "support";
        info.countNum = currentSupportNum;
        IService.getService(IInteract.class).cancelSupportNew(info, supportCallback);
    }

    /**
     * Does nothing if the panel is already visible; otherwise passes the current count and doc
     * identifiers each time before sliding the panel in.
     */
    private void showComments() {
        if (!slideUp.isVisible()) {
            rootView.setEnabled(true);
            emptyView2.setVisibility(View.VISIBLE);
            commentLayout.setCommentsTotal(commentSize);
            commentLayout.setFirstDocData(docId, mediaId,true);
            slideUp.show();
        }
    }

    /**
     * Hides the panel without clearing lzComment; the panel's visibility listener clears it once
     * the panel is gone.
     */
    private void hideComments() {
        rootView.setEnabled(false);
        emptyView2.setVisibility(View.GONE);
        slideUp.hide();
    }

    //分享
    private void doShare(View v) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = thumbnail;
        shareInfo.copyShow = true;
        shareInfo.title = newsTitle.getText().toString();
        String description;
        // The description is the summary when present, otherwise the text of srcContent with HTML
        // removed, and an empty string if that yields nothing.
        if (TextUtils.isEmpty(summary)) {
            description = UtilsTools.Html2Text(srcContent);
            if (TextUtils.isEmpty(description)) {
                description = "";
            }
        } else {
            description = summary;
        }
        shareInfo.description = description;

        // For example, a normal article gives the H5 base, then docId, then
        // "&isNew=yes&downloadTips=true"; media numbers use the media-number base instead.
        String pathUrl = isMediaNum ? (CommonApi.getH5MNUrl() + docId+"&isNew=yes") : (CommonApi.getH5Url() + docId+"&isNew=yes");
        pathUrl = pathUrl + "&downloadTips=true";

        shareInfo.pathUrl = pathUrl;
        shareInfo.reportShow = false;

        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                addShareCount();
                ToastUtils.show("分享成功！");
            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }
        });

        // The copy action rebuilds the same URL as pathUrl above, copies it to the clipboard and
        // logs the share as the COPY platform.
        IService.getService(IShare.class).addActionListener(() -> {
            String pathUrl2 = isMediaNum ? (CommonApi.getH5MNUrl() + docId +"&isNew=yes") : (CommonApi.getH5Url() + docId+"&isNew=yes");
            pathUrl2 = pathUrl2 + "&downloadTips=true";
            CopyUtils.copy(getActivity(), pathUrl2);
            ToastUtils.show("复制成功");
            shareUploadLog(IShare.Platform.COPY);
        });

        IService.getService(IShare.class).share((Activity) v.getContext(), shareInfo);
    }

    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = docId;
        // An empty contentType is filled into the field itself, so the default sticks for every
        // later log call. It becomes "official" for media-number content and "normal" otherwise.
        if (TextUtils.isEmpty(this.contentType)) {
            if (isMediaNum) {
                this.contentType = "official";
            } else {
                this.contentType = "normal";
            }
        }
        info.source = contentType;
        info.userId = IService.getService(IUserData.class).getUserId();

        info.docCompanyId = this.docCompanyId;
        info.docType = StatisticsInfo.getDocType(articleType);
        info.title = newsTitle.getText().toString();

        // Matches the stype sent with comments in buildBundle.
        info.type =isMediaNum?"mthContent" : "content";
        info.pageId = "articleDetails";
        info.docUserId = this.mediaId;
        info.userName = this.mediaName;

        return info;
    }

    /**
     * Each log call builds a fresh StatisticsInfo through getInfo, so it reflects the title and
     * fields as they are at that moment.
     */
    private void pvUploadLog() {
        IService.getService(ILog.class).addActionLogByPv(getInfo());
    }

    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        // Adds the share channel for the chosen platform to the common fields.
        info.shareChannel = StatisticsInfo.getShareChannel(platform);

        IService.getService(ILog.class).addActionLogByShare(info);
    }

    private void likeUploadLog() {
        IService.getService(ILog.class).addActionLogByLike(getInfo());
    }

    private void keepUploadLog() {
        IService.getService(ILog.class).addActionLogByKeep(getInfo());
    }

    private void attentionUploadLog() {
        IService.getService(ILog.class).addActionLogByAttention(getInfo());
    }

    /**
     * Counts one share for the article; the callback is null, so the outcome is not observed here.
     */
    private void addShareCount() {
        SupportInfo info = new SupportInfo();
        info.id = docId;
        info.name = newsTitle.getText().toString();
        info.type = "content";
        info.countType = "share";
        info.sid = "";
        info.ACTION = 2;
        IService.getService(IInteract.class).addOneCount(info, 1, null);
    }

    //取消收藏
    private void cancelFocus() {
        String cancelUrl = CommonApi.cancelFocus();
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("beFollowedId", docId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, cancelUrl, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "" + data);
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        isCollected = false;
                        focusPic.setImageResource(R.drawable.base_icon_save);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                ToastUtils.show("取消收藏失败");
            }
        });
    }

    /**
     * Used both to record a browse ("browse") and to collect ("collection"); the type picks the
     * endpoint, while the parameters are the same apart from beFollowedType.
     */
    private void addFocus(String beFollowedType) {
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", "" + System.currentTimeMillis());
        params.put("beFollowedId", docId);
        params.put("beFollowedName", newsTitle.getText().toString());
        params.put("beFollowedType", beFollowedType);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("thumbnail", thumbnail);
        // The stored URL is the share URL without the downloadTips suffix.
        jsonObject.put("url", isMediaNum ? (CommonApi.getH5MNUrl() + docId+"&isNew=yes") : (CommonApi.getH5Url() + docId+"&isNew=yes"));
        jsonObject.put("type", "CLOUDTYPE");
        jsonObject.put("author", mediaName);
        jsonObject.put("isNew", "yes");//标明新闻数据
        params.put("others", jsonObject);

        String url = "";
        if ("browse".equals(beFollowedType)) {//浏览文章记录
            url = CommonApi.addBrowse();
        } else {
            //收藏
            url = CommonApi.addFocus();
        }

        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "" + data);
                // Only a collection reply changes state; browse replies are only logged. On code 0
                // the icon switches, the collect animation plays and a keep log is sent.
                if ("collection".equals(beFollowedType)) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    if (jsonObject != null) {
                        int code = jsonObject.getInteger("code");
                        if (code == 0) {
                            try {
                                IService.getService(ISensors.class).clickAction(CommonNewsDetailFragment.this.docId, CommonNewsDetailFragment.this.newsTitle.getText().toString() , "收藏");
                            } catch (Exception e) {
                            }

                            isCollected = true;
                            focusPic.setImageResource(R.drawable.news_icon_collection_s);
                            showCollectAnim();
                            keepUploadLog();
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                ToastUtils.show("收藏失败");
            }
        });
    }

    /**
     * Fetches related articles for this doc; it is called from the delayed load-finish step only
     * when relativeShow is on.
     */
    private void queryReleaseContent() {
        String url = Api.queryRecommend();
        Map<String, String> params = new HashMap<>();
        params.put("docId", docId);
        params.put("userName", IService.getService(IUserData.class).getNickName());

        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "/queryReleaseContent: " + data);
                ReleaseContentResult result = JSON.parseObject(data, ReleaseContentResult.class);
                if (result != null && result.getCode() == 0) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        // A row of type 4097 goes ahead of the article rows, paired with the "1"
                        // id entry so contentIds and showModels stay index-aligned; nothing is
                        // added when the list is empty.
                        CommonDetailShowModel model = new CommonDetailShowModel();
                        model.setType(4097);
                        showModels.add(model);
                        contentIds.add("1");
                        handleSuccess(result.getData());
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("yzp", String.valueOf(throwable.getMessage()));
            }
        });
    }

    /**
     * Adds one row of type 4098 per related article, with its docid pushed to contentIds at the
     * same index.
     */
    private void handleSuccess(List<ArticleInfo> data) {
        for (ArticleInfo info : data) {
            contentIds.add(info.getDocid());
            CommonDetailShowModel model = new CommonDetailShowModel();
            model.setType(4098);
            model.setArticleModel(info);
            showModels.add(model);
        }
        // The whole list is refreshed, then the view counts of the new rows are fetched in one
        // batch.
        adapter.setShowModels(showModels);
        adapter.notifyDataSetChanged();
        queryPvUvNumBatch();
    }

    /**
     * The adapter is refreshed on success, on a non-zero code and on error, so the rows appear
     * even when counts are missing.
     */
    private void queryPvUvNumBatch() {
        String url = Api.queryPvUvNumBatch();
        Map<String, String> params = new HashMap<>();
        params.put("beCountIds", buildIdsStr());
        params.put("token", "TOKEN");

        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "/queryPvUvNumBatch: " + data);
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        JSONObject obj = jsonObject.getJSONObject("data");
                        setViewCount(obj);
                    }
                }

                adapter.setShowModels(showModels);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResponseError(Throwable e) {
                adapter.setShowModels(showModels);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Joins the ids with commas and drops the trailing one: ["1","a","b"] builds "1,a,b," and
     * returns "1,a,b"; a null or empty list builds "," and returns "".
     */
    private String buildIdsStr() {
        StringBuilder sb = new StringBuilder();
        if (contentIds != null && contentIds.size() > 0) {
            for (String s : contentIds) {
                sb.append(s).append(",");
            }
        } else {
            sb.append(",");
        }
        return sb.toString().substring(0, sb.toString().length() - 1);
    }

    /**
     * Walks contentIds by index and writes each returned count into the row at the same index in
     * showModels. Only rows of type 4098 are updated; for example, a key for index 2 updates the
     * second article row.
     */
    public void setViewCount(JSONObject obtain) {
        if (contentIds != null && contentIds.size() > 0) {
            JSONObject countObj = obtain.getJSONObject("pvResults");
            if (!countObj.isEmpty()) {
                for (int i = 0; i < contentIds.size(); i++) {
                    if (countObj.containsKey(contentIds.get(i))) {
                        int viewCount = countObj.getInteger(contentIds.get(i));
                        CommonDetailShowModel model = showModels.get(i);
                        if (model.getType() == 4098) {
                            ArticleInfo articleInfo = model.getArticleModel();
                            articleInfo.setViewCount(viewCount);
                            model.setArticleModel(articleInfo);
                            showModels.set(i, model);
                        }
                    }
                }
            }
        }
    }

    /**
     * Unregisters from the EventBus registration made in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the overlay and plays the like animation; the Lottie end listener hides the overlay
     * again.
     */
    protected void showLikeAnim() {
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.setAnimation("like_anim.json");
        lottieView.playAnimation();
    }

    protected void showCollectAnim() {
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.setAnimation("collect_anim.json");
        lottieView.playAnimation();
    }

    //加载动画
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeAnimPlay(AddLikeEvent event) {
        if (event.add == 1) {
            showLikeAnim();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playStatusChange(AudioPlayEvent event) {
        if (event.type == AudioPlayEvent.TYPE_STOP) {
            PlayService playService = RippleApi.getInstance().getPlayService();
            if (playService != null && playService.getPlayingMusic() != null) {
                playService.stop();
                Notifier.cancel();
            }
            playBtn(false);
        } else if (event.type == AudioPlayEvent.TYPE_PLAYING) {
            playBtn(true);
        } else if (event.type == AudioPlayEvent.TYPE_PAUSE) {
            playBtn(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHeight(WebviewHeightEvent event) {
        if (docId.equals(event.docId)) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) webHeader.getLayoutParams();
            linearParams.height = (int) (event.height * getResources().getDisplayMetrics().density);
            webHeader.setLayoutParams(linearParams);
        }
    }

    /**
     * These three overrides only forward lifecycle changes to SensorsDataAutoTrackHelper for page
     * tracking.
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
