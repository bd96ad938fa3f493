/*
 * Binds one article to a row with a title, source, relative time, view count and three pictures,
 * and opens the article when the row is tapped. setData chooses the pictures from the article's
 * images whose itype is "1", as filtered by pickThumbnail. When fewer than three such images
 * exist, the article's thumbnail fills the remaining slots. Read state is shared with ScanUtils by
 * docid: setData reads it to color the title, and onClick writes it after navigating. setData must
 * run before any click, because onClick reads the stored article without a null check.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ScanUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.utils.JumpUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 5 推荐专题模块 ：如果有3张图片就显示3张，如果有2张图，用标题后面的图片填第三个位置，如果有1张图片，用标题后面的图片填第2、3个位置
 */
public class ItemSomePicsView extends LinearLayout implements View.OnClickListener {
    private TextView         title;

    private LinearLayout imageLayout;
    private TextView viewCount;
    private TextView from;
    private TextView time;
    private ImageView pic1;
    private ImageView pic2;
    private ImageView pic3;

    /**
     * Article from the latest setData call; onClick reads it for navigation and read-state
     * updates.
     */
    private ArticleInfo data;

    public ItemSomePicsView(Context context) {
        this(context, null);
    }

    public ItemSomePicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.fehome_commonlist_item_somepics, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        initView();

