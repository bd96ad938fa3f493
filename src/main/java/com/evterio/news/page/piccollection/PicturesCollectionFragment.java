/*
 * Shows a swipeable gallery of one document's images with captions, together with the social
 * actions around it: following the author, collecting the document, liking, sharing and a slide-up
 * comment tree. onCreateView reads the arguments, wires the views, then starts several independent
 * requests (content detail, comment ban check, collection state, like state). Their callbacks fill
 * shared fields such as titleStr, mediaId, companyId, isMediaNum and articleType. Later taps, the
 * log records built by getInfo and the comment dialog bundle read those fields, so their contents
 * depend on the detail response having arrived. The image list comes either from the arguments or,
 * when no companyId was passed, from the detail response.
 */
package com.evterio.news.page.piccollection;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.ContentDetailModel;
import com.evterio.base.business.model.ContentDetailResult;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BeComment;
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
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.NumImageView;
import com.evterio.base.ui.view.FloatViewPager;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.ViewUtils;
import com.evterio.comment_layout.CommentTreeListLayout;
import com.evterio.news.R;
import com.evterio.news.model.MediaNumberDetailResult;
import com.evterio.news.model.configmodel.DocDetailPageBean;
import com.evterio.news.network.Api;
import com.evterio.news.network.CommentApi;
import com.evterio.news.page.newsdetail.CommonNewsDetailApi;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.senab.photoview.PhotoView;

/**
 * Implements View.OnClickListener so that one onClick handles taps on the back button, follow
 * button, collection icon, share icon, comment bar, comment input and avatar, telling them apart
 * by comparing view references.
 */
public class PicturesCollectionFragment extends Fragment implements View.OnClickListener {

    private String docid;
    private ImageView leftButton;
    private TextView index;
    private ImageView companyPicTop;
    private ImageView headVip;
    private TextView companyNameTop;
    private TextView timeTop;
    private TextView focusTop;
    private ScrollView descLayout;
    private TextView title;
    private RelativeLayout comment_layout;
    private LinearLayout bottom_layout;
    //评论
    private TextView tvComment;
    //分享
    private ImageView sharePic;
    //收藏
    private ImageView focusPic;
    //点赞
    private RelativeLayout like_layout;
    private NumImageView likePic;
    //评论
    private RelativeLayout inputLayout;
    //评论列表
    private CommentTreeListLayout commentLayout;
    /**
     * Drives the comment sheet built in initViews; its visibility decides whether the comment bar
     * opens or closes the sheet.
     */
    private SlideUp slideUp;
    /**
     * Covers the page while the comment sheet is open; tapping it hides the sheet.
     */
    private View emptyView;

    protected LottieAnimationView lottieView;
    protected FrameLayout baseLikeAnimLayout;

    /**
     * Target of the comment about to be written; null means a comment on the document itself. It
     * is set from lzComment or from a reply started in the list, and cleared when the dialog is
     * dismissed.
     */
    private BeComment beComment;
    /**
     * Top-level comment selected in the list; it is kept until the sheet hides, the list is closed
     * or the list asks for a reset.
     */
    private BeComment lzComment;
    private LinearLayout actionLayout;
    private NumImageView commentPic;

    /**
     * Zero-based position of the page on screen; onPageSelected updates it, and it is used to find
     * the current page's PhotoView for the zoom check.
     */
    private int mSellectIndex = 0;
    /**
     * True when the detail response marks the content as a media-number post; it switches the
     * header layout, the H5 URLs, the log type and the comment stype.
     */
    private boolean isMediaNum;
    private String contentType;
    private String titleStr;
    private String mediaId;
    private String mediaName;
    private String companyId;
    /**
     * Follower count shown in timeTop; onMediaNumInfo seeds it and focusStatus adjusts it locally
     * when the follow state changes.
     */
    private int currentFocusCount = 0;
    /**
     * isFocused is the follow state of the author, driven by focusTop; isCollected is the
     * collection state of this document, driven by focusPic. Separate requests update each one.
     */
    private boolean isFocused = false;
    private boolean isCollected = false;
    private FloatViewPager mViewPager;
    private LinearLayout mYfBottomLayout;
    private LinearLayout mYfTitleLayout;
    private View mBackground;
    private LinearLayout companyInfoLayout;
    private PicturesCollectionPagerAdapter adapter;
    /**
     * When true, the image list has not been built yet and must be filled from the detail
     * response. setImageList clears it so that a later detail response does not append the images
     * again.
     */
    private boolean isFrist = false;
    private ArrayList<String> images;
    private ArrayList<String> descs;

