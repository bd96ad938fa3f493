/*
 * A list-row view that shows one of three kinds of entry in a single inflated layout: a dynamic
 * (DynamicInfo), a post (PostModel) or a comment (CommentInfo). Each row has an avatar, a name, a
 * relative time, collapsible text, a media area and like/comment/share counters. The setters
 * record the active model through isNew and itemType, and the click handlers and like callbacks
 * read those fields later. The like flow runs from checkLike, addLike or cancelLike to the
 * IInteract service, through boundCallback, and into supportCallback, which updates the model and
 * checkFlag and then calls updateLike to redraw. Host code receives taps and like events through
 * the optional listener setters.
 */
package com.evterio.base.business.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.evterio.base.R;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.SingleFitterImageView;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.ViewUtils;
import com.jaeger.library.SelectableTextHelper;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The same instance can be rebound many times, so each setter overwrites the shared fields.
 * Anything a setter does not touch, such as itemType when the one-argument setDynamic is used,
 * keeps its value from the previous bind.
 */
public class NoteItemView extends LinearLayout {

    protected NineGridView nineGrid;
    protected ImageView thumbnail;
    protected TextView name;
    protected TextView time;
    protected TextView content;
    protected TextView expandTip;
    protected TextView like;
    protected TextView comment_size;
    protected TextView location;
    private FrameLayout videoLayout;
    private SingleFitterImageView oneImage; //适应图
    private RelativeLayout likeLayout;
    private RelativeLayout commentLayout;
    private LinearLayout shareLayout;
    private ImageView videoImage1;
    private ImageView videoImage2;
    private ImageView adminImage;
    private ImageView likeImage;
    private ImageView isTop;

    /**
     * True while the content is clamped to 3 lines. The posted measuring runnables set it, and the
     * expandTip listener flips it.
     */
    private boolean isClose = false;
    /**
     * Whether the current user has liked the bound entry. Only supportCallback writes it, and the
     * like tap reads it to choose between cancelLike and addLike.
     */
    private boolean checkFlag;// 检查是否被点赞

    /**
     * The setters assign 2 for a comment and 3 for a post, and setDynamic takes whatever the
     * caller passes. Type 1 reads likeNum and the author thumbnail, other types read the statistic
     * bean, and 0 (the default) is the only value for which an avatar tap navigates.
     */
    private int itemType;// 1 动态 2评论 3帖子

    /**
     * Chooses whether the like requests and the video tap read item or postModel. setCommentData
     * also sets it false, so after a comment bind those paths read postModel.
     */
    private boolean isNew = true;//true 新接口 false 旧接口
    private DynamicInfo item;
    private PostModel postModel;
    private CommentInfo data;
    private String type;
    /**
     * Only setPostData reads this, where 3 hides the comment counter. Set it before calling
     * setPostData.
     */
    private int labelType;

    private TextView tvCircleName;

    private View viewLine;

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public NoteItemView(Context context) {
        this(context, null);
    }

    /**
     * The layout must be inflated into this view before initViews, because every findViewById
     * lookup there depends on it. The click listeners are attached once per instance and read the
     * fields at click time.
     */
    public NoteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.base_common_note_item_layout, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        initViews();

