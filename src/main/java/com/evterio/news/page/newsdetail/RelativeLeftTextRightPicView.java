/*
 * Shows one related-article row: title, source or author, and an optional thumbnail. setData binds
 * a ReleaseContentInfo and styles it. A tap opens either the item's source link in WebViewActivity
 * or the in-app detail page, then marks the item read. Read state is kept in ScanUtils under the
 * item's docid; read titles show gray and unread ones use the news title color.
 */
package com.evterio.news.page.newsdetail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ScanUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.ReleaseContentInfo;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.utils.JumpUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/***
 * 左边内容，右边图片
 */
public class RelativeLeftTextRightPicView extends LinearLayout implements View.OnClickListener {

    private TextView title;
    private TextView creator;

    private ImageView icon_pic;
    private ImageView coners;
    private FrameLayout imageLayout;
    private ImageView icon_video;

    /**
     * onClick reads this without a null check, so clicks assume setData was given a non-null item.
     */
    private ReleaseContentInfo data;

    public RelativeLeftTextRightPicView(Context context) {
        this(context, null);
    }

    public RelativeLeftTextRightPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.news_relative_item_lefttextrightpic, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        title = (TextView) findViewById(R.id.title);
        creator = (TextView) findViewById(R.id.creator);
        icon_pic = (ImageView) findViewById(R.id.icon_pic);
        coners = (ImageView) findViewById(R.id.coners);
        icon_video = (ImageView) findViewById(R.id.icon_video);
        imageLayout = (FrameLayout) findViewById(R.id.imageLayout);
        setOnClickListener(this);
    }

    public void setData(ReleaseContentInfo data) {
        this.data = data;
        if (data != null) {

            title.setText(data.getTitle());
            // The title size follows the app-wide font setting on every bind.
            int currentFontSize = RippleApi.getInstance().getCurrentFontSize();
            title.setTextSize(currentFontSize);
            // Copies the stored read state into the item so the item and the title color agree.
            data.setScan(ScanUtils.getInstance().isScan(data.getDocid()));
            title.setTextColor(getContext().getResources().getColor(ScanUtils.getInstance().isScan(data.getDocid()) ? R.color.main_gray_color : R.color.news_title_color));

            // Without a thumbnail the whole image frame is hidden, not only the picture.
            if (TextUtils.isEmpty(data.getThumbnail())) {
                imageLayout.setVisibility(GONE);
            } else {
                imageLayout.setVisibility(VISIBLE);

                ViewGroup.LayoutParams layoutParams = icon_pic.getLayoutParams();
                layoutParams.width = DPUtils.dp2px(105);
                // Keeps a 324:211 ratio with integer division; if 105dp is 315px, the height is
                // 315*211/324 = 205.
                layoutParams.height = layoutParams.width * 211 / 324;
                icon_pic.setLayoutParams(layoutParams);
                // The corner overlay receives the same params object, so it always covers the
                // picture exactly.
                coners.setLayoutParams(layoutParams);

                //图片
                if (!TextUtils.isEmpty(data.getThumbnail()) && UrlUtils.isGif(data.getThumbnail())) {
                    ImageBinder.bindGifFromNet(icon_pic, data.getThumbnail(), R.drawable.default_img);
                } else {
                    ImageBinder.bind(icon_pic, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), ImageSizeUtils.TYPE_MIDDLE), R.drawable.default_img);
                }
            }

            // Source wins; the author is shown only when the source is empty.
            if (TextUtils.isEmpty(data.getSource())) {
                creator.setText(data.getAuthor());
            } else {
                creator.setText(data.getSource());
            }
        }
    }

    @Override
    public void onClick(View view) {
        // An empty link means in-app content opened by docid; otherwise the link opens in a web
        // page titled with the item.
        String srclink = data.getSrclink();
        if (TextUtils.isEmpty(srclink)) {
            JumpUtils.jumpDetailNew(getContext(), data.getDocid());
        } else {
            WebViewActivity.launch(view.getContext(), srclink, data.getTitle());
        }
        // Grays the title at once and records the read state, so later binds keep it gray.
        data.setScan(true);
        title.setTextColor(getContext().getResources().getColor(R.color.main_gray_color));
        ScanUtils.getInstance().addScan(data.getDocid());
        // Reports the click to Sensors Data analytics.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