    private CommonNewsDetailApi commonNewsDetailApi;

    /**
     * Latest comment count from the server or from the list; it is passed to the sheet when the
     * sheet opens.
     */
    private int commentSize = 0;
    /**
     * Receives the results of the CommonNewsDetailApi queries started in onCreateView and in
     * onDetailInfoSuccess.
     */
    private CommonNewsDetailApi.CommonNewsDetailListener commonNewsDetailListener = new CommonNewsDetailApi.CommonNewsDetailListener() {
        @Override
        public void onDetailInfoSuccess(String jsonString) {
            // Only code 0 is handled; any other code or a body that does not parse leaves the page
            // with its default title and header.
            ContentDetailResult result = JSON.parseObject(jsonString, ContentDetailResult.class);
            if (result != null && result.getCode() == 0) {
                String src = result.getData().getSrc();
                contentType = result.getData().getContentType();
                // Either marker is enough: a src equal to this literal or a contentType of
                // "official" sets isMediaNum, and every other case clears it.
                if ("媒体号".equals(src) || "official".equals(contentType)) {
                    isMediaNum = true;
                } else {
                    isMediaNum = false;
                }
                articleType = result.getData().getArticleType();
                thumbnail = result.getData().getThumbnail();//缩略图
                titleStr = result.getData().getTitle();
                summary = result.getData().getSummary();
                if (result.getData().getCibiao() != null && result.getData().getCibiao().size() > 0) {
                    // Only the first cibiao entry is kept; an absent or empty list leaves cbName
                    // unchanged.
                    cbName = result.getData().getCibiao().get(0).getCbname();
                }
                mediaId = result.getData().getUserid();
                mediaName = result.getData().getAuthor();
                companyId = result.getData().getCompanyid();
                // Falls back to the content's cuserId when userid is empty, so that mediaId holds
                // the id used later for following, likes and the avatar link.
                if (TextUtils.isEmpty(mediaId)) {
                    mediaId = result.getData().getCuserId();
                }
                // The two follow-up queries report back through onMediaNumInfo and focusStatus.
                // Non-media content never triggers them, so its follower count stays at 0.
                if (isMediaNum) {
                    commonNewsDetailApi.queryMediaNumDetail(mediaId);
                    commonNewsDetailApi.queryFocus(mediaId);
                }
                if (result.getData().getIdentity() == 1) {
                    headVip.setVisibility(View.VISIBLE);
                } else {
                    headVip.setVisibility(View.GONE);
                }
                // Called last because initTitleData reads isMediaNum and currentFocusCount, and
                // may build the image list from the same data.
                initTitleData(result.getData());
            }
        }

        @Override
        public void onMediaNumInfo(String jsonString) {
            MediaNumberDetailResult result = JSON.parseObject(jsonString, MediaNumberDetailResult.class);
            if (result != null && result.getCode() == 0) {
                // The header name is replaced only by a non-empty value, while the title view
                // receives the value even when it is empty; initTitleData hides that title for
                // media content.
                if (!TextUtils.isEmpty(result.getData().getColorfulCloudName())) {
                    companyNameTop.setText(result.getData().getColorfulCloudName());
                }
                title.setText(result.getData().getColorfulCloudName());
                currentFocusCount = result.getData().getVolumeOfFollowed();
                timeTop.setText(String.format(Locale.CHINA, "%d粉丝", currentFocusCount));
                // Overwrites the companyId taken from the arguments or the detail response, so
                // later logs and comment bundles carry the media number's company.
                companyId = result.getData().getCompanyId();
            }
        }


        // changed tells whether the state actually flipped through a follow or unfollow call. Only
        // then is the local count adjusted, and the attention log is sent only for a new follow.
        // Example: 10 followers and a successful follow shows 11, while an unfollow at 0 stays at
        // 0.
        @Override
        public void focusStatus(boolean changed, boolean focus) {
            //关注状态刷新
            isFocused = focus;
            updateFocusBtn(focus);

            if (changed) {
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
     * Text and background are the only visible follow state; the tap handler reads isFocused, not
     * this view, to choose between follow and unfollow.
     */
    private void updateFocusBtn(boolean focus) {
        if (focus) {
            focusTop.setText("已关注");
            focusTop.setBackgroundResource(R.drawable.news_focustop_btn_selected_bg);
        } else {
            focusTop.setText("关注");
            focusTop.setBackgroundResource(R.drawable.news_focustop_btn_normal_bg);
        }
    }

    private CommentDialog commentDialog;
    private String summary;
    private String thumbnail;
    private String url;
    private String cbName;
    private int articleType;

    /**
     * Like count last reported by the interact service; the next add or cancel call passes it back
     * as countNum.
     */
    private int currentSupportNum = 0;
    /**
     * Current like state; the like tap cancels the like when this is true and adds one when it is
     * false.
     */
    private boolean checkFlag = false;
    private View view;
    /**
     * Every path of this callback re-enables like_layout, directly in failed and through
     * updateLikepicStatus otherwise. The tap handler disables it to block repeated requests.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean support, int count) {
            currentSupportNum = count;
            updateLikepicStatus(support, count);
        }

        @Override
        public void addSupportSuccess(int count) {
            // Publishes the new count and liked state on the shared ViewCountApi instance and
            // flags an item refresh there.
            ViewCountApi.getInstance().setRefreshItem(true);
            ViewCountApi.getInstance().setViewCount(count);
            ViewCountApi.getInstance().setLiked(true);
            updateLikepicStatus(true, count);
            showLikeAnim();
            currentSupportNum = count;
            likeUploadLog();
        }

        @Override
        public void cancelSupportSuccess(int count) {
            ViewCountApi.getInstance().setRefreshItem(true);
            ViewCountApi.getInstance().setViewCount(count);
            ViewCountApi.getInstance().setLiked(false);
            updateLikepicStatus(false, count);
            currentSupportNum = count;
        }

        @Override
        public void failed(boolean support) {
            like_layout.setEnabled(true);
        }
    };

    /**
     * The badge shows the count only when it is positive; for 0 or a negative count the point is
     * hidden.
     */
    private void updateLikepicStatus(boolean support, int count) {
        checkFlag = support;
        like_layout.setEnabled(true);
        if (support) {
            likePic.setImageResource(R.drawable.base_icon_like_select);
        } else {
            likePic.setImageResource(R.drawable.base_icon_like_white);
        }
        if (count > 0) {
            likePic.showPoint("" + count);
        } else {
            likePic.hidePoint();
        }
    }

    /**
     * The animator listener added in initViews hides the animation layout again when playback
     * ends.
     */
    protected void showLikeAnim() {
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.setAnimation("like_anim.json");
        lottieView.playAnimation();
    }

    /**
     * Number of images, shown as the denominator of the page counter; it is 0 when images is null.
     */
    private int maxIndex;

    /**
     * The keys written here must match those read in onCreateView. Passing an empty companyId
     * makes the fragment build its image list from the detail response instead of from the images
     * argument.
     */
    public static PicturesCollectionFragment newInstance(String docId, ArrayList<String> images, ArrayList<String> descs, String companyId) {
        PicturesCollectionFragment fragment = new PicturesCollectionFragment();
        Bundle args = new Bundle();
        args.putString("DOC_ID", docId);
        args.putStringArrayList("images", images);
        args.putStringArrayList("descs", descs);
        args.putString("companyId", companyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.news_fragment_pictures_collection_layout, container, false);
        docid = getArguments().getString("DOC_ID");
        images = getArguments().getStringArrayList("images");
        descs = getArguments().getStringArrayList("descs");
        companyId = getArguments().getString("companyId");
        initViews(view);
        addListener();
        // A non-empty companyId means the caller supplied images and descs, so the pager is built
        // at once. Otherwise fresh empty lists are created and initTitleData fills them.
        if (!TextUtils.isEmpty(companyId)) {
            isFrist = false;
            setImageList();
        } else {
            images = new ArrayList<>();
            descs = new ArrayList<>();
            isFrist = true;
        }
        // The detail query runs in both cases because it supplies the title, author and ids that
        // logging, sharing and comments need.
        commonNewsDetailApi = new CommonNewsDetailApi(docid);
        commonNewsDetailApi.setListener(commonNewsDetailListener);
        commonNewsDetailApi.queryContentByDocId();
        checkBanned();
        // The collection state is queried only for logged-in users; guests keep the default icon
        // and isCollected stays false.
        if (IService.getService(IUserData.class).isLogined()) {
            checkIsFocused();
        }
        checkLike();
        return view;
    }


    private void checkLike() {
        IService.getService(IInteract.class).checkSupport(docid, supportCallback);
    }

    /**
     * Builds a fresh statistics record from the current fields; values the detail response has not
     * filled yet are sent as null or 0. The same author and company ids fill both the document
     * fields and the attention fields.
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = docid;
        info.source = contentType;
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = companyId;
        info.docType = StatisticsInfo.getDocType(articleType);
        info.title = titleStr;
        info.type = isMediaNum ? "mthContent" : "content";
        info.pageId = "imageDetails";
        info.docUserId = mediaId;
        info.userName = mediaName;
        info.beAttentionCompanyId = companyId;
        info.beAttentionFansId = mediaId;
        return info;
    }

    private void likeUploadLog() {
        IService.getService(ILog.class).addActionLogByLike(getInfo());
    }

    private void pvUploadLog() {
        IService.getService(ILog.class).addActionLogByPv(getInfo());
    }

    private void keepUploadLog() {
        IService.getService(ILog.class).addActionLogByKeep(getInfo());
    }

    /**
     * Same record as the other logs, plus the channel derived from the chosen platform.
     */
    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    private void attentionUploadLog() {
        IService.getService(ILog.class).addActionLogByAttention(getInfo());
    }

    private ContentDetailModel.CDetailBean cDetail;

    /**
     * Runs on each successful detail response. For media content it shows the author header with
     * its avatar and hides the plain title; for other content it does the reverse. The H5 URL
     * differs by type, and both forms append the docid and "&isNew=yes".
     */
    private void initTitleData(ContentDetailModel data) {
        if (data == null) {
            return;
        }
        cDetail = data.getCDetail();
        titleStr = data.getTitle();
        if (isMediaNum) {
            title.setVisibility(View.GONE);
            ImageBinder.bind(companyPicTop, data.getFansThumbnail(), R.drawable.tx);
            companyInfoLayout.setVisibility(View.VISIBLE);
            companyNameTop.setText(data.getAuthor());
            timeTop.setText(String.format(Locale.CHINA, "%d粉丝", currentFocusCount));
            url = CommonApi.getSingleMNDetailH5Url() + data.getDocid() + "&isNew=yes";
        } else {
            url = CommonApi.getSingleDetailH5Url() + data.getDocid() + "&isNew=yes";
            title.setVisibility(View.VISIBLE);
            companyInfoLayout.setVisibility(View.GONE);
            title.setText(titleStr);
        }

        // The page-view log is sent here, after the detail fields it reads have been set.
        pvUploadLog();
        if (isFrist) {
            // Each description gets a leading space, so an image without a describe stores " " and
            // still has a caption entry. images and descs grow in step, so the same position
            // indexes both.
            for (int i = 0; i < data.getImages().size(); i++) {
                images.add("" + data.getImages().get(i).getIurl());
                descs.add(" " + (TextUtils.isEmpty(data.getImages().get(i).getDescribe()) ? "" : data.getImages().get(i).getDescribe()));
            }
            setImageList();
        }
    }

    /**
     * Creates a new adapter and registers new listeners on every call. Both paths into it leave
     * isFrist false, so the detail response does not rebuild the list.
     */
    private void setImageList() {
        isFrist = false;
        maxIndex = images == null ? 0 : images.size();
        adapter = new PicturesCollectionPagerAdapter();
        mViewPager.setAdapter(adapter);
        // The counter starts at the first page, for example "1/5" followed by the first caption.
        index.setText(String.format(Locale.CHINA, "1/%d %s", maxIndex, TextUtils.isEmpty(descs.get(0)) ? "" : descs.get(0)));
        adapter.setImgUrls(images);
        adapter.notifyDataSetChanged();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mSellectIndex = i;
                // Converts the zero-based position to a one-based one; selecting index 2 of 5
                // pages shows "3/5" plus that page's caption.
                index.setText(String.format(Locale.CHINA, "%d/%d %s", (mSellectIndex + 1), maxIndex, TextUtils.isEmpty(descs.get(i)) ? "" : descs.get(i)));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        mViewPager.setPositionListener(new FloatViewPager.OnPositionChangeListener() {
            @Override
            public void onPositionChange(int position, int positionOffset, float progress) {
                // While the pager is dragged out, the overlays fade five times faster than the
                // background. Example: progress 0.1 gives overlays 0.5 and background 0.9; from
                // progress 0.2 on, the overlays are fully transparent.
                float alpha = 1.0f - Math.min(1, progress * 5);
                mYfBottomLayout.setAlpha(alpha);
                descLayout.setAlpha(alpha);
                bottom_layout.setAlpha(alpha);
                mYfTitleLayout.setAlpha(alpha);
                mBackground.setAlpha(Math.max(0, 1 - progress));
            }

            @Override
            public void onFlingOutFinish() {
                // Dragging the image far enough to fling it out finishes the whole activity, not
                // only this fragment.
                getActivity().finish();
            }

        });
        // Reports true while the current page's PhotoView is zoomed, meaning its scale is anything
        // other than 1.0. It finds that page by looking up the view whose tag equals the selected
        // position.
        mViewPager.setDisallowInterruptHandler(() -> {
            View v = mViewPager.findViewWithTag(mSellectIndex);
            return ((PhotoView) v.findViewById(R.id.image)).getScale() != 1.0f;
        });
    }

    private void initViews(View view) {
        baseLikeAnimLayout = view.findViewById(R.id.baseLikeAnimLayout);
        lottieView = view.findViewById(R.id.lottieView);
        inputLayout = (RelativeLayout) view.findViewById(R.id.inputLayout);
        leftButton = view.findViewById(R.id.leftButton);
        mBackground = view.findViewById(R.id.background_view);
        mYfTitleLayout = view.findViewById(R.id.yf_title_layout);
        mYfBottomLayout = view.findViewById(R.id.yf_bottom_layout);
        mBackground = view.findViewById(R.id.background_view);
        mViewPager = view.findViewById(R.id.viewPager);
        index = view.findViewById(R.id.index);
        companyInfoLayout = view.findViewById(R.id.companyInfoLayout);
        companyPicTop = view.findViewById(R.id.companyPicTop);
        headVip = view.findViewById(R.id.head_vip);
        companyNameTop = view.findViewById(R.id.companyNameTop);
        timeTop = view.findViewById(R.id.timeTop);
        focusTop = view.findViewById(R.id.focusTop);
        title = view.findViewById(R.id.title);
        descLayout = view.findViewById(R.id.descLayout);
        comment_layout = view.findViewById(R.id.comment_layout);
        bottom_layout = view.findViewById(R.id.bottom_layout);
        tvComment = view.findViewById(R.id.commentContent);
        sharePic = view.findViewById(R.id.sharePic);
        focusPic = view.findViewById(R.id.focusPic);
        like_layout = view.findViewById(R.id.like_layout);
        likePic = view.findViewById(R.id.likePic);
        emptyView = view.findViewById(R.id.emptyView);
        actionLayout = view.findViewById(R.id.actionLayout);
        commentPic = view.findViewById(R.id.commentPic);
        // The comment input starts disabled. It is enabled only while the comment sheet shows,
        // through the slide listener, showComments and hideComments.
        inputLayout.setEnabled(false);
        commentLayout = view.findViewById(R.id.commentLayout);
        // The comment sheet is sized to the full screen height, while only the top two thirds of
        // that height accept drag gestures.
        int height = DPUtils.getScreenHeight(getActivity());
        commentLayout.setViewWH(height);
        commentLayout.setVisibility(View.INVISIBLE);
        commentLayout.showBottomComment(false);
        slideUp = new SlideUpBuilder(commentLayout)
                .withListeners(new SlideUp.Listener.Events() {
                    @Override
                    public void onSlide(float percent) {

                    }

                    // Keeps emptyView and the input state in step with the sheet. Hiding the sheet
                    // also forgets the selected top-level comment, so the next input replies to
                    // the document.
                    @Override
                    public void onVisibilityChanged(int visibility) {
                        if (visibility == View.GONE) {
                            emptyView.setVisibility(View.GONE);
                            inputLayout.setEnabled(false);
                            lzComment = null;
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            inputLayout.setEnabled(true);
                        }
                    }
                })
                .withTouchableAreaPx(height * 2 / 3)
                .withStartGravity(Gravity.BOTTOM)
                .withLoggingEnabled(true)
                .withGesturesEnabled(true)
                .withStartState(SlideUp.State.HIDDEN)
                .build();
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
    }

    private void addListener() {
        emptyView.setOnClickListener(this);
        tvComment.setOnClickListener(this);
        focusPic.setOnClickListener(this);
        sharePic.setOnClickListener(this);
        focusTop.setOnClickListener(this);
        companyPicTop.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        focusTop.setOnClickListener(this);
        comment_layout.setOnClickListener(this);
        // Closing from inside the comment list performs the same reset as the GONE branch of the
        // slide listener.
        commentLayout.setCloseListener(() -> {
            lzComment = null;
            emptyView.setVisibility(View.GONE);
            slideUp.hide();
        });

        commentLayout.setResetBeComment(() -> lzComment = null);
        commentLayout.setCommentListCallBack(new CommentTreeListLayout.CommentListCallBack() {

            @Override
            public void secondCreateComment(CommentInfo info) {
                beComment = new BeComment();
                beComment.setPid(info.getCommentId());
                beComment.setBeCommentedId(info.getDoCommentId());
                beComment.setBeCommentedName(info.getDoCommentName());
                beComment.setScid(info.getScid());
                showCommentDialog();
            }

            @Override
            public void setLzCommentInfo(CommentInfo info) {
                lzComment = new BeComment();
                lzComment.setPid(info.getCommentId());
                lzComment.setBeCommentedId(info.getDoCommentId());
                lzComment.setBeCommentedName(info.getDoCommentName());
                lzComment.setScid(info.getCommentId());
            }

            @Override
            public void updateCommentList(int commentsTotal, int totalNum, String commentId) {
                updateCommentSize(commentsTotal);
            }
        });
        //注册点赞监听事件
        ViewUtils.bindSingleClick(view, R.id.like_layout, v -> {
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
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * After a comment is posted, the list refresh mode depends on whether a top-level comment was
     * selected. The sheet is then opened if it is hidden, and the comment count is fetched again.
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

    private void showCommentDialog() {
        commentDialog = CommentDialog.newInstance(buidlBundle());
        commentDialog.show(getChildFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    /**
     * A null beComment means a comment on the document itself, with pid set to the docid and empty
     * target fields. Otherwise the target comment's ids and scid are passed and secondComment is
     * true. The remaining entries carry the ids and labels the dialog receives for logging.
     */
    private Bundle buidlBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("sid", docid);
        String stype = isMediaNum ? "mthContent" : "content";
        boolean isScndComt = beComment != null;
        if (beComment == null) {
            bundle.putString("pid", docid);//最后一级 直接评主稿 剩余传空串
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");
        } else {
            bundle.putString("commentId", beComment.getPid());
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
            bundle.putString("scid", beComment.getScid());
        }
        bundle.putBoolean("secondComment", isScndComt);
        bundle.putString("stype", stype);
        bundle.putString("title", titleStr);
        bundle.putString("commentLink", CommonApi.getH5Url() + docid);
        bundle.putBoolean("oldInterface", false);
        bundle.putString("companyId", companyId);
        bundle.putInt("sourceType", 0);
        bundle.putString("docCompanyId", companyId);
        bundle.putString("docUserId", mediaId);
        bundle.putString("source", contentType);
        bundle.putString("pageId", "imageDetails");
        bundle.putString("docType", StatisticsInfo.getDocType(articleType));
        bundle.putString("userName", mediaName);
        return bundle;
    }

    /**
     * The login-gated actions (follow and collect) launch login and return early, each tracking
     * the click itself, so the tracking call runs once on every path.
     */
    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            getActivity().finish();
        } else if (v == mViewPager) {

        } else if (v == focusTop) {
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(v.getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The refresh flag is set before the request; the visible state changes only when
            // focusStatus reports back.
            FocusChangeApi.getInstance().setRefreshItem(true);
            if (isFocused) {
                commonNewsDetailApi.cancelFocus(mediaId);
            } else {
                commonNewsDetailApi.addFocus(mediaId);
            }
        } else if (v == emptyView) {
            hideComments();
        } else if (v == focusPic) {
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(v.getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (isCollected) {
                cancelFocus();
            } else {
                addFocus();
            }
        } else if (v == sharePic) {
            doShare(v);
        } else if (v == comment_layout) {
            if (!slideUp.isVisible()) {
                showComments();
            } else {
                hideComments();
            }
        } else if (v == tvComment) {
            if (IService.getService(IUserData.class).isLogined()) {
                // replying to the selected top-level comment, if any
                beComment = lzComment;
                // Replies go to the top-level comment chosen in the list, if there is one, and
                // replying to one's own comment is refused with a toast. With nothing selected,
                // the dialog comments on the document.
                if (beComment != null && IService.getService(IUserData.class).getUserId().equals(beComment.getBeCommentedId())) {
                    ToastUtils.show("不能回复自己~");
                } else {
                    showCommentDialog();
                }
            } else {
                Router.launchLoginActivity(v.getContext());
            }
        } else if (v == companyPicTop) {
            Bundle bundle = new Bundle();
            bundle.putString("MEDIA_NUM_ID", mediaId);
            bundle.putString("FANS_ID", mediaId);
            Router.launchUserMediaNumDetailActivity(v.getContext(), bundle);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the comment badge every time the fragment resumes, for example after returning
        // from another screen.
        getCommentSizeTaskNew();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    private void showComments() {
        // Does nothing when the sheet is already visible. Otherwise it passes the last known count
        // and the document and author ids to the list before showing it.
        if (!slideUp.isVisible()) {
            inputLayout.setEnabled(true);
            emptyView.setVisibility(View.VISIBLE);
            commentLayout.setCommentsTotal(commentSize);
            commentLayout.setFirstDocData(docid, mediaId, true);
            slideUp.show();
        }
    }

    private void hideComments() {
        inputLayout.setEnabled(false);
        emptyView.setVisibility(View.GONE);
        slideUp.hide();
    }

    /**
     * On success the badge shows data.num. A network error resets the badge to 0, while a non-zero
     * code leaves it unchanged.
     */
    private void getCommentSizeTaskNew() {
        CommentApi.getCommentSizeTaskNew(docid, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String strData) {
                final JSONObject jObj = JSON.parseObject(strData);
                if (jObj != null && jObj.getInteger("code") == 0) {
                    int num = jObj.getJSONObject("data").getInteger("num");
                    updateCommentSize(num);
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                updateCommentSize(0);
                Log.e("TAG", "" + t.getMessage());
                t.printStackTrace();
            }
        });
    }

    /**
     * Stores the count that the comment sheet uses when it next opens, and shows it as a badge
     * that is hidden at 0 or below.
     */
    public void updateCommentSize(int commentSize) {
        this.commentSize = commentSize;
        Log.d("TAG", "comment size ;" + commentSize);
        if (commentSize > 0) {
            commentPic.showPoint("" + commentSize);
        } else {
            commentPic.hidePoint();
        }
    }

    /**
     * The share URL depends on articleType: 1 picks the media or plain H5 page, 2 picks the
     * picture page, and any other type leaves the base empty. The listeners are registered on the
     * shared share service before share is called.
     */
    private void doShare(final View view) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = thumbnail;
        shareInfo.title = titleStr;
        shareInfo.description = TextUtils.isEmpty(summary) ? " " : summary;
        String currentUrl = "";
        if (articleType == 1) {
            if (isMediaNum) {
                currentUrl = CommonApi.getH5MNUrl() + docid + "&isNew=yes";
            } else {
                currentUrl = CommonApi.getH5Url() + docid + "&isNew=yes";
            }
        } else if (articleType == 2) {
            currentUrl = CommonApi.getNewPicureH5Url() + docid + "&isNew=yes";
        }
        // The shared link and the copied link both append "&downloadTips=true" to the same base
        // URL.
        shareInfo.pathUrl = currentUrl + "&downloadTips=true";
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo info) {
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
        shareInfo.copyShow = true;
        shareInfo.reportShow = false;
        // Copied into an effectively final local because the anonymous listener captures it.
        String finalCurrentUrl = currentUrl;
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                String copyUrl = finalCurrentUrl + "&downloadTips=true";
                CopyUtils.copy(RippleApi.getInstance().getContext(), copyUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });
        IService.getService(IShare.class).share((Activity) view.getContext(), shareInfo);
    }

    /**
     * Posts the docid in a one-element list. A non-empty data array marks the document's comments
     * as closed and disables the input bar. Error responses are ignored, which leaves the bar as
     * laid out.
     */
    private void checkBanned() {
        String url = Api.queryArticleIsNoComment();
        List<String> list = new ArrayList<>();
        list.add(docid);
        JSONObject pramJson = new JSONObject();
        pramJson.put("docids", list);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, pramJson.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String strData) {
                Log.e("yap", "----" + strData);
                JSONObject jObj = JSON.parseObject(strData);
                if (jObj != null && jObj.getInteger("code") == 0) {
                    JSONArray jsonArray = jObj.getJSONArray("data");
                    if (jsonArray != null && jsonArray.size() > 0) {
                        tvComment.setText("评论已关闭");
                        tvComment.setEnabled(false);
                    } else {
                        tvComment.setText(R.string.comment_hint);
                        tvComment.setEnabled(true);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable t) {

            }
        });
    }

    /**
     * Sends the docid as beFollowedId and reads data.checkFlag into isCollected. That value
     * chooses the focusPic icon and decides whether the next tap adds the document to the
     * collection or removes it.
     */
    private void checkIsFocused() {

        String url = CommonApi.isFocus();
        JSONObject pramJson = new JSONObject();
        pramJson.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        pramJson.put("timeStamp", System.currentTimeMillis());
        pramJson.put("beFollowedId", docid);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, pramJson.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String strData) {
                final JSONObject jObj = JSON.parseObject(strData);
                if (jObj != null && jObj.getInteger("code") == 0) {
                    isCollected = jObj.getJSONObject("data").getBoolean("checkFlag");
                    if (isCollected) {
                        focusPic.setImageResource(R.drawable.news_icon_collection_s);
                    } else {
                        focusPic.setImageResource(R.drawable.news_white_icon_save);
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
     * Removes the document from the collection. isCollected and the icon change only on code 0,
     * and both failure kinds show the same toast.
     */
    private void cancelFocus() {
        String url = CommonApi.cancelFocus();
        JSONObject pramJson = new JSONObject();
        pramJson.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        pramJson.put("timeStamp", System.currentTimeMillis());
        pramJson.put("beFollowedId", docid);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, pramJson.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String strData) {
                Log.e("TAG", "" + strData);
                final JSONObject jObj = JSON.parseObject(strData);
                if (jObj != null && jObj.getInteger("code") == 0) {
                    ToastUtils.show("取消收藏成功");
                    isCollected = false;
                    focusPic.setImageResource(R.drawable.news_white_icon_save);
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
     * Collects the document with extra display data: the thumbnail, an H5 link chosen by
     * articleType (1 gives the media or plain page, any other value the picture page), and the
     * header name as author. If the header still shows the placeholder literal, author is sent
     * empty.
     */
    private void addFocus() {
        JSONObject pramJson = new JSONObject();
        pramJson.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        pramJson.put("timeStamp", "" + System.currentTimeMillis());
        pramJson.put("beFollowedId", docid);
        pramJson.put("beFollowedName", titleStr);
        pramJson.put("beFollowedType", "collection");
        JSONObject others = new JSONObject();
        others.put("thumbnail", thumbnail);
        others.put("url", articleType == 1 ? (isMediaNum ? CommonApi.getH5MNUrl() + docid + "&isNew=yes" : CommonApi.getH5Url() + docid +
                "&isNew=yes") : CommonApi.getNewPicureH5Url() + docid + "&isNew=yes");
        others.put("type", "CLOUDTYPE");
        others.put("author", ("详情".equals(companyNameTop.getText().toString())) ? "" : companyNameTop.getText().toString());
        others.put("isNew", "yes");
        pramJson.put("others", others);
        String url = CommonApi.addFocus();
        // The analytics call is wrapped so that an exception from it cannot stop the collection
        // request.
        try {
            IService.getService(ISensors.class).clickAction(docid, titleStr, "收藏");
        } catch (Exception e) {
        }
        Log.d("http", "url: " + url);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, pramJson.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String strData) {
                Log.e("TAG", "" + strData);
                final JSONObject jObj = JSON.parseObject(strData);
                if (jObj != null && jObj.getInteger("code") == 0) {
                    ToastUtils.show("收藏成功");
                    isCollected = true;
                    focusPic.setImageResource(R.drawable.news_icon_collection_s);
                    // The keep log is sent only after the server confirms the collection.
                    keepUploadLog();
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
     * The like request carries the visible title text, the author id as sid and the last known
     * count; the result arrives in supportCallback.
     */
    private void addLike() {
        SupportInfo info = new SupportInfo();
        info.id = docid;
        info.name = title.getText().toString();
        info.type = "content";
        info.countType = "support";
        info.sid = mediaId;
        info.countNum = currentSupportNum;
        IService.getService(IInteract.class).addSupportNew(info, supportCallback);
    }


    /**
     * Carries the same fields as addLike except sid, which is not set here.
     */
    private void cancelLike() {
        SupportInfo info = new SupportInfo();
        info.id = docid;
        info.name = title.getText().toString();
        info.type = "content";
        info.countType = "support";
        info.countNum = currentSupportNum;
        IService.getService(IInteract.class).cancelSupportNew(info, supportCallback);
    }

    /**
     * This override and the two below only forward lifecycle and visibility changes to the
     * analytics auto-track helper after calling the base implementation.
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
