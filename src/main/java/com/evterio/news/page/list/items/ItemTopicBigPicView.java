/*
 * Binds one topic to a row with a large picture, title, relative update time and company name, and
 * opens the topic when the picture is tapped. setTopicData fills the fields and tags the image
 * with its list position so a reused view can drop a stale picture. setSrc stores a value that is
 * passed along on click.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.utils.JumpUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ItemTopicBigPicView extends LinearLayout {
    private ImageView bigPicImage;
    private TextView  itemTitle;
    private TextView  viewCount;
    private TextView  liveTime;
    /**
     * Passed to JumpUtils.jumpTopic at click time, so setSrc and setTopicData may be called in
     * either order.
     */
    private String    src;

    private TopicInfoModel topicData;

    public ItemTopicBigPicView(Context context) {
        this(context, null);
    }

    public ItemTopicBigPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.fehome_commonlist_item_topic_bigpic, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        bigPicImage = (ImageView) findViewById(R.id.bigPicImage);
        itemTitle = (TextView) findViewById(R.id.itemTitle);
        viewCount = (TextView) findViewById(R.id.viewCount);
        liveTime = (TextView) findViewById(R.id.time);

        bigPicImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads topicData when the click happens, not when the view is built, so it always
                // uses the most recently bound topic, even if that topic is null.
                JumpUtils.jumpTopic(v.getContext(), "新闻列表", topicData, src);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setTopicData(TopicInfoModel topicData, int position) {
        this.topicData = topicData;
        // A null topic is stored, but the texts and picture already shown are left as they were.
        if (topicData != null) {
            Object tag = bigPicImage.getTag(R.id.news_image_tag);

            // The tag holds the position this image was last bound for, and only this method sets
            // it, as an Integer. If a view used at position 3 is rebound at position 7, the old
            // picture is cleared before the new one loads. A rebind at the same position 3 keeps
            // it.
            if (null != tag && (Integer) tag != position) {
                ImageBinder.clear(bigPicImage);
            }
            liveTime.setText(RelativeDateFormat.format(topicData.getUtime()));
            String companyName = topicData.getCompanyName();
            // A null or empty company name falls back to OnAirConsts.COMPANY_NAME; the viewCount
            // text shows this name.
            if (TextUtils.isEmpty(companyName)) {
                viewCount.setText(OnAirConsts.COMPANY_NAME);
            } else {
                viewCount.setText(companyName);
            }

            if (UrlUtils.isGif(topicData.getThumbnailUrl())) {
                ImageBinder.bindGifFromNet(bigPicImage, topicData.getThumbnailUrl(), R.drawable.default_img);
            } else {
                ImageBinder.bind(bigPicImage, topicData.getThumbnailUrl(), R.drawable.default_img);
            }

            itemTitle.setText(topicData.getName());
            // Set after binding so the next call can compare against this position.
            bigPicImage.setTag(R.id.news_image_tag, position);
        }
    }

    public void setSrc(String src){
        this.src = src;
    }

}
