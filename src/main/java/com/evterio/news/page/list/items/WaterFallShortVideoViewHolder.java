/*
 * Shows one short video as a half-width card in a two-column news list: a thumbnail sized to the
 * video's aspect ratio, the author's avatar and name, the title, the play count and the like
 * count. setData stores the item's model and builds a playlist from every src "1" entry of the
 * list it is given. It binds the images and text, then asks the interact service for the like
 * state, which comes back through supportCallback. Tapping the thumbnail gives that playlist and
 * this item's index to ShortVideoSession, opens the detail screen, marks the item read and reports
 * the click.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ShortVideoSession;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ScanUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.Model;
import com.evterio.shortvideo.detailtab.ShortVideoDetailTabActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** 新闻列表短视频item */
public class WaterFallShortVideoViewHolder extends FrameLayout {
    /**
     * Kept from the constructor so setData can read the screen width when sizing the thumbnail.
     */
    private Context context;
    private ImageView ivThumb;
    private ImageView ivHead;
    private TextView tvTitle;
    private TextView tvName;
    private TextView tvCount;
    private TextView tvLike;
    private LinearLayout flItem;

    /**
     * Set only by a setData call whose model has src "1"; while it is null, a thumbnail tap does
     * nothing but the click tracking.
     */
    private ShortVideoInfoModel shortVideoInfoModel;
    /**
     * Playlist handed to ShortVideoSession on tap; it holds the short videos of the whole list, in
     * list order, not just this card's.
     */
    private List<ShortVideoInfoModel> videoList;
    private String src;
    /**
     * Reused for every checkSupport call from this view; only supportStatus acts, redrawing the
     * like count and its icon.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void addSupportSuccess(int supportNum) {
        }

        @Override
        public void cancelSupportSuccess(int supportNum) {

        }

        @Override
        public void failed(boolean isSupport) {

        }

        @Override
        public void supportStatus(boolean isSupport, int supportNum) {
            tvLike.setText(String.format(Locale.CHINA, "%d", supportNum));
            // The unliked icon is the default and is swapped for the liked one only when isSupport
            // is true.
            Drawable cancelDrawable = getResources().getDrawable(R.mipmap.sv_shortvideo_item_unlikecount_icon);
            Drawable likeDrawable = cancelDrawable;
            if (isSupport) {
                likeDrawable = getResources().getDrawable(R.mipmap.sv_shortvideo_item_likecount_icon);
            }

            tvLike.setCompoundDrawablesWithIntrinsicBounds(likeDrawable, null, null, null);
        }
    };

    public WaterFallShortVideoViewHolder(Context context) {
        this(context, null);
    }

    public WaterFallShortVideoViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Fills the parent's width and wraps its content's height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        // Inflating with this view as root attaches the layout here, so the findViewById calls
        // below can find its children.
        View.inflate(context, R.layout.sv_shortvideo_list_item_layout, this);
        flItem = (LinearLayout) findViewById(R.id.fl_short_video);
        ivThumb = (ImageView) findViewById(R.id.imageView);
        ivHead = (ImageView) findViewById(R.id.userHeader);
        tvTitle = (TextView) findViewById(R.id.videoTitle);
        tvName = (TextView) findViewById(R.id.userName);
        tvCount = (TextView) findViewById(R.id.playCount);
        tvLike = (TextView) findViewById(R.id.likeCount);
        videoList = new ArrayList<>();
        // Listeners are set once here; they read whatever model the latest setData left behind.
        setListener();
    }

    private void setListener() {
        // Only the thumbnail reacts to taps, not the rest of the card.
        ivThumb.setOnClickListener(view -> {
            if (shortVideoInfoModel != null) {
                // The session gets the full playlist so the detail screen can move between videos.
                ShortVideoSession.getInstance().setPlayList(videoList);
                // Finds this item by docid and stops at the first match; if nothing matches,
                // setCurrentPosition is not called here.
                for (int i = 0; i < videoList.size(); i++) {
                    if (shortVideoInfoModel.getDocid().equals(videoList.get(i).getDocid())) {
                        ShortVideoSession.getInstance().setCurrentPosition(i);
                        break;
                    }
                }
                ShortVideoDetailTabActivity.launch(view.getContext(), shortVideoInfoModel.getUserid(), "1");
                // 添加已读
                shortVideoInfoModel.setScan(true);
                // Turns the title grey at once, the same colour setData uses for items ScanUtils
                // reports as read.
                tvTitle.setTextColor(getContext().getResources().getColor(R.color.mc_color_888888));
                IService.getService(ISensors.class).clickModel("\u65b0\u95fb\u5217\u8868", shortVideoInfoModel.get_id(), shortVideoInfoModel.getTitle(), "\u77ed\u89c6\u9891");
                // Records the docid so later setData calls for this item show it as read.
                ScanUtils.getInstance().addScan(shortVideoInfoModel.getDocid());
            }
            // Runs on every tap, with or without a bound model.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    public void setData(Model model, List<Model> models, int position, boolean clear) {
        // Without clear, the short videos are appended to what is already held. Every src "1"
        // model with a short video in the list is collected, so the playlist covers the whole
        // list, not just this item.
        if (clear) videoList.clear();
        for (int i = 0; i < models.size(); i++) {
            if ("1".equals(models.get(i).getSrc()) && models.get(i).getShortVideoInfoModel() != null) {
                videoList.add(models.get(i).getShortVideoInfoModel());
            }
        }
        this.src = model.getSrc();
        if ("1".equals(src)) {
            this.shortVideoInfoModel = model.getShortVideoInfoModel();
            if (this.shortVideoInfoModel != null) {

                // The first video's width and height give the aspect ratio; with no videos they
                // stay 0 and the thumbnail is square.
                List<ShortVideoInfoModel.VideosBean> videosBeanList = shortVideoInfoModel.getVideos();
                float scaleWidth = 0.f;
                float scaleHeight = 0.f;
                if (videosBeanList != null && videosBeanList.size() > 0) {
                    scaleWidth = (float) videosBeanList.get(0).getWidth();
                    scaleHeight = (float) videosBeanList.get(0).getHeight();
                }
                // Half the screen width after an 18dp gutter; e.g. a 1080px screen at density 3
                // gives (1080 - 54) / 2 = 513px, and a 720x1280 video then gets a height of 513 *
                // 1280 / 720 = 912px.
                int itemWidth = (DPUtils.getScreenWidth(context) - DPUtils.dp2px(18)) / 2;
                // Casts to LinearLayout params, so the thumbnail's parent in the inflated layout
                // must be a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivThumb.getLayoutParams();
                layoutParams.width = itemWidth;
                // A zero width or height would make the ratio useless or divide by zero, so the
                // square fallback is used.
                if (scaleWidth == 0.f || scaleHeight == 0.f) {
                    layoutParams.height = itemWidth;
                } else {
                    layoutParams.height = (int) (itemWidth * scaleHeight / scaleWidth);
                }

                ivThumb.setLayoutParams(layoutParams);

                // The tag holds the position this view last showed; when a reused view is bound to
                // another position, the old image is cleared before the new one loads.
                Object tagPosition = ivThumb.getTag(R.id.news_image_tag);
                if (tagPosition != null && ((Integer) tagPosition).intValue() != position) {
                    ImageBinder.clear(ivThumb);
                }
                // GIF thumbnails go through the GIF binder; other thumbnails use the plain binder.
                if (UrlUtils.isGif(shortVideoInfoModel.getThumbnail())) {
                    ImageBinder.bindGifFromNet(ivThumb, shortVideoInfoModel.getThumbnail(), R.drawable.default_img);
                } else {
                    ImageBinder.bind(ivThumb, shortVideoInfoModel.getThumbnail(), R.drawable.default_img);
                }

                String authorName = "";
                // Official content shows the author and the tx placeholder avatar; any other type
                // shows the source with the app icon as placeholder.
                if ("official".equals(shortVideoInfoModel.getContentType())) {
                    authorName = shortVideoInfoModel.getAuthor();
                    ImageBinder.bindCircleImage(ivHead, shortVideoInfoModel.getAuthorThumbnail(), R.drawable.tx);
                } else {
                    authorName = shortVideoInfoModel.getSource();
                    ImageBinder.bindCircleImage(ivHead, shortVideoInfoModel.getAuthorThumbnail(), R.mipmap.app_icon);
                }
                // An empty or null name falls back to the OnAirConsts company name.
                if (!TextUtils.isEmpty(authorName)) {
                    tvName.setText(authorName);
                } else {
                    tvName.setText(OnAirConsts.COMPANY_NAME);
                }
                tvTitle.setText(String.format("%s", shortVideoInfoModel.getTitle()));

                // Clamps a negative play count to 0, so "-5" is never shown.
                int pv = Math.max(shortVideoInfoModel.getPv(), 0);
                tvCount.setText(String.format(Locale.CHINA, "%d", pv));
                // Saves this position for the reuse check on the next bind.
                ivThumb.setTag(R.id.news_image_tag, position);
                // The like state is fetched per docid, and the result updates tvLike through
                // supportCallback.
                IService.getService(IInteract.class).checkSupport(shortVideoInfoModel.getDocid(), supportCallback);

                // The read state comes from ScanUtils and overwrites the model's own flag before
                // the title colour is chosen.
                boolean isScan = ScanUtils.getInstance().isScan(shortVideoInfoModel.getDocid());
                shortVideoInfoModel.setScan(isScan);
                if(isScan){
                    tvTitle.setTextColor(getContext().getResources().getColor(R.color.mc_color_888888));
                }else{
                    tvTitle.setTextColor(getContext().getResources().getColor(R.color.mc_color_1A1A1A));
                }
            }
        }
    }
}