        setOnClickListener(this);
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        imageLayout = (LinearLayout)findViewById(R.id.imageLayout);
        viewCount = (TextView) findViewById(R.id.viewCount);
        from = (TextView) findViewById(R.id.from);
        time = (TextView) findViewById(R.id.time);
        pic1 = (ImageView) findViewById(R.id.pic1);
        pic2 = (ImageView) findViewById(R.id.pic2);
        pic3 = (ImageView) findViewById(R.id.pic3);

    }

    public void setData(ArticleInfo articleInfo) {
        this.data = articleInfo;
        title.setText(data.getTitle());

        // 1、字体大小
        int textSize = RippleApi.getInstance().getCurrentFontSize();
        title.setTextSize(textSize);

        // 2、是否已阅读
        boolean isScan = ScanUtils.getInstance().isScan(data.getDocid());
        data.setScan(isScan);
        if (isScan) {
            title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        } else {
            title.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
        }

        // The int is concatenated to a String because TextView.setText(int) would treat the number
        // as a string resource id.
        time.setText(RelativeDateFormat.format(data.getPushTime()));
        viewCount.setText(data.getViewCount()+"");

        //来源
        if ("official".equals(data.getContentType())){
            from.setText(data.getAuthor());
        }else{
            from.setText(data.getSource());
        }

        //图片数量
        List<ArticleInfo.Image> imageList = pickThumbnail(data.getImages());
        // Only the first three filtered images are used; with five matches, the last two are
        // ignored. GIF URLs are bound unchanged as animations, while other URLs are first
        // converted to the TYPE_MIDDLE size by ImageSizeUtils. Every slot uses default_img as its
        // placeholder.
        if (imageList != null && imageList.size() >= 3){
            imageLayout.setVisibility(View.VISIBLE);
            //显示三张
            //图1、2是“文章图集”中的itype=1的前两张
            if (UrlUtils.isGif(imageList.get(0).getIurl())){
                ImageBinder.bindGifFromNet(pic1,imageList.get(0).getIurl(),R.drawable.default_img);
            }else{
                ImageBinder.bind(pic1, ImageSizeUtils.getLoadedImageSize(imageList.get(0).getIurl(), ImageSizeUtils.TYPE_MIDDLE), R.drawable.default_img);
            }
            if (UrlUtils.isGif(imageList.get(1).getIurl())){
                ImageBinder.bindGifFromNet(pic2,imageList.get(1).getIurl(),R.drawable.default_img);
            }else{
                ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(imageList.get(1).getIurl(), ImageSizeUtils.TYPE_MIDDLE), R.drawable.default_img);
            }
            if (UrlUtils.isGif(imageList.get(2).getIurl())){
                ImageBinder.bindGifFromNet(pic3,imageList.get(2).getIurl(),R.drawable.default_img);
            }else{
                ImageBinder.bind(pic3, ImageSizeUtils.getLoadedImageSize(imageList.get(2).getIurl(), ImageSizeUtils.TYPE_MIDDLE), R.drawable.default_img);
            }
        } else if (imageList != null && imageList.size() == 2){
            //图1、2是“文章图集”中的itype=1的前两张
            if (UrlUtils.isGif(imageList.get(0).getIurl())){
                ImageBinder.bindGifFromNet(pic1,imageList.get(0).getIurl(),R.drawable.default_img);
            }else{
                ImageBinder.bind(pic1, ImageSizeUtils.getLoadedImageSize(imageList.get(0).getIurl(), ImageSizeUtils.TYPE_MIDDLE), R.drawable.default_img);
            }
            if (UrlUtils.isGif(imageList.get(1).getIurl())){
                ImageBinder.bindGifFromNet(pic2,imageList.get(1).getIurl(),R.drawable.default_img);
            }else{
                ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(imageList.get(1).getIurl(), ImageSizeUtils.TYPE_MIDDLE), R.drawable.default_img);
            }
            //图3为“图片链接”
            if (UrlUtils.isGif(data.getThumbnail())){
                // Two filtered images: the article thumbnail fills the third slot.
                ImageBinder.bindGifFromNet(pic3,data.getThumbnail(),R.drawable.default_img);
            }else{
                ImageBinder.bind(pic3, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), ImageSizeUtils.TYPE_MIDDLE), R.drawable.default_img);
            }
        }else if (imageList != null && imageList.size() == 1){
            // One filtered image: pic1 shows it, and the thumbnail is repeated in pic2 and pic3.
            if (UrlUtils.isGif(imageList.get(0).getIurl())){
                ImageBinder.bindGifFromNet(pic1,imageList.get(0).getIurl(),R.drawable.default_img);
            }else{
                ImageBinder.bind(pic1, ImageSizeUtils.getLoadedImageSize(imageList.get(0).getIurl(), ImageSizeUtils.TYPE_MIDDLE), R.drawable.default_img);
            }
            if (UrlUtils.isGif(data.getThumbnail())){
                ImageBinder.bindGifFromNet(pic2,data.getThumbnail(),R.drawable.default_img);
            }else{
                ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), ImageSizeUtils.TYPE_MIDDLE), R.drawable.default_img);
            }
            if (UrlUtils.isGif(data.getThumbnail())){
                ImageBinder.bindGifFromNet(pic3,data.getThumbnail(),R.drawable.default_img);
            }else{
                ImageBinder.bind(pic3, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), ImageSizeUtils.TYPE_MIDDLE), R.drawable.default_img);
            }
        }else{
            // No matching images, for example when images is null or every itype differs from "1":
            // the thumbnail is shown in all three slots.
            if (UrlUtils.isGif(data.getThumbnail())){
                ImageBinder.bindGifFromNet(pic1,data.getThumbnail(),R.drawable.default_img);
            }else{
                ImageBinder.bind(pic1, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), ImageSizeUtils.TYPE_MIDDLE), R.drawable.default_img);
            }
            if (UrlUtils.isGif(data.getThumbnail())){
                ImageBinder.bindGifFromNet(pic2,data.getThumbnail(),R.drawable.default_img);
            }else{
                ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), ImageSizeUtils.TYPE_MIDDLE), R.drawable.default_img);
            }
            if (UrlUtils.isGif(data.getThumbnail())){
                ImageBinder.bindGifFromNet(pic3,data.getThumbnail(),R.drawable.default_img);
            }else{
                ImageBinder.bind(pic3, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), ImageSizeUtils.TYPE_MIDDLE), R.drawable.default_img);
            }
        }
    }

    /** 插图数据处理 - 取itype为1的图片 */
    private List<ArticleInfo.Image> pickThumbnail(List<ArticleInfo.Image> images) {
        // Always returns a list, never null. The order of the input is kept, and null or empty
        // input gives an empty list.
        List<ArticleInfo.Image> result = new ArrayList<>();

        if (images != null && images.size() > 0) {
            for (ArticleInfo.Image image : images) {
                // Comparing with the constant first means an image with a null itype is simply
                // skipped.
                if ("1".equals(image.getItype())) {
                    result.add(image);
                }
            }
        }

        return result;
    }

    @Override
    public void onClick(View view) {
        String srclink = data.getSrclink();
        // A null or empty srclink opens the in-app detail page by docid; otherwise the link opens
        // in WebViewActivity.
        if (TextUtils.isEmpty(srclink)) {
            //短视频跳转新版详情短视频页
            JumpUtils.jumpDetailNew(getContext(), data.getDocid(), "新闻列表", "短视频", data.getTitle());
        } else {
            WebViewActivity.launch(getContext(),srclink,data.getTitle(), "h5外链", "h5外链");
        }

        // 阅读后改变
        data.setScan(true);
        // Marks the article read in three places: on the object, in the title color right away,
        // and in ScanUtils. The next setData for the same docid then shows grey as well.
        title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        ScanUtils.getInstance().addScan(data.getDocid());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
