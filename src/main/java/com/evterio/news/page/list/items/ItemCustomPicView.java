/*
 * Shows a single full-width picture from a CustomPicModel and opens its link in a web view when
 * tapped. setCustomPic stores the model and position, clears any picture left from another
 * position, and loads the image with a self-adapting binder that handles GIFs separately. onClick
 * reads only the stored model, so the last bind decides what a tap does.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.CustomPicModel;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ItemCustomPicView extends FrameLayout implements View.OnClickListener {
    private ImageView customPic;
    private int position;
    private CustomPicModel model;
    private String channelName;

    public ItemCustomPicView(Context context) {
        this(context, null);
    }

    public ItemCustomPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.fehome_commonlist_item_custompic, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        customPic = findViewById(R.id.customPic);
        setOnClickListener(this);
    }

    public void setCustomPic(CustomPicModel customPic, int position) {
        this.model = customPic;
        this.position = position;
        // With a null model nothing is bound and the previous picture stays, but the stored model
        // becomes null, so taps then do nothing.
        if (customPic != null) {
            // The image view's tag holds the last bound position, so a reused view drops its old
            // picture before loading the new one.
            Object tag = this.customPic.getTag(R.id.news_image_tag);
            if (tag != null && ((Integer) tag).intValue() != position) {
                ImageBinder.clear(this.customPic);
            }
            // An empty URL skips the GIF test and goes to the plain self-adapting binder.
            if (!TextUtils.isEmpty(customPic.getImgUrl())&&UrlUtils.isGif(customPic.getImgUrl())){
                ImageBinder.bindSelfAdaptionGifFromNet(this.customPic, customPic.getImgUrl(), R.drawable.default_img);
            }else {
                ImageBinder.bindSelfAdaptionImageView(this.customPic, customPic.getImgUrl(), R.drawable.default_img);
            }
            this.customPic.setTag(R.id.news_image_tag, position);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap opens the image link only when one exists; the analytics call below runs either
        // way.
        if (model != null && !TextUtils.isEmpty(model.getImgLink())) {
            WebViewActivity.launch(v.getContext(), model.getImgLink(), "", "新闻列表", "自定义图片");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    public void setChannelName(String channelName){
        this.channelName = channelName;
    }
}
