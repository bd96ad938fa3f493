/*
 * Renders one short-video entry of a news list as a reusable LinearLayout. The constructor
 * inflates the layout, sizes the player and thumbnail to a 16:9 box at screen width, and wires
 * click and playback listeners. setData then binds a ShortVideoInfoModel; the click and playback
 * handlers read that stored model, so it must be set first. Likes go through the IInteract service
 * and return via supportCallbackFor, which updates the visible state only if the view still shows
 * the same model. Follow and unfollow post JSON through DefaultHttpManager and broadcast the
 * change through FocusStateChageUtil and EventBus, while shares, likes, playback starts and
 * successful follows send statistics built by getInfo to the ILog service.
 */
package com.evterio.news.page.list.items;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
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
import com.evterio.base.ui.player.VideoPlayerStandard;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.base.utils.ViewUtils;
import com.evterio.news.R;
import com.evterio.news.page.list.FocusStatusEvent;
import com.evterio.news.page.videodetail.VideoDetailActivity;
import com.evterio.news.utils.JumpUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles clicks on the head picture, info area, follow area and share icon; the like area uses a
 * separate single-click binding set up in the constructor.
 */
public class ItemShortVideoView extends LinearLayout implements View.OnClickListener {

    /**
     * Local like state, seeded from the model's isPushUp flag in setData and overwritten by each
     * like callback that reaches this item; it decides whether a tap adds or cancels.
     */
    private boolean isLike = false;
    private String channelName;

    /**
     * Seeded from the model's isFollow flag and flipped only after a successful follow or unfollow
     * response, so a failed request leaves the button unchanged.
     */
    private boolean isFollowed = false;
    private FrameLayout flVideo;
    private VideoPlayerStandard jz_video;
    private ImageView thumbnail;
    private RelativeLayout infoLayout;
    private TextView tvDuration;
    private TextView videoTitle;
    private TextView time;
    private TextView viewCount;
    private ImageView share;
    private FrameLayout bottomLayout;
    private RelativeLayout likeLayout;
    private ImageView headpic;
    private ImageView ivVip;
    private NumImageView likePic;
    private RelativeLayout focusLayout;
    private TextView focusBtn;
    private FrameLayout headpicLayout;

    /**
     * View counter shown in viewCount; a negative model count is clamped to 0, and each playback
     * start or detail open adds one and writes it back into the model so a rebind keeps the
     * increment.
     */
    private int lookCount = 0;
    private ShortVideoInfoModel data;
    /**
     * Adapter position of the bound item, used as the image tag for reuse detection and handed to
     * ViewCountApi when the detail page opens.
     */
    private int position;

    public ItemShortVideoView(Context context) {
        this(context, null);
    }

