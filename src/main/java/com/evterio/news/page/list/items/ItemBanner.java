/*
 * Shows a carousel of articles built on BannerView, feeding it one thumbnail URL per article and
 * registering itself as the banner's listener. loadData stores the list and pushes the images.
 * BannerView then calls currentSelect when a page is shown and itemOnClick when one is tapped.
 * Both callbacks use the page index into the stored list, so the list must be loaded before they
 * arrive.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.evterio.base.RippleApi;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.topic.TopicDetailActivity;
import com.evterio.news.utils.JumpUtils;
import com.evterio.news.widget.BannerView;

import java.util.List;
import java.util.Locale;

/**
 * 类描述：Carousel图
 */

public class ItemBanner extends BannerView implements BannerView.BannerListener {

    private List<ArticleInfo> mBannerList;
    private String channelName;
    public ItemBanner(Context context) {
        this(context, null);
    }

    public ItemBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Registers this view for its own banner callbacks; without this, neither click nor
        // selection handling runs.
        setListener(this);
    }

    public void loadData(List<ArticleInfo> banners) {
        this.mBannerList = banners;
        parseData();
    }

    private void parseData() {
        // Image i comes from article i, which keeps banner indexes aligned with mBannerList; a
        // null list passed to loadData fails here.
        int size = mBannerList.size();
        String[] imageUrls = new String[size];
        for (int i = 0; i < size; i++) {
            imageUrls[i] = mBannerList.get(i).getThumbnail();
        }
        setBannerData(imageUrls);
    }

    @Override
    public void itemOnClick(int current) {
        ArticleInfo articleInfo = mBannerList.get(current);
        String link = articleInfo.getSrclink();
        // Special-topic pages are recognised by their path text. The topic id is read from the
        // value after "_id=", and if none is found the link falls back to the web view.
        if (!TextUtils.isEmpty(link) && link.contains("special/special.html")) {
            String topicId = UtilsTools.decodeUrlInfo(link, "_id=");
            if (!TextUtils.isEmpty(topicId)) {
                TopicDetailActivity.launch(getContext(), topicId, articleInfo.getTitle(), "", articleInfo.getThumbnail(), true, "轮播图", "专题");
            } else {
                WebViewActivity.launch(getContext(), link, articleInfo.getTitle(), "轮播图", "h5外链");
            }
        } else {
            // Without a link, the article opens natively by docid; any other link opens in the web
            // view.
            if (TextUtils.isEmpty(link)) {
                JumpUtils.jumpDetailNew(getContext(), articleInfo.getDocid(), "轮播图", "文章", articleInfo.getTitle());
            } else {
                WebViewActivity.launch(getContext(), link, articleInfo.getTitle(), "轮播图", "h5外链");
            }
        }

    }

    @Override
    public void currentSelect(int position) {
        ArticleInfo articleInfo = mBannerList.get(position);
        if (articleInfo != null) {
            bannerDesc.setText(articleInfo.getTitle());
            int currentFontSize = RippleApi.getInstance().getCurrentFontSize();
            bannerDesc.setTextSize(currentFontSize);//修改字体大小
            // Shows a one-based counter over the inherited size: index 0 with a size of 5 reads
            // "1/5", and Locale.CHINA fixes the digit formatting.
            indecatorText.setText(String.format(Locale.CHINA,"%d/%d",position+1,size));
        }
    }

    public void setChannelName(String channelName){
        this.channelName = channelName;
    }
}
