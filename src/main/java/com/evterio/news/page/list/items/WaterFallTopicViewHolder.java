/*
 * Shows one topic (src "3") as a half-width card: a thumbnail scaled to the topic image's aspect
 * ratio, with the topic name set to the same width. setData stores src and the topic model and
 * sizes and binds the views. A tap on the thumbnail then opens the topic detail screen when the
 * topic has no outer URL. Otherwise it builds a SkipData from the topic and hands it to JumpUtils.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.model.SkipData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.Model;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.page.topic.TopicDetailActivity;
import com.evterio.news.utils.JumpUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/** 新闻列表专题item */
public class WaterFallTopicViewHolder extends FrameLayout {
    private Context context;
    private ImageView ivThumb;
    private TextView tvTitle;

    /**
     * Replaced only by a setData call with src "3"; other calls leave it as it was, but the click
     * handler checks src first, so it stays unused.
     */
    private TopicInfoModel topicInfoModel;
    private String src;

    public WaterFallTopicViewHolder(Context context) {
        this(context, null);
    }

    public WaterFallTopicViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        View.inflate(context, R.layout.sm_item_waterfall_view_layout, this);
        ivThumb = (ImageView) findViewById(R.id.iv_item_water_fall);
        tvTitle = (TextView) findViewById(R.id.tv_item_water_fall);
        // Listener set once; it reads the src and model left by the latest setData.
        setListener();
    }

    private void setListener() {
        ivThumb.setOnClickListener(view -> {
            if ("3".equals(src)) {
                if (topicInfoModel != null) {
                    // A null or empty outer URL opens the in-app topic detail; the "3".equals(src)
                    // argument is always true at this point.
                    if (TextUtils.isEmpty(topicInfoModel.getOuterUrl())) {
                        TopicDetailActivity.launch(view.getContext(), topicInfoModel.get_id(), topicInfoModel.getName(),
                                topicInfoModel.getName(), topicInfoModel.getThumbnailUrl(), "3".equals(src),"\u65b0\u95fb\u5217\u8868", "\u6587\u7ae0\u5217\u8868");
                    }else{
                        // With an outer URL, the link, title, image and user and company ids go
                        // into a SkipData for JumpUtils to open.
                        SkipData data = new SkipData();
                        data.srcLink = topicInfoModel.getOuterUrl();
                        data.title = topicInfoModel.getName();
                        data.imageUrl = topicInfoModel.getThumbnailUrl();
                        data.userName = topicInfoModel.getUuserName();
                        data.userId = topicInfoModel.getCuserId();
                        data.companyId = topicInfoModel.getCompanyId();
                        JumpUtils.jumpFormModel(getContext(),"\u65b0\u95fb\u5217\u8868", data,false);
                    }
                }
            }
            // Click tracking runs on every tap, whatever the src.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    public void setData(Model model, int position) {
        this.src = model.getSrc();
        if ("3".equals(src)) {
            this.topicInfoModel = model.getTopicInfoModel();
            if (this.topicInfoModel != null) {
                int thumbWidth = topicInfoModel.getThumbnailWidth();
                int thumbHeight = topicInfoModel.getThumbnailHeight();
                // Half the screen width after a 40dp gutter; e.g. 1080px at density 3 gives (1080
                // - 120) / 2 = 480px, and a 600x400 thumbnail then gets 480 * 400 / 600 = 320px in
                // integer maths.
                int itemWidth = (DPUtils.getScreenWidth(context) - DPUtils.dp2px(40)) / 2;
                int itemHeight = itemWidth;
                // A zero width or height would make division fail or give a useless ratio, so the
                // card stays square.
                if (thumbWidth != 0 && thumbHeight != 0) {
                    itemHeight = itemWidth * thumbHeight / thumbWidth;
                }
                // Casts to FrameLayout params, so the thumbnail's parent in this layout must be a
                // FrameLayout.
                FrameLayout.LayoutParams imgLayoutParams = (FrameLayout.LayoutParams) ivThumb.getLayoutParams();
                imgLayoutParams.width = itemWidth;
                imgLayoutParams.height = itemHeight;
                ivThumb.setLayoutParams(imgLayoutParams);

                // The title gets the image's width so its text wraps under the thumbnail.
                FrameLayout.LayoutParams tvLayoutParams = (FrameLayout.LayoutParams) tvTitle.getLayoutParams();
                tvLayoutParams.width = itemWidth;
                tvTitle.setLayoutParams(tvLayoutParams);

                // A reused view last bound to a different position has its old image cleared
                // before the new one loads.
                Object tagPosition = ivThumb.getTag(R.id.news_image_tag);
                if (tagPosition != null && ((Integer) tagPosition).intValue() != position) {
                    ImageBinder.clear(ivThumb);
                }
                if (UrlUtils.isGif(topicInfoModel.getThumbnailUrl())) {
                    ImageBinder.bindGifFromNet(ivThumb, topicInfoModel.getThumbnailUrl(), R.drawable.default_img);
                } else {
                    // Non-GIF thumbnails are drawn with rounded corners, radius 5 passed to
                    // ImageBinder.
                    ImageBinder.bindRoundImage(ivThumb, topicInfoModel.getThumbnailUrl(), R.drawable.default_img, 5);
                }
                tvTitle.setText(topicInfoModel.getName());
                // Stores this position for the reuse check on the next bind.
                ivThumb.setTag(R.id.news_image_tag, position);
            }
        }
    }
}