    public ItemShortVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.fehome_commonlist_item_shortvideo, this);
        flVideo = (FrameLayout) findViewById(R.id.fl_video);
        jz_video = (VideoPlayerStandard) findViewById(R.id.jz_video);
        // The video frame takes the screen width and 9/16 of it as height with integer division:
        // on a 1080 px wide screen, 1080 * 9 = 9720 and 9720 / 16 = 607, so the box is 1080 x 607.
        LayoutParams jz_layoutParams = (LayoutParams) flVideo.getLayoutParams();
        jz_layoutParams.width = DPUtils.getScreenWidth(context);
        jz_layoutParams.height = jz_layoutParams.width * 9 / 16;
        flVideo.setLayoutParams(jz_layoutParams);
        // FIT_XY stretches the player's cover image to fill the 16:9 box whatever the image's own
        // aspect ratio.
        jz_video.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        thumbnail = (ImageView) findViewById(R.id.thumbnail);
        // The standalone thumbnail gets the same size, although setData hides it and shows the
        // player instead.
        ViewGroup.LayoutParams layoutParams = thumbnail.getLayoutParams();
        layoutParams.width = DPUtils.getScreenWidth(context);
        layoutParams.height = layoutParams.width * 9 / 16;
        thumbnail.setLayoutParams(layoutParams);
        thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
        infoLayout = (RelativeLayout) findViewById(R.id.infoLayout);
        tvDuration = (TextView) findViewById(R.id.videoLength);
        videoTitle = (TextView) findViewById(R.id.videoTitle);
        time = (TextView) findViewById(R.id.time);
        viewCount = (TextView) findViewById(R.id.viewCount);
        share = (ImageView) findViewById(R.id.sharePic);
        bottomLayout = (FrameLayout) findViewById(R.id.bottomLayout);
        likeLayout = (RelativeLayout) findViewById(R.id.likeLayout);
        headpic = (ImageView) findViewById(R.id.headpic);
        ivVip = (ImageView) findViewById(R.id.iv_vip);
        likePic = (NumImageView) findViewById(R.id.likePic);
        focusLayout = (RelativeLayout) findViewById(R.id.focusLayout);
        focusBtn = (TextView) findViewById(R.id.focusBtn);
        headpicLayout = (FrameLayout) findViewById(R.id.fl_head);
        headpic.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        focusLayout.setOnClickListener(this);
        // The like area is disabled before the request goes out, so Android delivers no further
        // taps while it is pending; addSupportSuccess, cancelSupportSuccess and failed re-enable
        // it. A logged-out user is sent to login and no request is made.
        ViewUtils.bindSingleClick(this, R.id.likeLayout, (View v) -> {
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(v.getContext());
            } else if (isLike) {
                likeLayout.setEnabled(false);
                cancelLike();
            } else {
                likeLayout.setEnabled(false);
                addLike();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        share.setOnClickListener(this);
        jz_video.setPlayLisenter(new VideoPlayerStandard.PlayLisenter() {
            @Override
            public void onPlay() {
                // The orientation pair is chosen from the rendered texture's measured shape: a
                // wider-than-tall video such as 1280 x 720 goes landscape in fullscreen, while a
                // square or portrait one stays portrait. These are static fields of JZVideoPlayer,
                // so the choice applies to whichever player enters fullscreen next.
                if (JZMediaManager.textureView.getMeasuredWidth() > JZMediaManager.textureView.getMeasuredHeight()) {
                    JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else {
                    JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                // The bottom bar is hidden during playback and shown again on completion or error.
                bottomLayout.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {
                bottomLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                bottomLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStartPlay() {
                // Each playback start counts as one local view and one page-view log entry.
                updateViewCount(true);
                pvUploadLog();
            }
        });
    }

    /**
     * Stores the model and position before the null check, so a null model clears the stored model
     * but leaves the widgets showing the previous item. Otherwise every visible field is reset
     * here, which matters because a recycled view keeps whatever the previous item set.
     */
    public void setData(ShortVideoInfoModel data, int position) {
        this.data = data;
        this.position = position;
        if (data == null)
            return;
        thumbnail.setVisibility(View.GONE);
        jz_video.setVisibility(View.VISIBLE);
        List<ShortVideoInfoModel.VideosBean> videos = data.getVideos();
        // Clear a stale thumbnail when this view is reused for another position
        Object tag = jz_video.thumbImageView.getTag(R.id.news_image_tag);
        // The tag holds the position last bound: if this view last showed position 3 and now binds
        // position 7, the old image is cleared before the new load starts. A fresh view has no tag
        // and skips the clear.
        if (tag != null && (int) tag != position) {
            ImageBinder.clear(jz_video.thumbImageView);
        }
        // GIF covers use the animated loader; both paths fall back to default_img while loading or
        // on failure.
        if (UrlUtils.isGif(data.getThumbnail())) {
            ImageBinder.bindGifFromNet(jz_video.thumbImageView, data.getThumbnail(), R.drawable.default_img);
        } else {
            ImageBinder.bind(jz_video.thumbImageView, data.getThumbnail(), R.drawable.default_img);
        }
        String url = "";
        // Only the first video's duration is shown, divided by 1000 before formatting (95000
        // becomes 95); a duration of 0, or an empty list, hides the label.
        if (!videos.isEmpty()) {
            long duration = videos.get(0).getDuration();
            if (duration == 0) {
                tvDuration.setVisibility(GONE);
            } else {
                tvDuration.setVisibility(VISIBLE);
                tvDuration.setText(UtilsTools.timeFormat(duration / 1000));
            }
            // Keeps the first non-empty vh5url in list order, and describe comes from that same
            // entry. If no entry has a url, both url and describe end up as the last entry's
            // values.
            for (int i = 0; i < videos.size(); i++) {
                ShortVideoInfoModel.VideosBean video = videos.get(i);
                url = video.getVh5url();
                describe = video.getDescribe();
                if (!TextUtils.isEmpty(url)) {
                    break;
                }
            }
        } else {
            tvDuration.setVisibility(GONE);
        }
        String sourceName;
        // Official content shows the follow area, badge and author name with the tx placeholder.
        // Other content hides the follow area (INVISIBLE keeps its space), removes the badge and
        // shows the source, using OnAirConsts.COMPANY_NAME when the source is empty.
        if ("official".equals(data.getContentType())) {
            focusLayout.setVisibility(VISIBLE);
            ivVip.setVisibility(VISIBLE);
            sourceName = data.getAuthor();
            ImageBinder.bind(headpic, data.getAuthorThumbnail(), R.drawable.tx);
        } else {
            focusLayout.setVisibility(INVISIBLE);
            ivVip.setVisibility(GONE);
            if (TextUtils.isEmpty(data.getSource())) {
                sourceName = OnAirConsts.COMPANY_NAME;
            } else {
                sourceName = data.getSource();
            }
            ImageBinder.bind(headpic, data.getAuthorThumbnail(), R.mipmap.app_icon);
        }
        // Names longer than eight characters are cut to eight plus three dots, so a 10-character
        // name shows its first 8 characters followed by "...".
        if (!TextUtils.isEmpty(sourceName)) {
            if (sourceName.length() > 8) {
                sourceName = sourceName.substring(0, 8) + "...";
            }
            videoTitle.setText(sourceName);
        } else {
            videoTitle.setText("");
        }
        userId = data.getUserid();
        // Runs after the content-type branch and overrides it: the follow area is hidden whenever
        // the item's author id equals the logged-in user's id.
        if (IService.getService(IUserData.class).getUserId().equals(userId)) {
            focusLayout.setVisibility(INVISIBLE);
        }

        jz_video.titleTextView.setMaxLines(1);
        // The player's title view gets a fresh layout with 16 dp side margins and a 10 dp top
        // margin on every bind, and its text size follows the app's current font setting.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        titleParams.leftMargin = DPUtils.dp2px(16);
        titleParams.rightMargin = DPUtils.dp2px(16);
        titleParams.topMargin = DPUtils.dp2px(10);
        jz_video.titleTextView.setLayoutParams(titleParams);
        // Configures the player with the url chosen above, which may be empty or null when no
        // video entry had one, and with the item's title.
        jz_video.setUp(url, 1, data.getTitle());
        int currentFontSize = RippleApi.getInstance().getCurrentFontSize();
        jz_video.titleTextView.setTextSize(currentFontSize);
        time.setText(RelativeDateFormat.format(data.getPushTime()));
        lookCount = data.getViewCount() >= 0 ? data.getViewCount() : 0;
        viewCount.setText(lookCount + "\u4eba\u770b\u8fc7");

        // The position tags are written after the images are bound, so the next setData on this
        // view can compare against them.
        jz_video.thumbImageView.setTag(R.id.news_image_tag, position);
        thumbnail.setTag(R.id.news_image_tag, position);

        // Follow and like state come from string flags, and any value other than exactly "yes",
        // null included, counts as false. checkLike then asks the service for the current like
        // state, whose reply may overwrite the seeded value.
        isFollowed = "yes".equals(data.getIsFollow());
        updateFocusBtn();
        isLike = "yes".equals(data.getIsPushUp());
        updateLike(isLike);
        checkLike();
    }

    private String describe = "";
    private String userId = "";

    @Override
    public void onClick(View v) {
        if (v == headpic) {
            // Tapping the head picture opens the media account page only for official content,
            // passing the author id under both bundle keys.
            if ("official".equals(data.getContentType())) {
                Bundle bundle = new Bundle();
                bundle.putString("MEDIA_NUM_ID", data.getUserid());
                bundle.putString("FANS_ID", data.getUserid());
                Router.launchUserMediaNumDetailActivity(v.getContext(), bundle);
            }
        } else if (v == share) {
            doShare();
        } else if (v == infoLayout) {
            // The local count is bumped one second after the detail page opens, through a runnable
            // posted on viewCount. The ViewCountApi fields are filled before the launch; type 6
            // opens through JumpUtils.jumpDetailNew and every other type opens
            // VideoDetailActivity.
            viewCount.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateViewCount(false);
                }
            }, 1000);
            int type = data.getType();
            ViewCountApi.getInstance().setItemPosition(position);
            ViewCountApi.getInstance().setDocId(data.getDocid());
            ViewCountApi.getInstance().setActionType(12);
            if (type == 6) {
                JumpUtils.jumpDetailNew(v.getContext(), data.getDocid());
            } else {
                VideoDetailActivity.launch(v.getContext(), data.getDocid());
            }
            IService.getService(ISensors.class).clickModel("\u65b0\u95fb\u5217\u8868", data.getDocid(), data.getTitle(), "\u77ed\u89c6\u9891");
        } else if (v == focusLayout) {
            // A logged-out user is sent to login; otherwise the current follow state decides
            // between unfollow and follow.
            if (IService.getService(IUserData.class).isLogined()) {
                if (isFollowed) {
                    cancelFocus();
                } else {
                    addFocus();
                }
            } else {
                Router.launchLoginActivity(v.getContext());
            }
        } else if (v == likeLayout) {
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(v.getContext());
            } else {
                likeLayout.setEnabled(false);
                if (isLike) {
                    cancelLike();
                } else {
                    addLike();
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Increments the shared counter, refreshes the label and stores the value in the model, so a
     * later setData with the same model shows the new count.
     */
    private void updateViewCount(boolean play) {
        lookCount++;
        viewCount.setText(lookCount + "\u4eba\u770b\u8fc7");
        data.setViewCount(lookCount);
    }

    /**
     * Button text and colour follow isFollowed; the colours are read from resources on each call.
     */
    private void updateFocusBtn() {
        if (isFollowed) {
            focusBtn.setText("\u5df2\u5173\u6ce8");
            focusBtn.setTextColor(getContext().getResources().getColor(R.color.color_3c));
        } else {
            focusBtn.setText("\u5173\u6ce8");
            focusBtn.setTextColor(getContext().getResources().getColor(R.color.focus_btn_color));
        }
    }

    /**
     * Posts the follower id, company id and author id as a JSON string. A response with code 0
     * counts as success: it updates the button, sends the attention log and broadcasts the change.
     * Any other code, a null parse result or a transport error shows a failure toast and leaves
     * isFollowed as it was.
     */
    private void addFocus() {
        String url = CommonApi.attention();
        JSONObject params = new JSONObject();
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("companyId", OnAirConsts.COMPANY_ID);
        params.put("attentionFansId", data.getUserid());
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String msg) {
                Log.d("TAG", "/queryColorfulFansAttentionStatus: " + msg);
                // Inside this callback, data is the parsed response and hides the model field of
                // the same name.
                JSONObject data = JSON.parseObject(msg);
                if (data != null && data.getInteger("code") == 0) {
                    ToastUtils.show("\u5173\u6ce8\u6210\u529f");
                    isFollowed = true;
                    updateFocusBtn();
                    attentionUploadLog();
                    saveMedianumFocus(true);
                } else {
                    ToastUtils.show("\u5173\u6ce8\u5931\u8d25");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
                ToastUtils.show("\u5173\u6ce8\u5931\u8d25");
            }
        });
    }

    /**
     * Sends the same request body as addFocus to the unsubscribe endpoint, but success needs both
     * code 0 and a data value of 1; any other data value is shown as a failure and keeps the
     * follow state. No attention log is sent here.
     */
    private void cancelFocus() {
        String url = CommonApi.unsubscribe();
        JSONObject params = new JSONObject();
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("companyId", OnAirConsts.COMPANY_ID);
        params.put("attentionFansId", data.getUserid());
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String msg) {
                Log.d("TAG", "/queryColorfulFansAttentionStatus: " + msg);
                JSONObject data = JSON.parseObject(msg);
                if (data != null && data.getInteger("code") == 0) {
                    if (data.getInteger("data") == 1) {
                        ToastUtils.show("\u53d6\u6d88\u5173\u6ce8");
                        isFollowed = false;
                        updateFocusStatus("no");
                        updateFocusBtn();
                        saveMedianumFocus(false);
                    } else {
                        ToastUtils.show("\u53d6\u6d88\u5173\u6ce8\u5931\u8d25");
                    }
                } else {
                    ToastUtils.show("\u53d6\u6d88\u5173\u6ce8\u5931\u8d25");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
                ToastUtils.show("\u53d6\u6d88\u5173\u6ce8\u5931\u8d25");
            }
        });
    }

    /**
     * Records the author id and new state on the FocusStateChageUtil singleton, marks a change as
     * pending, then posts a FocusStatusEvent with refresh 1 on the default EventBus.
     */
    private void saveMedianumFocus(boolean isFocus) {
        FocusStateChageUtil.getInstance().setUserId(data.getUserid());
        FocusStateChageUtil.getInstance().setFocusStateChange(true);
        FocusStateChageUtil.getInstance().setCurrentFocusState(isFocus);
        FocusStatusEvent event = new FocusStatusEvent();
        event.refresh = 1;
        EventBus.getDefault().post(event);
    }

    /**
     * Asks the service for this item's like state; the reply is dropped if the view has been
     * rebound to another model in the meantime.
     */
    private void checkLike() {
        String docId = data.getDocid();
        IService.getService(IInteract.class).checkSupport(docId, supportCallbackFor(data));
    }

    /**
     * Sends the current like count with the request; the count in the service's reply replaces it
     * in the callback. Only adding sets sid to the author id, while cancelLike leaves it unset.
     */
    private void addLike() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = data.getDocid();
        supportInfo.name = data.getTitle();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.sid = data.getUserid();
        supportInfo.countNum = data.getLikeNum();
        IService.getService(IInteract.class).addSupportNew(supportInfo, supportCallbackFor(data));
    }

    private void cancelLike() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = data.getDocid();
        supportInfo.name = data.getTitle();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.countNum = data.getLikeNum();
        IService.getService(IInteract.class).cancelSupportNew(supportInfo, supportCallbackFor(data));
    }

    /**
     * Icon and text colour follow the flag, but the badge number is read from the model, so
     * callers store the new count first; a count of 0 or below hides the badge.
     */
    private void updateLike(boolean like) {
        if (like) {
            likePic.setImageResource(R.drawable.base_icon_like_select);
            likePic.setTextColor("#E34652");
        } else {
            likePic.setImageResource(R.drawable.base_icon_like);
            likePic.setTextColor("#666666");
        }
        if (data.getLikeNum() > 0) {
            likePic.showPoint(data.getLikeNum() + "");
        } else {
            likePic.hidePoint();
        }
    }

    /**
     * Overwrites the position set by setData, so whichever of the two is called last decides the
     * position this view reports.
     */
    public void setChannelName(String channelName, int position) {
        this.channelName = channelName;
        this.position = position;
    }

    /**
     * One callback serves checkLike, addLike and cancelLike. The num argument is stored
     * as the item's like count, so the badge always shows the latest value reported by the
     * service.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean support, int num) {
            // A status reply sets state and count but does not touch the like area's enabled flag,
            // since no tap disabled it.
            isLike = support;
            data.setLikeNum(num);
            updateLike(support);
        }

        @Override
        public void addSupportSuccess(int num) {
            // Re-enables the like area, then posts an AddLikeEvent with add 1 and sends a
            // page-view log followed by a like log.
            likeLayout.setEnabled(true);
            isLike = true;
            data.setLikeNum(num);
            updateLike(true);
            AddLikeEvent event = new AddLikeEvent();
            event.add = 1;
            EventBus.getDefault().post(event);
            pvUploadLog();
            likeUploadLog();
        }

        @Override
        public void cancelSupportSuccess(int num) {
            likeLayout.setEnabled(true);
            isLike = false;
            data.setLikeNum(num);
            updateLike(false);
        }

        // A failure only re-enables the like area; like state and count stay as they were before
        // the tap.
        @Override
        public void failed(boolean isAdd) {
            likeLayout.setEnabled(true);
        }
    };

    /**
     * Wraps the shared callback with the model that was bound when the request started. Because
     * the view is recycled, a reply can arrive after setData has switched to another item, and the
     * two models are compared by reference: a stale add or cancel reply only stores the count on
     * its own model and re-enables the like area, and a stale status reply is dropped. A failure
     * always reaches the shared handler.
     */
    private SupportCallback supportCallbackFor(final ShortVideoInfoModel item) {
        return new SupportCallback() {
            @Override
            public void supportStatus(boolean support, int num) {
                if (item == data) {
                    supportCallback.supportStatus(support, num);
                }
            }

            @Override
            public void addSupportSuccess(int num) {
                if (item == data) {
                    supportCallback.addSupportSuccess(num);
                } else {
                    item.setLikeNum(num);
                    likeLayout.setEnabled(true);
                }
            }

            @Override
            public void cancelSupportSuccess(int num) {
                if (item == data) {
                    supportCallback.cancelSupportSuccess(num);
                } else {
                    item.setLikeNum(num);
                    likeLayout.setEnabled(true);
                }
            }

            @Override
            public void failed(boolean isAdd) {
                supportCallback.failed(isAdd);
            }
        };
    }

    /**
     * Builds the share link from the official or general H5 base, followed by the docid and fixed
     * flags, giving base + docid + "&isNew=yes&downloadTips=true". The description is the describe
     * value chosen in setData.
     */
    private void doShare() {
        ShareInfo config = new ShareInfo();
        config.imgUrl = data.getThumbnail();
        config.title = data.getTitle();
        config.description = describe;
        String currentUrl;
        if ("official".equals(data.getContentType())) {
            currentUrl = CommonApi.getH5MNUrl() + data.getDocid() + "&isNew=yes";
        } else {
            currentUrl = CommonApi.getH5Url() + data.getDocid() + "&isNew=yes";
        }
        currentUrl += "&downloadTips=true";
        config.pathUrl = currentUrl;
        config.reportShow = false;
        config.copyShow = true;
        // Starting a share logs the platform and a page view; only a successful share adds one to
        // the share count.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
                pvUploadLog();
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo info) {
                addShareCount();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError() {

            }

        });

        // The url is copied into an effectively final local because the anonymous copy listener
        // captures it.
        String finalCurrentUrl = currentUrl;
        config.copyShow = true;
        // Copying puts the share link on the clipboard, shows a toast and logs it as a COPY share
        // plus a page view.
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                CopyUtils.copy(getContext(), finalCurrentUrl);
                ToastUtils.show("\u590d\u5236\u6210\u529f");
                shareUploadLog(IShare.Platform.COPY);
                pvUploadLog();
            }
        });
        // The context is cast to Activity, so this view has to be created with an Activity
        // context.
        IService.getService(IShare.class).share((Activity) getContext(), config);
    }

    private void addShareCount() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = data.getDocid();
        supportInfo.name = data.getTitle();
        supportInfo.type = "content";
        supportInfo.countType = "share";
        // The sid is the first cibiao entry's id when that list has entries, and the docid when it
        // is null or empty.
        supportInfo.sid = data.getCibiao() == null || data.getCibiao().size() <= 0 ? data.getDocid() : data.getCibiao().get(0).getCbid();
        supportInfo.ACTION = 2;
        // No callback is passed, so the result of the count update is not handled here.
        IService.getService(IInteract.class).addOneCount(supportInfo, 1, null);
    }

    private void updateFocusStatus(String isFollow) {

    }

    /**
     * Builds a fresh StatisticsInfo from the current model on every call, so each log describes
     * the item bound at the moment it is sent; official content is typed mthContent and anything
     * else content.
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = data.getDocid();
        info.source = data.getContentType();
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = data.getCompanyid();
        info.docType = StatisticsInfo.getDocType(data.getArticleType());
        info.title = data.getTitle();
        info.type = "official".equals(data.getContentType()) ? "mthContent" : "content";
        info.pageId = "articleList";
        info.docUserId = data.getUserid();
        info.userName = data.getAuthor();
        info.beAttentionCompanyId = data.getCompanyid();
        info.beAttentionFansId = data.getUserid();
        return info;
    }

    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        // The share channel is derived from the platform the user picked, with COPY used for the
        // copy action.
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    private void likeUploadLog() {
        IService.getService(ILog.class).addActionLogByLike(getInfo());
    }

    private void pvUploadLog() {
        IService.getService(ILog.class).addActionLogByPv(getInfo());
    }

    private void attentionUploadLog() {
        IService.getService(ILog.class).addActionLogByAttention(getInfo());
    }
}