        // 点击视频全屏播放
        videoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the first non-empty URL. In new mode a null bean is skipped but does not
                // clear an earlier value. For example, [null, {vurl:""}, {vurl:"a"}] gives "a". If
                // no entry has a URL, the empty initial value is passed to the player.
                String videoUrl = "";
                if (isNew) {
                    for (DynamicInfo.VideosBean v1 : item.getVideos()) {
                        if (v1 != null) {
                            videoUrl = v1.getVurl();
                        }
                        if (!TextUtils.isEmpty(videoUrl)) {
                            break;
                        }
                    }
                } else {
                    for (String url : postModel.getVideos()) {
                        videoUrl = url;
                        if (!TextUtils.isEmpty(videoUrl)) {
                            break;
                        }
                    }
                }
                // These are static fields on JZVideoPlayer, so forcing portrait here affects every
                // player in the process, not only this one.
                JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                JZVideoPlayerStandard.startFullscreen(v.getContext(), JZVideoPlayerStandard.class, videoUrl);
                // Always reports the dynamic field item, whatever the value of isNew.
                if (pvAddListener != null) {
                    pvAddListener.doAdd(item);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 分享
        shareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both share listeners may be set, and each one receives its own model type
                // together with the tapped view.
                if (shareOnclickListener != null) {
                    shareOnclickListener.doShare(postModel, v);
                }
                if (shareClickListener != null) {
                    shareClickListener.doShare(item, v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ViewUtils.bindSingleClick(this,R.id.likeLayout,new ViewUtils.SingleOnClicklistener(){
            @Override
            public void onClick(View v) {
                // The layout is disabled so a second tap cannot send a duplicate request. It is
                // enabled again by addSupportSuccess, cancelSupportSuccess or failed, or by
                // boundCallback when the response is for an item that is no longer bound.
                v.setEnabled(false);
                if (checkFlag) {
                    cancelLike();
                } else {
                    addLike();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 内容展开/收起
        expandTip.setOnClickListener(onClickListener);
    }

    /**
     * When the text is collapsed, this removes the line cap and shows the collapse label.
     * Otherwise it clamps the text to 3 lines and shows the expand label. The flag is flipped
     * afterwards so the next tap reverses the change.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isClose) {
                expandTip.setText("收起");
                content.setMaxLines(Integer.MAX_VALUE);
            } else {
                expandTip.setText("展开");
                content.setMaxLines(3);
            }
            isClose = !isClose;
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Looks up every child once and applies the styling that never changes: the main colour on
     * expandTip and a visible bottom line.
     */
    private void initViews() {
        thumbnail = (ImageView) findViewById(R.id.thumbnail);
        videoLayout = (FrameLayout) findViewById(R.id.videoLayout);
        likeLayout = (RelativeLayout)findViewById(R.id.likeLayout);
        commentLayout = (RelativeLayout)findViewById(R.id.commentLayout);
        shareLayout = (LinearLayout)findViewById(R.id.shareLayout);
        videoImage1 = (ImageView) findViewById(R.id.videoImage1);
        videoImage2 = (ImageView) findViewById(R.id.videoImage2);
        adminImage = (ImageView) findViewById(R.id.adminImage);
        likeImage = (ImageView) findViewById(R.id.likeImage);
        isTop = (ImageView)findViewById(R.id.isTop);

        name = (TextView) findViewById(R.id.name);
        time = (TextView) findViewById(R.id.time);
        content = (TextView) findViewById(R.id.content);
        expandTip = (TextView) findViewById(R.id.expandTip);
        expandTip.setTextColor(MainColorUtils.getMainColor(getContext()));
        like = (TextView) findViewById(R.id.like);
        location = (TextView) findViewById(R.id.location);
        comment_size = (TextView) findViewById(R.id.comment_size);

        nineGrid = (NineGridView) findViewById(R.id.nineGrid);
        oneImage = (SingleFitterImageView) findViewById(R.id.oneImage);
        tvCircleName = (TextView) findViewById(R.id.item_master_type);
        viewLine = findViewById(R.id.view_bottom_line);
        viewLine.setVisibility(VISIBLE);

        // The text can be long-pressed for selection, and a plain tap on it dismisses any selector
        // that is showing.
        SelectableTextHelper.setTextSelectable(content);
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectableTextHelper.hideShowingTextSelector();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // 头像进入媒体号详情
        thumbnail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only itemType 0 opens the media-number detail page, and it passes the same
                // userid under both bundle keys.
                if (itemType == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("MEDIA_NUM_ID", item.getUserid());
                    bundle.putString("FANS_ID", item.getUserid());
                    Router.launchUserMediaNumDetailActivity(v.getContext(), bundle);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Binds a comment. Share and like are made INVISIBLE rather than GONE, so the row keeps their
     * space. This method does not touch the video, single-image, badge or circle views, and it
     * does not call checkLike.
     */
    public void setCommentData(CommentInfo data, String type) {
        isNew = false;
        itemType = 2;
        this.data = data;
        this.type = type;
        shareLayout.setVisibility(INVISIBLE);
        likeLayout.setVisibility(INVISIBLE);

        ImageBinder.bindCircleImage(thumbnail, data.getDoCommentPortrait(), R.drawable.default_img);
        name.setText(data.getDoCommentName());
        time.setText(RelativeDateFormat.format(data.getCtime()));

        if (!TextUtils.isEmpty(data.getContent())) {
            content.setVisibility(VISIBLE);
            content.setText(data.getContent());
            // The line cap is removed first so that the posted runnable, which runs after layout,
            // counts the full wrapped text. With 12 lines the text collapses to 3 and the expand
            // tip is shown. With 9 lines it stays fully shown and the tip is hidden.
            content.setMaxLines(Integer.MAX_VALUE);
            expandTip.setText("展开");
            content.post(new Runnable() {
                @Override
                public void run() {
                    if (content.getLineCount() >= 10) {
                        expandTip.setVisibility(VISIBLE);
                        content.setMaxLines(3);
                        isClose = true;
                    } else {
                        expandTip.setVisibility(GONE);
                        isClose = false;
                    }
                }
            });
        } else {
            content.setVisibility(GONE);
        }

        List<String> images = data.getImages();
        if (images != null && images.size() > 0) {
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            nineGrid.setVisibility(VISIBLE);
            for (String url : images) {
                ImageInfo info = new ImageInfo();
                // A GIF URL is kept unchanged as the thumbnail so it can still animate. Other URLs
                // are rewritten to the middle size, and the large preview always uses the original
                // URL.
                if(UrlUtils.isGif(url)) {
                    info.setThumbnailUrl(url);
                }else {
                    info.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(url, ImageSizeUtils.TYPE_MIDDLE));
                }
                info.setBigImageUrl(url);
                imageInfo.add(info);
            }
            NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(getContext(), imageInfo);
            nineGrid.setAdapter(adapter);
        } else {
            nineGrid.setVisibility(GONE);
        }
    }

    /**
     * Binds a post. Like and comment counts come from postModel, and the like state is fetched
     * afterwards through checkLike.
     */
    public void setPostData(PostModel postModel) {
        isNew = false;
        itemType = 3;
        this.postModel = postModel;
        shareLayout.setVisibility(VISIBLE);
        ImageBinder.bindCircleImage(thumbnail, postModel.getReleasePortrait(), R.drawable.default_img);
        name.setText(postModel.getReleaseName());
        time.setText(RelativeDateFormat.format(postModel.getCtime()));

        if (!TextUtils.isEmpty(postModel.getContent())) {
            content.setVisibility(VISIBLE);
            content.setText(postModel.getContent());
            content.setMaxLines(Integer.MAX_VALUE);
            expandTip.setText("展开");
            // Uses the same 10-line measure-after-layout rule as the comment and dynamic binds.
            content.post(new Runnable() {
                @Override
                public void run() {
                    if (content.getLineCount() >= 10) {
                        expandTip.setVisibility(VISIBLE);
                        content.setMaxLines(3);
                        isClose = true;
                    } else {
                        expandTip.setVisibility(GONE);
                        isClose = false;
                    }
                }
            });
        } else {
            content.setVisibility(GONE);
        }

        // 图片或视频
        List<String> images = postModel.getImages();
        List<String> videos = postModel.getVideos();
        // Images take precedence, so a post that has both images and videos shows only the grid.
        if (images != null && images.size()> 0) {
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            nineGrid.setVisibility(VISIBLE);
            videoLayout.setVisibility(GONE);
            oneImage.setVisibility(GONE);
            for (String url : images) {
                ImageInfo info = new ImageInfo();
                if(UrlUtils.isGif(url)) {
                    info.setThumbnailUrl(url);
                }else {
                    info.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(url, ImageSizeUtils.TYPE_MIDDLE));
                }
                info.setBigImageUrl(url);
                imageInfo.add(info);
            }
            NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(getContext(), imageInfo);
            // The grid tap listener does nothing for posts, unlike setDynamic, which reports the
            // tap to pvAddListener.
            adapter.setClickListener(new NineGridViewClickAdapter.ClickListener() {
                @Override
                public void onClick() {
                }
            });
            nineGrid.setAdapter(adapter);
        } else if (videos != null && videos.size() > 0) {
            nineGrid.setVisibility(GONE);
            videoLayout.setVisibility(VISIBLE);
            videoImage1.setVisibility(VISIBLE);
            videoImage2.setVisibility(GONE);
            oneImage.setVisibility(GONE);
            ViewGroup.LayoutParams params = videoImage1.getLayoutParams();
            // The portrait cover is half the screen width and 14/9 as tall. For example, a 1080 px
            // screen gives 540 × 840.
            params.width = DPUtils.getScreenWidth(getContext()) / 2;
            params.height = params.width * 14 / 9;
            videoImage1.setLayoutParams(params);
            // The cover is taken from the first video URL itself, since a post supplies no
            // separate thumbnail.
            ImageBinder.bindThumbFromVideo(videoImage1, postModel.getVideos().get(0), R.drawable.default_img);
        } else {
            nineGrid.setVisibility(GONE);
            videoLayout.setVisibility(GONE);
        }

        // 是否为官方账号
        if("user".equals(postModel.getReleaseType())){
            adminImage.setVisibility(VISIBLE);
        }else{
            adminImage.setVisibility(GONE);
        }

        String likeNum = "点赞";
        String commentNum = "评论";
        // A count of 0 or below keeps the label text, so a like count of 5 shows "5" but 0 shows
        // the like label.
        if (postModel.getLikeNum() > 0) {
            likeNum = postModel.getLikeNum() + "";
        }
        if (postModel.getCommentNum() > 0) {
            commentNum = postModel.getCommentNum() + "";
        }

        like.setText(likeNum);
        comment_size.setText(commentNum);

        if(postModel.getIsTop() == 1){
            isTop.setVisibility(VISIBLE);
        }else{
            isTop.setVisibility(GONE);
        }

        // labelType must already be set at this point, because it is read only here.
        if (labelType == 3) {
            commentLayout.setVisibility(GONE);
        }else {
            commentLayout.setVisibility(VISIBLE);
        }

        // Sends an asynchronous check. The reply reaches supportStatus, which sets checkFlag and
        // redraws the like icon and count.
        checkLike();
    }

    /**
     * The count text is chosen the same way in both branches; isCheck only switches the icon. New
     * items other than itemType 1 read statistic.support if a statistic exists, otherwise likeNum. Posts read
     * postModel.likeNum. A count of 0 shows the label text instead.
     */
    private void updateLike(boolean isCheck) {
        String likeNum = "点赞";
        if (isCheck) {
            if (isNew) {
                if (itemType != 1 && item.getStatistic() != null) {
                    if (item.getStatistic().getSupport() > 0) {
                        likeNum = item.getStatistic().getSupport() + "";
                    }
                    like.setText(likeNum);
                } else {
                    if (item.getLikeNum() > 0) {
                        likeNum = item.getLikeNum() + "";
                    }
                    like.setText(likeNum);
                }
            } else {
                if (postModel.getLikeNum() > 0) {
                    likeNum = postModel.getLikeNum() + "";
                }
                like.setText(likeNum);
            }
            // The count text is the same in both branches; only this icon differs between liked
            // and unliked.
            likeImage.setImageResource(R.drawable.base_icon_like_select);
        } else {

            if (isNew) {
                if (itemType != 1 && item.getStatistic() != null) {
                    if (item.getStatistic().getSupport() > 0) {
                        likeNum = item.getStatistic().getSupport() + "";
                    }
                    like.setText(likeNum);
                } else {
                    if (item.getLikeNum() > 0) {
                        likeNum = item.getLikeNum() + "";
                    }
                    like.setText(likeNum);
                }
            } else {
                if (postModel.getLikeNum() > 0) {
                    likeNum = postModel.getLikeNum() + "";
                }
                like.setText(likeNum);
            }
            likeImage.setImageResource(R.drawable.base_icon_like);

        }
    }

    /**
     * Shared handler for every like response. It stores the new count in the same field that
     * updateLike reads: item.likeNum for itemType 1, statistic.support for other new items
     * (creating the bean if it is missing), or postModel.likeNum for posts.
     */
    private SupportCallback supportCallback = new SupportCallback() {

        @Override
        public void supportStatus(boolean flag, int num) {
            // Answers checkLike. It does not re-enable likeLayout, because no tap disabled it.
            checkFlag = flag;
            if (isNew) {
                if (itemType == 1) {
                    item.setLikeNum(num);
                } else {
                    DynamicInfo.StatisticBean statistic = item.getStatistic();
                    if (statistic == null) {
                        statistic = new DynamicInfo.StatisticBean();
                    }
                    statistic.setSupport(num);
                    item.setStatistic(statistic);
                }
            } else {
                postModel.setLikeNum(num);
            }
            updateLike(checkFlag);
        }

        @Override
        public void addSupportSuccess(int num) {
            // Re-enables the layout that the like tap disabled.
            likeLayout.setEnabled(true);
            checkFlag = true;
            if (isNew) {
                if (itemType == 1) {
                    item.setLikeNum(num);
                } else {

                    DynamicInfo.StatisticBean statistic = item.getStatistic();
                    if (statistic == null) {
                        statistic = new DynamicInfo.StatisticBean();
                    }else {
                        statistic.getSupport();
                    }
                    statistic.setSupport(num);
                    item.setStatistic(statistic);
                }
                // The host listeners are told about a successful like only in new mode.
                if (pvAddListener != null) {
                    pvAddListener.doAdd(item);
                }
                if (addLikeListener != null) {
                    addLikeListener.doLike(item);
                }
            } else {
                postModel.setLikeNum(num);
            }
            updateLike(checkFlag);

            // Every successful like, in either mode, posts an AddLikeEvent with add set to 1 on
            // the default EventBus. Cancelling posts nothing.
            AddLikeEvent event = new AddLikeEvent();
            event.add = 1;
            EventBus.getDefault().post(event);
        }

        @Override
        public void cancelSupportSuccess(int num) {
            likeLayout.setEnabled(true);
            checkFlag = false;
            if (isNew) {
                if (itemType == 1) {
                    item.setLikeNum(num);
                } else {
                    DynamicInfo.StatisticBean statistic = item.getStatistic();
                    if (statistic == null) {
                        statistic = new DynamicInfo.StatisticBean();
                    }
                    statistic.setSupport(num);
                    item.setStatistic(statistic);
                }
            } else {
                postModel.setLikeNum(num);
            }
            updateLike(checkFlag);
        }

        @Override
        public void failed(boolean flag) {
            // A failure only re-enables the layout and leaves checkFlag and the counts as they
            // were.
            likeLayout.setEnabled(true);
        }
    };

    /**
     * Captures the model bound when the request is sent. current() compares it by reference with
     * the model bound when the reply arrives. If the row has been rebound, for example from post A
     * to post B before A's add reply returns, the reply is dropped and only likeLayout is
     * re-enabled. isNew is read again at reply time.
     */
    private SupportCallback boundCallback() {
        final Object model = isNew ? item : postModel;
        return new SupportCallback() {
            private boolean current() {
                return model == (isNew ? item : postModel);
            }

            @Override
            public void supportStatus(boolean flag, int num) {
                if (current()) supportCallback.supportStatus(flag, num);
            }

            @Override
            public void addSupportSuccess(int num) {
                if (current()) supportCallback.addSupportSuccess(num); else likeLayout.setEnabled(true);
            }

            @Override
            public void cancelSupportSuccess(int num) {
                if (current()) supportCallback.cancelSupportSuccess(num); else likeLayout.setEnabled(true);
            }

            @Override
            public void failed(boolean flag) {
                // Failures are forwarded without the staleness check because they only re-enable
                // the layout.
                supportCallback.failed(flag);
            }
        };
    }

    /**
     * Dynamics are checked by docid and posts by postId. Both use the staleness-guarded callback.
     */
    private void checkLike() {
        if (isNew) {
            IService.getService(IInteract.class).checkSupport(item.getDocid(), boundCallback());
        } else {
            IService.getService(IInteract.class).checkSupport(postModel.getPostId(), boundCallback());
        }
    }

    /**
     * New mode uses the item's circleId as sid and calls addSupportNew. Posts call addSupport.
     */
    private void addLike() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        if (isNew) {
            supportInfo.id = item.getDocid();
            supportInfo.name = item.getSrcontent();
            supportInfo.sid = item.getCircleId();
            IService.getService(IInteract.class).addSupportNew(supportInfo, boundCallback());
        } else {
            supportInfo.id = postModel.getPostId();
            supportInfo.name = postModel.getContent();
            // Expects the post to have at least one parent, because the first one is used as sid.
            supportInfo.sid = postModel.getParents().get(0);
            IService.getService(IInteract.class).addSupport(supportInfo, boundCallback());
        }
    }

    /**
     * Cancelling sends only the id and name, with no sid.
     */
    private void cancelLike() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        if (isNew) {
            supportInfo.id = item.getDocid();
            supportInfo.name = item.getSrcontent();
            IService.getService(IInteract.class).cancelSupportNew(supportInfo, boundCallback());
        } else {
            supportInfo.id = postModel.getPostId();
            supportInfo.name = postModel.getContent();
            IService.getService(IInteract.class).cancelSupport(supportInfo, boundCallback());
        }
    }

    /**
     * Every listener is optional and is null-checked before each call. Setting a listener again
     * replaces the previous one.
     */
    private AddLikeListener addLikeListener;
    private PvAddListener pvAddListener;
    private ShareOnclickListener shareOnclickListener;
    private AttentionAddListener attentionAddListener;
    private ShareClickListener shareClickListener;

    public interface AddLikeListener {
        void doLike(DynamicInfo data);
    }

    public void setAddLikeListener(AddLikeListener listener) {
        this.addLikeListener = listener;
    }

    public interface PvAddListener {
        void doAdd(DynamicInfo data);
    }

    public void setPvAddListener(PvAddListener listener) {
        this.pvAddListener = listener;
    }

    public interface ShareOnclickListener {
        void doShare(PostModel data, View view);
    }

    public void setShareOnclickListener(ShareOnclickListener listener) {
        this.shareOnclickListener = listener;
    }

    public interface AttentionAddListener {
        void doAttention(DynamicInfo data);
    }

    public void setAttentionAddListener(AttentionAddListener listener) {
        this.attentionAddListener = listener;
    }

    public interface ShareClickListener {
        void doShare(DynamicInfo data, View view);
    }

    public void setShareClickListener(ShareClickListener listener) {
        this.shareClickListener = listener;
    }

    /**
     * Stores itemType before delegating, because the one-argument overload never sets it.
     */
    public void setDynamic(DynamicInfo item, int itemType) {
        isNew = true;
        this.item = item;
        this.itemType = itemType;
        setDynamic(item);
    }

    public void setDynamic(DynamicInfo item) {
        isNew = true;
        this.item = item;
        shareLayout.setVisibility(VISIBLE);

        // With a user present, identity 1 shows the badge, and the avatar and name come from the
        // user. Without one, the badge is hidden, the name comes from author, and only itemType 1
        // uses the author thumbnail.
        DynamicInfo.UserBean user = item.getUser();
        if (user != null) {
            if(user.getIdentity() == 1) {
                adminImage.setVisibility(VISIBLE);
            }else {
                adminImage.setVisibility(GONE);
            }
            ImageBinder.bindCircleImage(thumbnail, user.getThumbnail(), R.drawable.tx);
            name.setText(user.getName());
        } else {
            adminImage.setVisibility(GONE);
            if (itemType == 1) {
                ImageBinder.bindCircleImage(thumbnail, item.getAuthorThumbnail(), R.drawable.tx);
            } else {
                ImageBinder.bindCircleImage(thumbnail, "", R.drawable.tx);
            }
            name.setText(item.getAuthor());
        }

        time.setText(RelativeDateFormat.format(item.getCtime()));

        if (!TextUtils.isEmpty(item.getSrcontent())) {
            content.setVisibility(VISIBLE);
            content.setText(item.getSrcontent());
            content.setMaxLines(Integer.MAX_VALUE);
            expandTip.setText("展开");
            content.post(new Runnable() {
                @Override
                public void run() {
                    if (content.getLineCount() >= 10) {
                        expandTip.setVisibility(VISIBLE);
                        content.setMaxLines(3);
                        isClose = true;
                    } else {
                        expandTip.setVisibility(GONE);
                        isClose = false;
                    }
                }
            });
        } else {
            content.setVisibility(GONE);
        }

        final List<DynamicInfo.Image> images = item.getImages();
        final List<DynamicInfo.VideosBean> videos = item.getVideos();
        // Exactly one image uses the fitted single view. Two or more use the nine-grid. With no
        // images, videos are checked next.
        if (images != null && images.size() == 1) { //适应图展示
            oneImage.setVisibility(VISIBLE);
            nineGrid.setVisibility(GONE);
            videoLayout.setVisibility(GONE);
            String url = images.get(0).getIurl();
            oneImage.updateWH(url);
            oneImage.setClickListener(new SingleFitterImageView.ClickListener() {
                @Override
                public void onClick() {
                    // A tap on an image reports the item to pvAddListener, which is how image
                    // views are counted.
                    if (pvAddListener != null) {
                        pvAddListener.doAdd(item);
                    }
                }
            });
        } else if (images != null && images.size() > 0) {
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            nineGrid.setVisibility(VISIBLE);
            videoLayout.setVisibility(GONE);
            oneImage.setVisibility(GONE);
            for (DynamicInfo.Image image : images) {
                final DynamicInfo.Image imgDetail = image;
                ImageInfo info = new ImageInfo();
                if(UrlUtils.isGif(imgDetail.getIurl())) {
                    info.setThumbnailUrl(imgDetail.getIurl());
                }else {
                    info.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(imgDetail.getIurl(), ImageSizeUtils.TYPE_MIDDLE));
                }
                info.setBigImageUrl(imgDetail.getIurl());
                imageInfo.add(info);
            }
            NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(getContext(), imageInfo);
            adapter.setClickListener(new NineGridViewClickAdapter.ClickListener() {
                @Override
                public void onClick() {
                    if (pvAddListener != null) {
                        pvAddListener.doAdd(item);
                    }
                }
            });
            nineGrid.setAdapter(adapter);
        } else if (videos != null && videos.size() > 0) {
            nineGrid.setVisibility(GONE);
            videoLayout.setVisibility(VISIBLE);
            oneImage.setVisibility(GONE);

            int videoWidth = 0;
            int videoHeight = 0;
            String videoImageUrl = "";
            String imagePath = "";
            // Takes the first video that has both a URL and a cover. If none has both, the values
            // of the last entry remain. For example, [{vurl:"a", thumb:""}, {vurl:"b", thumb:"c"}]
            // gives "b" and "c".
            for (DynamicInfo.VideosBean v : videos) {
                videoImageUrl = v.getVurl();
                imagePath = v.getVthumburl();
                videoWidth = v.getWidth();
                videoHeight = v.getHeight();
                if (!TextUtils.isEmpty(videoImageUrl) && !TextUtils.isEmpty(imagePath)) {
                    break;
                }
            }
            // With no cover, the layout uses the video's own width and height. With a cover,
            // ImageBinder is asked for the cover's size and the layout happens in its callback.
            if (TextUtils.isEmpty(imagePath)) { // 没有封面
                setVideoWH(getContext(), videoImage1, videoImage2, imagePath, videoWidth, videoHeight);
            } else { // 获取封面宽高
                final String finalImagePath = imagePath;
                ImageBinder.getImageWH(this, imagePath, videoWidth, videoHeight, new ImageBinder.GetWHListener() {
                    @Override
                    public void getWHSuccess(int imageWidth, int imageHeight) {
                        setVideoWH(getContext(), videoImage1, videoImage2, finalImagePath, imageWidth, imageHeight);
                    }
                });
            }
        } else {
            oneImage.setVisibility(GONE);
            nineGrid.setVisibility(GONE);
            videoLayout.setVisibility(GONE);
        }

        // For itemType 1 the counts come from likeNum and commentNum. For other types they come
        // from the statistic bean if present, otherwise from the item's support and commentNum.
        // Each count falls back to its label when it is not above 0.
        if (itemType == 1) {
            String likeNum = "点赞";
            String commentNum = "评论";
            if (item.getLikeNum() > 0) {
                likeNum = item.getLikeNum() + "";
            }
            if (item.getCommentNum() > 0) {
                commentNum = item.getCommentNum() + "";
            }
            like.setText(likeNum);
            comment_size.setText(commentNum);

        } else {
            if (item.getStatistic() != null) {
                String commentNum = "评论";
                String likeNum = "点赞";
                if (item.getStatistic().getCommentNum() > 0) {
                    commentNum = item.getStatistic().getCommentNum() + "";
                }
                if (item.getStatistic().getSupport() > 0) {
                    likeNum = item.getStatistic().getSupport() + "";
                }
                like.setText(likeNum);
                comment_size.setText(commentNum);
            } else {
                String commentNum = "评论";
                String likeNum = "点赞";
                if (item.getCommentNum() > 0) {
                    commentNum = item.getCommentNum() + "";
                }
                if (item.getSupport() > 0) {
                    likeNum = item.getSupport() + "";
                }
                like.setText(likeNum);
                comment_size.setText(commentNum);
            }
        }

        final String circleName = item.getCircleName();
        if (TextUtils.isEmpty(circleName)) {
            tvCircleName.setVisibility(View.GONE);
        } else {
            tvCircleName.setText(circleName);
            tvCircleName.setVisibility(View.VISIBLE);
        }

        // The circle id may arrive wrapped as a quoted array, and the wrapping is stripped. For
        // example, ["abc"] becomes abc, while a plain id is left unchanged.
        String circleId = item.getCircleId();
        String circleIdStr = circleId;
        if (!TextUtils.isEmpty(circleId)) {
            circleIdStr = circleId.replace("[\"", "").replace("\"]", "");
        }

        final String finalCircleId = circleIdStr;
        // The listener is replaced on every bind, so it always opens the circle bound most
        // recently, with its name, cleaned id and company id.
        tvCircleName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("CIRCLE_NAME", circleName);
                bundle.putString("CIRCLE_ID", finalCircleId);
                bundle.putString("CIRCLE_COMPANYID", item.getCompanyid());
                Router.launchCircleDynamicsActivity(view.getContext(), bundle);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Forces the comment counter visible, undoing a hide left by a post bind with labelType 3.
        commentLayout.setVisibility(VISIBLE);
        // isNew was set true above, so the first icon comes from statistic.isCheckFlag, or unliked
        // when there is no statistic. checkLike then refreshes the icon from the server.
        if(isNew){
            if(item.getStatistic() != null){
                updateLike(item.getStatistic().isCheckFlag());

            }else{
                updateLike(false);
            }
        }else{
            if(item.getSupport() == 1){
                updateLike(true);
            }else{
                updateLike(false);
            }
        }

        checkLike();
    }

    /**
     * Lays out the video cover by shape. Portrait or square (height at least width) uses
     * videoImage1 at half the screen width and 14/9 as tall. Landscape uses videoImage2 at full
     * width minus 14 dp on each side, at 16:9.
     */
    private void setVideoWH(Context context, ImageView videoImage1, ImageView videoImage2, String imagePath, int imageWidth, int imageHeight) {
        if (imageHeight >= imageWidth) {
            videoImage1.setVisibility(VISIBLE);
            videoImage2.setVisibility(GONE);
            ViewGroup.LayoutParams params = videoImage1.getLayoutParams();
            params.width = DPUtils.getScreenWidth(context) / 2;
            params.height = params.width * 14 / 9;
            videoImage1.setLayoutParams(params);
            ImageBinder.bind(videoImage1, imagePath, R.drawable.default_img);
        } else {
            videoImage1.setVisibility(GONE);
            videoImage2.setVisibility(VISIBLE);
            ViewGroup.LayoutParams params = videoImage2.getLayoutParams();
            // For example, a 1080 px screen where dp2px(14) gives 42 produces a width of 996 and a
            // height of 996 × 9 / 16, which is 560 after integer division.
            params.width = DPUtils.getScreenWidth(context) - DPUtils.dp2px(14.0F) * 2;
            params.height = params.width * 9 / 16;
            videoImage2.setLayoutParams(params);
            ImageBinder.bind(videoImage2, imagePath, R.drawable.default_img);
        }
    }
}
