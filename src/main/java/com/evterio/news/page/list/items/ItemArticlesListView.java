/*
 * Renders one article row in a news list in one of two layouts and opens the article when it is
 * tapped. setData filters the item's images down to thumbnails. With fewer than three thumbnails,
 * or none, it shows a text row with a side picture; with three or more it shows a three-picture
 * row. It sets the title size from the app's font setting and the title colour from the read
 * history kept in ScanUtils. The bound item is kept in a field so onClick can pick the native
 * detail page or a web page, then mark the item read and grey its title.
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
import com.evterio.news.model.ArticlesListInfo;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.utils.JumpUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：文章列表
 */

public class ItemArticlesListView extends FrameLayout implements View.OnClickListener {

    /**
     * Views of the single-picture layout: the title, the meta texts, and the imageLayout frame
     * holding icon_pic, whose width setData derives from the row height.
     */
    private LinearLayout leftTextRightPicLayout;
    private LinearLayout somePicsLayout;
    private TextView title;
    private TextView viewCount;
    private TextView creator;
    private TextView time;
    private ImageView coners;
    private ImageView icon_pic;
    private ImageView icon_video;
    private FrameLayout imageLayout;

    /**
     * Views of the three-picture layout; pic1 to pic3 sit in imageLayout1, and setData shows only
     * one of the two layouts at a time.
     */
    private TextView title1;
    private LinearLayout imageLayout1;
    private TextView viewCount1;
    private TextView from;
    private TextView time1;
    private ImageView pic1;
    private ImageView pic2;
    private ImageView pic3;

    /**
     * Item from the latest setData call; onClick reads it, so setData must run before the first
     * click.
     */
    private ArticlesListInfo data;

    public ItemArticlesListView(Context context) {
        this(context, null);
    }

    public ItemArticlesListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The item fills the parent's width and wraps its height, and the whole item, not a child
        // view, takes the click.
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.fehome_commonlist_item_articleslistview, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        leftTextRightPicLayout = findViewById(R.id.leftTextRightPicLayout);
        somePicsLayout = findViewById(R.id.somePicsLayout);
        title = findViewById(R.id.title);
        viewCount = findViewById(R.id.viewCount);
        creator = findViewById(R.id.creator);
        time = findViewById(R.id.time);
        icon_pic = findViewById(R.id.icon_pic);
        coners = findViewById(R.id.coners);
        icon_video = findViewById(R.id.icon_video);
        imageLayout = findViewById(R.id.imageLayout);

