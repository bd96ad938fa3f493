/*
 * Renders one news article as a list row, with the title and metadata on the left and an optional
 * thumbnail on the right. setData binds an ArticleInfo and sizes the row from the current global
 * font size. It also greys the title when ScanUtils has already recorded the article as read.
 * Clicking anywhere on the row opens the article and records it as read, so the row shows it as
 * read from then on.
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

import com.evterio.base.RippleApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ScanUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.utils.JumpUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Locale;

public class ItemLeftTextRightPicView extends LinearLayout implements View.OnClickListener {

    private TextView title;
    private TextView viewCount;
    private TextView creator;
    private TextView time;
    private FrameLayout imageLayout;
    private LinearLayout itemLayout;
    private ImageView mIconPicIv;

    private String channelName;
    private int position;

    private ArticleInfo data;

    public ItemLeftTextRightPicView(Context context) {
        this(context, null);
    }

    public ItemLeftTextRightPicView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);
        // Full width and wrap-content height are set on the view itself, so a parent that does not
        // supply its own params still stretches the row across.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        View.inflate(context, R.layout.fehome_commonlist_item_lefttextrightpic, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        title = findViewById(R.id.title);
        viewCount = findViewById(R.id.viewCount);
        creator = findViewById(R.id.creator);
        time = findViewById(R.id.time);
        mIconPicIv = findViewById(R.id.icon_pic);
        imageLayout = findViewById(R.id.imageLayout);
        itemLayout = findViewById(R.id.item_layout);

        // The listener sits on the whole row, so a tap anywhere opens the article that data holds.
        setOnClickListener(this);
    }

    public void setData(ArticleInfo info, int index) {
        // data is replaced even when info is null, and in that case nothing else on the row is
        // updated.
        this.data = info;
        if (info == null) {
            return;
        }

        // The tag holds the index last bound to this image view; when a recycled row is rebound to
        // another index, ImageBinder.clear runs first so the earlier item's picture is not kept.
        Object tag = mIconPicIv.getTag(R.id.news_image_tag);
        if (tag != null && (int) tag != index) {
            ImageBinder.clear(mIconPicIv);
        }

        title.setText(info.getTitle());
        int fontSize = RippleApi.getInstance().getCurrentFontSize();
        title.setTextSize(fontSize);

        boolean scan = ScanUtils.getInstance().isScan(info.getDocid());
        info.setScan(scan);
        if(scan){
            title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        }else{
            title.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
        }

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
        int height;
        // Font sizes 15 and 17 get a 70dp row and every other size an 80dp row.
        if (fontSize == 15 || fontSize == 17) {
            height = DPUtils.dp2px(70);
        } else {
            height = DPUtils.dp2px(80);
        }
        layoutParams1.height = height;
        itemLayout.setLayoutParams(layoutParams1);

        //图片宽度
        int width = height * 110 / 70;//110 70像素和实际显示的比
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
        layoutParams.width = width;
        imageLayout.setLayoutParams(layoutParams);

        String url = info.getThumbnail();
        // With no thumbnail URL the image frame is removed from the layout and the title uses the
        // freed width.
        if(TextUtils.isEmpty(url)){
            imageLayout.setVisibility(GONE);
        }else{
            imageLayout.setVisibility(VISIBLE);

            if (UrlUtils.isGif(url)) {
                ImageBinder.bindGifFromNet(mIconPicIv, url, R.drawable.default_img);
            } else {
                ImageBinder.bind(mIconPicIv, ImageSizeUtils.getLoadedImageSize(url, ImageSizeUtils.TYPE_MIDDLE), R.drawable.default_img);
            }
        }

        viewCount.setText(String.format(Locale.CHINA, "%d", info.getViewCount()));
        // Official content shows the author; other content shows the source, or
        // OnAirConsts.COMPANY_NAME when the source is empty.
        if ("official".equals(info.getContentType())) {
            creator.setText(info.getAuthor());
        } else {
            creator.setText(TextUtils.isEmpty(info.getSource()) ? OnAirConsts.COMPANY_NAME : info.getSource());
        }
        // The push time is preferred, and the creation time is used only when the push time is
        // empty.
        time.setText(RelativeDateFormat.format(TextUtils.isEmpty(info.getPushTime()) ? info.getCtime() : info.getPushTime()));

        // Written last, so the comparison at the top of the next setData call sees the index of
        // this binding.
        mIconPicIv.setTag(R.id.news_image_tag, index);
    }

    @Override
    public void onClick(View v) {
        // A non-empty srclink opens in the web view; otherwise the article detail is opened by
        // docid.
        String url = data.getSrclink();
        if (TextUtils.isEmpty(url)) {
            JumpUtils.jumpDetailNew(getContext(), data.getDocid(), "新闻列表", "左文右图", data.getTitle());
        } else {
            WebViewActivity.launch(v.getContext(), url, data.getTitle(), "新闻列表", "左文右图");
        }
        // Marks the article as read in memory and in ScanUtils, so the next setData call for this
        // docid greys the title.
        data.setScan(true);
        title.setTextColor(getContext().getResources().getColor(R.color.main_gray_color));
        ScanUtils.getInstance().addScan(data.getDocid());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setChannelName(String channelName, int position) {
        this.channelName = channelName;
        this.position = position;
    }

    /**
     * Only hides the time label; setData never makes it visible again.
     */
    public void setHideTime(){
        time.setVisibility(View.GONE);
    }
}
