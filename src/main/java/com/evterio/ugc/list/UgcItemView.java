/*
 * Renders one user post as a list row: avatar, name, relative time, HTML body text, one media
 * block and like and comment counts. setData fills every widget from a UgcModel and then asks the
 * interaction service for the current like state. The like button calls addLike or cancelLike.
 * Every reply goes to the shared supportCallback, which updates checkFlag, the model's like count
 * and the icon. Image, video and like actions also send a page-view statistic through pvUploadLog,
 * which reads the bound model.
 */
package com.evterio.ugc.list;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.model.Image;
import com.evterio.base.business.model.Video;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.ReportDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.SingleFitterImageView;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.ugc.R;
import com.evterio.ugc.model.UgcModel;
import com.jaeger.library.SelectableTextHelper;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 帖子item view
 */
public class UgcItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Constructor context, kept for the login route and the report dialog opened from the report
     * button.
     */
    private Context context;
    private TextView name;
    private TextView intro;
    private ImageView userPic;
    private ImageView videoImage;
    private ImageView likeImage;
    private TextView createTime;
    private NineGridView nineGridView;
    private SingleFitterImageView oneImage;
    private TextView expandableTextView;
    private TextView expandTip;
    private FrameLayout videoLayout;
    private LinearLayout likeLayout;
    private TextView likeCount;
    private TextView comment_size;
    /**
     * Post most recently bound by setData. Every listener reads it at click or reply time, so
     * setData must run before any click is possible.
     */
    private UgcModel ugcModel;
    /**
     * True while the body text is cut to three lines. Each bind recomputes it once the text is
     * measured, and the expand tip flips it.
     */
    private boolean isClose = false;
    /**
     * Whether the user has liked this post, as last reported through supportCallback. A tap on the
     * like area cancels the like when true and adds one when false.
     */
    private boolean checkFlag;
    private TextView tvReport;

    public UgcItemView(Context context) {
        this(context, null);
    }

    public UgcItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        // The layout must be inflated into this view before initViews, because findViewById only
        // searches children that already exist.
        inflate(context, R.layout.ugc_note_item_layout, this);
        this.context = context;
        initViews();
        // Runs after initViews, since every listener attaches to a view that initViews looked up.
        addListener();
    }

    /**
     * 添加监听器
     */
    private void addListener() {
        videoLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to the login screen, and no request is made.
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(v.getContext());
                } else {
                    // Stays disabled until supportCallback's addSupportSuccess,
                    // cancelSupportSuccess or failed re-enables it, so repeated taps cannot queue
                    // another request while one is pending.
                    v.setEnabled(false);
                    if (checkFlag) {
                        cancelLike();
                    } else {
                        addLike();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        expandTip.setOnClickListener(onClickListener);
        tvReport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reporting needs a logged-in user. Otherwise the login screen opens instead of
                // the dialog.
                if (!IService.getService(IUserData.class).isLogined()) {
                    //未登录 去登陆页面
                    Router.launchLoginActivity(context);
                } else {
                    ReportDialog reportDialog = new ReportDialog(context);
                    // The report names the post's company id and document id under the UGC report
                    // type.
                    reportDialog.setContentInfo(ugcModel.getCompanyid(), ugcModel.getDocid(), ReportInfo.REPORT_UGC);
                    reportDialog.show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 初始化view
     */
    private void initViews() {
        name = (TextView) findViewById(R.id.name);
        intro = (TextView) findViewById(R.id.intro);
        createTime = (TextView) findViewById(R.id.time);
        tvReport = findViewById(R.id.tv_ugc_report);
        userPic = (ImageView) findViewById(R.id.thumbnail);
        videoImage = (ImageView) findViewById(R.id.videoImage3);
        likeImage = (ImageView) findViewById(R.id.likeImage);
        nineGridView = (NineGridView) findViewById(R.id.nineGrid);
        oneImage = (SingleFitterImageView) findViewById(R.id.oneImage);
        expandableTextView = findViewById(R.id.comment);
        expandTip = findViewById(R.id.expandTip);
        videoLayout = findViewById(R.id.videoLayout);

        likeLayout = findViewById(R.id.likeLayout);
        likeCount = findViewById(R.id.like);
        comment_size = findViewById(R.id.comment_size);

        // Lets the user long-press and select the body text. A plain tap on it hides any open
        // selection handles.
        SelectableTextHelper.setTextSelectable(expandableTextView);
        expandableTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectableTextHelper.hideShowingTextSelector();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 设置item view数据
     *
     * @param ugcModel 帖子数据
     */
    public void setData(final UgcModel ugcModel) {
        this.ugcModel = ugcModel;
        List<Image> imageList = ugcModel.getImages();
        List<Video> videoList = ugcModel.getVideos();
        // One media block is chosen in priority order: exactly one image uses the single image
        // view, two or more use the grid, and videos are used only when there are no images. With
        // neither, all three blocks are hidden.
        if (imageList != null && imageList.size() == 1) {
            oneImage.setVisibility(View.VISIBLE);
            nineGridView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            Image image = imageList.get(0);
            String imageUrl = image.getIurl();
            // updateWH sizes the single image view from the image URL.
            oneImage.updateWH(imageUrl);
            oneImage.setClickListener(new SingleFitterImageView.ClickListener() {
                @Override
                public void onClick() {
                    pvUploadLog();
                }
            });
        } else if (imageList != null && imageList.size() > 0) {
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            nineGridView.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            oneImage.setVisibility(View.GONE);
            for (Image image : imageList) {
                ImageInfo imgInfo = new ImageInfo();

                // GIFs keep their full URL as the thumbnail. Other images get the middle-size
                // variant from ImageSizeUtils, while the preview always opens the original URL.
                if (UrlUtils.isGif(image.getIurl())) {//判断是否是gif 格式
                    imgInfo.setThumbnailUrl(image.getIurl());
                } else {
                    imgInfo.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(image.getIurl(), ImageSizeUtils.TYPE_MIDDLE));
                }

                imgInfo.setBigImageUrl(image.getIurl());
                imageInfo.add(imgInfo);
            }
            NineGridViewClickAdapter nineGridViewClickAdapter = new NineGridViewClickAdapter(getContext(), imageInfo);
            nineGridViewClickAdapter.setClickListener(new NineGridViewClickAdapter.ClickListener() {
                @Override
                public void onClick() {
                    pvUploadLog();
                }
            });
            nineGridView.setAdapter(nineGridViewClickAdapter);
        } else if (videoList != null && videoList.size() > 0) {
            nineGridView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            oneImage.setVisibility(View.GONE);
            // The thumbnail is half the screen width with a 9:14 aspect. For a 1080 px screen,
            // width is 540 and height is 540 * 14 / 9 = 840.
            ViewGroup.LayoutParams lp = videoImage.getLayoutParams();
            lp.width = DPUtils.getScreenWidth(getContext()) / 2;
            lp.height = lp.width * 14 / 9;
            videoImage.setLayoutParams(lp);
            // Only the first video's h5 URL is used for the thumbnail.
            ImageBinder.bindThumbFromVideo(videoImage, ugcModel.getVideos().get(0).getVh5url(), R.drawable.default_img);
        } else {
            nineGridView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            oneImage.setVisibility(View.GONE);
        }

        // An empty avatar URL and the default avatar URL both load the default, with R.drawable.tx
        // as the placeholder.
        if (TextUtils.isEmpty(ugcModel.getUgc_headimgurl())) {
            ImageBinder.bindCircleImage(userPic, OnAirConsts.defaultHeadUrl, R.drawable.tx);
        } else if (OnAirConsts.defaultHeadUrl.equals(ugcModel.getUgc_headimgurl())) {
            ImageBinder.bindCircleImage(userPic, OnAirConsts.defaultHeadUrl, R.drawable.tx);
        } else {
            ImageBinder.bindCircleImage(userPic, ugcModel.getUgc_headimgurl(), R.drawable.tx);
        }

        // Falls back to the author field when the display name is empty.
        name.setText(!TextUtils.isEmpty(ugcModel.getUgc_name()) ? ugcModel.getUgc_name() : ugcModel.getAuthor());

        createTime.setText(RelativeDateFormat.format(ugcModel.getCtime()));

        if (!TextUtils.isEmpty(ugcModel.getSrcontent())) {
            // Max lines are reset to unbounded before measuring. A recycled view may still be cut
            // to three lines, and then getLineCount would never reach 10.
            expandableTextView.setMaxLines(Integer.MAX_VALUE);
            expandableTextView.setText(Html.fromHtml(ugcModel.getSrcontent()));
            // Posted so the line count is read after layout. Text of 10 or more lines is cut to 3
            // and shows the expand tip. Shorter text stays whole.
            expandableTextView.post(new Runnable() {
                @Override
                public void run() {
                    if (expandableTextView.getLineCount() >= 10) {
                        expandTip.setVisibility(View.VISIBLE);
                        expandableTextView.setMaxLines(3);
                        isClose = true;
                    } else {
                        expandTip.setVisibility(View.GONE);
                        isClose = false;
                    }
                }
            });
            expandableTextView.setVisibility(View.VISIBLE);
        } else {
            expandTip.setVisibility(View.GONE);
            expandableTextView.setVisibility(View.GONE);
        }

        // The label shows the word 点赞 for zero likes, and a space plus the count otherwise. For
        // example, 12 likes gives " 12". The comment label follows the same rule with 评论.
        String likeStr = "点赞";
        if (ugcModel.getLikeNum() > 0 && !TextUtils.isEmpty(ugcModel.getLikeNum() + "")) {
            likeStr = " " + ugcModel.getLikeNum() + "";
        }

        String commentStr = "评论";
        if (ugcModel.getCommentNum() > 0 && !TextUtils.isEmpty(ugcModel.getCommentNum() + "")) {
            commentStr = " " + ugcModel.getCommentNum() + "";
        }
        likeCount.setText(likeStr);
        comment_size.setText(commentStr);

        // Runs last, so the like state and count reported by the service overwrite the label just
        // set from the model.
        checkLike();
    }

    /**
     * 展开-收起 listener
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // While collapsed, the text expands fully and the tip reads 收起. While expanded, it is
            // cut back to three lines and reads 展开. isClose then flips.
            if (isClose) {
                expandTip.setText("收起");
                expandableTextView.setMaxLines(Integer.MAX_VALUE);
            } else {
                expandTip.setText("展开");
                expandableTextView.setMaxLines(3);
            }
            isClose = !isClose;
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };


    @Override
    public void onClick(View v) {
        // Only the video block is registered with this listener, so other ids just record the
        // click.
        if (v.getId() == R.id.videoLayout) {
            String videoPath = "";
            // Takes the first video with a non-empty play URL. If none has one, the last video's
            // value is passed to the player.
            for (Video video : ugcModel.getVideos()) {
                videoPath = video.getVurl();
                if (!TextUtils.isEmpty(videoPath)) {
                    break;
                }
            }
            JZVideoPlayerStandard.startFullscreen(v.getContext(), JZVideoPlayerStandard.class, videoPath);
            pvUploadLog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void pvUploadLog() {
        // Builds one page-view record tied to the bound post and the current user, with source and
        // type "ugc" and page id "ugcList".
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.docId = ugcModel.getDocid();
        statisticsInfo.source = "ugc";
        statisticsInfo.userId = IService.getService(IUserData.class).getUserId();
        statisticsInfo.docCompanyId = ugcModel.getCompanyid();
        statisticsInfo.docType = StatisticsInfo.getDocType(-2);
        statisticsInfo.title = ugcModel.getTitle();
        statisticsInfo.type = "ugc";
        statisticsInfo.pageId = "ugcList";
        statisticsInfo.docUserId = ugcModel.getUserid();
        statisticsInfo.userName = ugcModel.getAuthor();
        IService.getService(ILog.class).addActionLogByPv(statisticsInfo);
    }

    /**
     * With support true and a stored count of zero or less, the label shows "1". Otherwise it
     * shows the count, or 点赞 when the count is zero or less. The icon switches between the
     * selected and plain like drawables.
     */
    private void updateLike(boolean support) {
        String likeStr = "点赞";
        if (support) {
            if (ugcModel.getLikeNum() <= 0) {
                likeCount.setText("1");
            } else {
                likeStr = ugcModel.getLikeNum() > 0 ? ugcModel.getLikeNum() + "" : likeStr;
                likeCount.setText(likeStr);
            }
            likeImage.setImageResource(R.drawable.base_icon_like_select);
        } else {
            likeStr = ugcModel.getLikeNum() > 0 ? ugcModel.getLikeNum() + "" : likeStr;
            likeCount.setText(likeStr);
            likeImage.setImageResource(R.drawable.base_icon_like);
        }
    }

    private void checkLike() {
        // The requested model is captured before the asynchronous call. supportStatus is applied
        // only if this view still shows that same post, so a recycled row rebound to another post
        // ignores the stale reply.
        final UgcModel requested = ugcModel;
        IService.getService(IInteract.class)
                .checkSupport(ugcModel.getDocid(), new SupportCallback() {
                    @Override
                    public void supportStatus(boolean checked, int likeNum) {
                        if (requested == ugcModel) {
                            supportCallback.supportStatus(checked, likeNum);
                        }
                    }

                    @Override
                    public void addSupportSuccess(int likeNum) {
                        supportCallback.addSupportSuccess(likeNum);
                    }

                    @Override
                    public void cancelSupportSuccess(int likeNum) {
                        supportCallback.cancelSupportSuccess(likeNum);
                    }

                    @Override
                    public void failed(boolean checked) {
                        supportCallback.failed(checked);
                    }
                });
    }

    private void addLike() {
        SupportInfo supportInfo = new SupportInfo();
        // The document id fills both id and sid, and the post text is sent as the name. cancelLike
        // sends the same fields except sid.
        supportInfo.id = ugcModel.getDocid();
        supportInfo.name = ugcModel.getSrcontent();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.sid = ugcModel.getDocid();
        IService.getService(IInteract.class)
                .addSupport(supportInfo, supportCallback);
    }

    private void cancelLike() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = ugcModel.getDocid();
        supportInfo.name = ugcModel.getSrcontent();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        IService.getService(IInteract.class)
                .cancelSupport(supportInfo, supportCallback);
    }

    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean checked, int likeNum) {
            // Takes both the liked flag and the count from the service. This does not re-enable
            // likeLayout, which only the tap path disables.
            checkFlag = checked;
            ugcModel.setLikeNum(likeNum);
            updateLike(checked);
        }

        @Override
        public void addSupportSuccess(int likeNum) {
            likeLayout.setEnabled(true);
            checkFlag = true;
            // The count is raised locally by one from the stored model value. The likeNum argument
            // is not used.
            ugcModel.setLikeNum(ugcModel.getLikeNum() + 1);
            updateLike(true);

            AddLikeEvent addLikeEvent = new AddLikeEvent();
            addLikeEvent.add = 1;
            // The list fragment's onLikeAnimPlay receives this event and plays the like animation
            // when add is 1.
            EventBus.getDefault().post(addLikeEvent);
            pvUploadLog();
        }

        @Override
        public void cancelSupportSuccess(int likeNum) {
            likeLayout.setEnabled(true);
            checkFlag = false;
            // After a cancel, the count comes from the service's likeNum rather than from a local
            // decrement.
            ugcModel.setLikeNum(likeNum);
            updateLike(false);
        }

        @Override
        public void failed(boolean checked) {
            // On failure only the button is re-enabled. checkFlag, the count and the icon keep
            // their previous values.
            likeLayout.setEnabled(true);
        }
    };
}