        title1 = findViewById(R.id.title1);
        imageLayout1 = findViewById(R.id.imageLayout1);
        viewCount1 = findViewById(R.id.viewCount1);
        from = findViewById(R.id.from);
        time1 = findViewById(R.id.time1);
        pic1 = findViewById(R.id.pic1);
        pic2 = findViewById(R.id.pic2);
        pic3 = findViewById(R.id.pic3);
        setOnClickListener(this);
    }

    //拣选缩略图
    private List<ArticlesListInfo.ImagesBean> pickThumbnail(List<ArticlesListInfo.ImagesBean> images) {
        // Keeps only images whose itype is the string "1", in their original order; a null or
        // empty input yields an empty list rather than null, which setData relies on.
        List<ArticlesListInfo.ImagesBean> temps = new ArrayList<>();
        if (images != null && images.size() > 0) {
            for (ArticlesListInfo.ImagesBean bean : images) {
                if ("1".equals(bean.getItype())) {
                    temps.add(bean);
                }
            }
        }
        return temps;
    }

    /**
     * Binds one item at the given list position, and data must not be null. Two thumbnails give
     * the single-picture row, three or more give the three-picture row, and none gives the
     * single-picture row without its image.
     */
    public void setData(ArticlesListInfo data, int position) {
        this.data = data;
        List<ArticlesListInfo.ImagesBean> images = pickThumbnail(data.getImages());
        // pickThumbnail never returns null, so this branch depends only on whether any image has
        // itype "1".
        if (images != null && !images.isEmpty()) {
            int thumbnailSize = images.size();
            if (thumbnailSize < 3) {
                leftTextRightPicLayout.setVisibility(View.VISIBLE);
                somePicsLayout.setVisibility(View.GONE);
                // icon_pic carries the position it was last bound for. When the view is reused at
                // another position, the old image is cleared before the new one is bound, and the
                // tag is updated at the end of this branch.
                Object tag = icon_pic.getTag(R.id.news_image_tag);
                if (tag != null && ((Integer) tag).intValue() != position) {
                    ImageBinder.clear(icon_pic);
                }
                title.setText(data.getTitle());
                int currentFontSize = RippleApi.getInstance().getCurrentFontSize();
                title.setTextSize(currentFontSize);// 修改字体大小
                // The read state comes from ScanUtils by docid and is copied onto the item, so a
                // title opened earlier shows in the grey click colour.
                boolean isScan = ScanUtils.getInstance().isScan(data.getDocid());
                data.setScan(isScan);
                if (isScan) {
                    title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
                } else {
                    title.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) leftTextRightPicLayout.getLayoutParams();
                //小号的字体/中号的字体
                params.height = currentFontSize == 15 || currentFontSize == 17 ? DPUtils.dp2px(70) : DPUtils.dp2px(80);
                leftTextRightPicLayout.setLayoutParams(params);// 修改整个item的高度
                LinearLayout.LayoutParams childParams = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
                // Keeps the 110:70 picture ratio with integer math: if the 80dp height comes to
                // 240px, the width is 240*110/70 = 377px, with the fraction dropped.
                childParams.width = params.height * 110 / 70;// 图片宽高比 110:70
                imageLayout.setLayoutParams(childParams);
                // Only the first thumbnail is shown in this layout; a null first entry gives an
                // empty string, which hides the picture frame below.
                String pic = images != null && images.size() > 0 && images.get(0) != null ? images.get(0).getIurl() : "";
                if (TextUtils.isEmpty(pic)) {
                    imageLayout.setVisibility(View.GONE);
                } else {
                    imageLayout.setVisibility(VISIBLE);
                    // A GIF is loaded from its original URL. Other images get a resized URL from
                    // getLoadedImageSize(pic, ImageSizeUtils.TYPE_MIDDLE).
                    if (UrlUtils.isGif(pic)) {
                        ImageBinder.bindGifFromNet(icon_pic, pic, R.drawable.default_img);
                    } else {
                        ImageBinder.bind(icon_pic, ImageSizeUtils.getLoadedImageSize(pic, ImageSizeUtils.TYPE_MIDDLE), R.drawable.default_img);
                    }
                }
                // Official content shows the author; other content shows the source, or
                // OnAirConsts.COMPANY_NAME when the source is empty.
                if (TextUtils.equals("official", data.getContentType())) {
                    creator.setText(data.getAuthor());
                } else {
                    creator.setText(TextUtils.isEmpty(data.getSource()) ? OnAirConsts.COMPANY_NAME : data.getSource());
                }
                // The push time is preferred, and the creation time is used only when the push
                // time is empty; RelativeDateFormat turns the chosen value into the shown text.
                time.setText(RelativeDateFormat.format(TextUtils.isEmpty(data.getPushtime()) ? data.getCtime() : data.getPushtime()));
                // Recorded after binding so the next setData on this view can tell whether it was
                // reused for another position.
                icon_pic.setTag(R.id.news_image_tag, position);
            } else {
                leftTextRightPicLayout.setVisibility(View.GONE);
                somePicsLayout.setVisibility(View.VISIBLE);
                title1.setText(data.getTitle());
                int currentFontSize = RippleApi.getInstance().getCurrentFontSize();
                title1.setTextSize(currentFontSize);// 修改字体大小
                boolean isScan = ScanUtils.getInstance().isScan(data.getDocid());
                data.setScan(isScan);
                if (isScan) {
                    title1.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
                } else {
                    title1.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
                }
                // Uses the same time and source rules as the single-picture row; the view count
                // becomes text by string concatenation.
                time1.setText(RelativeDateFormat.format(TextUtils.isEmpty(data.getPushtime()) ? data.getCtime() : data.getPushtime()));
                viewCount1.setText("" + data.getViewCount());
                if (TextUtils.equals("official", data.getContentType())) {
                    from.setText(data.getAuthor());
                } else {
                    from.setText(TextUtils.isEmpty(data.getSource()) ? OnAirConsts.COMPANY_NAME : data.getSource());
                }
                // The first three thumbnails go to pic1, pic2 and pic3 in order, GIFs by their
                // original URL and other images by a TYPE_MIDDLE resized URL.
                if (images.size() >= 3) {
                    imageLayout.setVisibility(VISIBLE);
                    if (UrlUtils.isGif(images.get(0).getIurl())) {
                        ImageBinder.bindGifFromNet(pic1, images.get(0).getIurl(), R.drawable.default_img);
                    } else {
                        ImageBinder.bind(pic1, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), ImageSizeUtils.TYPE_MIDDLE), R.drawable.default_img);
                    }
                    if (UrlUtils.isGif(images.get(1).getIurl())) {
                        ImageBinder.bindGifFromNet(pic2, images.get(1).getIurl(), R.drawable.default_img);
                    } else {
                        ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(images.get(1).getIurl(), ImageSizeUtils.TYPE_MIDDLE), R.drawable.default_img);
                    }
                    if (UrlUtils.isGif(images.get(2).getIurl())) {
                        ImageBinder.bindGifFromNet(pic3, images.get(2).getIurl(), R.drawable.default_img);
                    } else {
                        ImageBinder.bind(pic3, ImageSizeUtils.getLoadedImageSize(images.get(2).getIurl(), ImageSizeUtils.TYPE_MIDDLE), R.drawable.default_img);
                    }
                } else if (images.size() == 2) {
                    if (UrlUtils.isGif(images.get(0).getIurl())) {
                        ImageBinder.bindGifFromNet(pic1, images.get(0).getIurl(), R.drawable.default_img);
                    } else {
                        ImageBinder.bind(pic1, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), ImageSizeUtils.TYPE_MIDDLE), R.drawable.default_img);
                    }
                    if (UrlUtils.isGif(images.get(1).getIurl())) {
                        ImageBinder.bindGifFromNet(pic2, images.get(1).getIurl(), R.drawable.default_img);
                    } else {
                        ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(images.get(1).getIurl(), ImageSizeUtils.TYPE_MIDDLE), R.drawable.default_img);
                    }
                    if (UrlUtils.isGif(data.getThumbnail())) {
                        ImageBinder.bindGifFromNet(pic3, data.getThumbnail(), R.drawable.default_img);
                    } else {
                        ImageBinder.bind(pic3, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), ImageSizeUtils.TYPE_MIDDLE), R.drawable.default_img);
                    }
                } else if (images.size() == 1) {
                    if (UrlUtils.isGif(images.get(0).getIurl())) {
                        ImageBinder.bindGifFromNet(pic1, images.get(0).getIurl(), R.drawable.default_img);
                    } else {
                        ImageBinder.bind(pic1, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), ImageSizeUtils.TYPE_MIDDLE), R.drawable.default_img);
                    }
                    if (UrlUtils.isGif(data.getThumbnail())) {
                        ImageBinder.bindGifFromNet(pic2, data.getThumbnail(), R.drawable.default_img);
                    } else {
                        ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), ImageSizeUtils.TYPE_MIDDLE), R.drawable.default_img);
                    }
                    if (UrlUtils.isGif(data.getThumbnail())) {
                        ImageBinder.bindGifFromNet(pic3, data.getThumbnail(), R.drawable.default_img);
                    } else {
                        ImageBinder.bind(pic3, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), ImageSizeUtils.TYPE_MIDDLE), R.drawable.default_img);
                    }
                } else {
                    // 0 张 3用 缩略图 补充
                    if (UrlUtils.isGif(data.getThumbnail())) {
                        ImageBinder.bindGifFromNet(pic1, data.getThumbnail(), R.drawable.default_img);
                    } else {
                        ImageBinder.bind(pic1, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), ImageSizeUtils.TYPE_MIDDLE), R.drawable.default_img);
                    }
                    if (UrlUtils.isGif(data.getThumbnail())) {
                        ImageBinder.bindGifFromNet(pic2, data.getThumbnail(), R.drawable.default_img);
                    } else {
                        ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), ImageSizeUtils.TYPE_MIDDLE), R.drawable.default_img);
                    }
                    if (UrlUtils.isGif(data.getThumbnail())) {
                        ImageBinder.bindGifFromNet(pic3, data.getThumbnail(), R.drawable.default_img);
                    } else {
                        ImageBinder.bind(pic3, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), ImageSizeUtils.TYPE_MIDDLE), R.drawable.default_img);
                    }
                }
            }
        } else {
            // With no thumbnail, the single-picture row is used as text only. It follows the same
            // clearing, font, read-colour, height and meta rules as above, and the picture frame
            // is hidden.
            leftTextRightPicLayout.setVisibility(View.VISIBLE);
            somePicsLayout.setVisibility(View.GONE);
            Object tag = icon_pic.getTag(R.id.news_image_tag);
            if (tag != null && ((Integer) tag).intValue() != position) {
                ImageBinder.clear(icon_pic);
            }
            title.setText(data.getTitle());
            int currentFontSize = RippleApi.getInstance().getCurrentFontSize();
            title.setTextSize(currentFontSize);// 修改字体大小
            boolean isScan = ScanUtils.getInstance().isScan(data.getDocid());
            data.setScan(isScan);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) leftTextRightPicLayout.getLayoutParams();
            //小号的字体/中号的字体
            params.height = currentFontSize == 15 || currentFontSize == 17 ? DPUtils.dp2px(70) : DPUtils.dp2px(80);
            leftTextRightPicLayout.setLayoutParams(params);// 修改整个item的高度
            if (isScan) {
                title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
            } else {
                title.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
            }
            imageLayout.setVisibility(View.GONE);
            if (TextUtils.equals("official", data.getContentType())) {
                creator.setText(data.getAuthor());
            } else {
                creator.setText(TextUtils.isEmpty(data.getSource()) ? OnAirConsts.COMPANY_NAME : data.getSource());
            }
            time.setText(RelativeDateFormat.format(TextUtils.isEmpty(data.getPushtime()) ? data.getCtime() : data.getPushtime()));
            // The position is tagged even though no image is bound, so a later bind at another
            // position still clears icon_pic.
            icon_pic.setTag(R.id.news_image_tag, position);
        }
    }

    @Override
    public void onClick(View view) {
        // With no source link, the native detail page opens by docid; otherwise the link opens in
        // WebViewActivity.
        String srcLink = data.getSrclink();
        if (TextUtils.isEmpty(srcLink)) {
            JumpUtils.jumpDetailNew(getContext(), data.getDocid(), "新闻列表", data.getTitle(), "文章列表");
        } else {
            WebViewActivity.launch(view.getContext(), srcLink, data.getTitle(), "新闻列表", "文章列表");
        }
        // Marks the item read on both the model and ScanUtils, so the grey colour survives
        // rebinding. Both title views are greyed because this method does not check which layout
        // is visible.
        data.setScan(true);
        title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        title1.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        ScanUtils.getInstance().addScan(data.getDocid());
        // Reports the click to the Sensors Data analytics SDK after navigation and read-marking.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
