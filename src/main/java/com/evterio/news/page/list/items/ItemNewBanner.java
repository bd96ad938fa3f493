/*
 * Feeds a list of banner entries into the BannerView carousel and routes taps and page changes
 * back to those entries. loadData keeps the list and hands BannerView one thumbnail URL per entry,
 * in list order, so positions reported back through the listener serve as indexes into
 * newBannerInfos. A tap opens a native article, live, topic or web screen, chosen from the entry's
 * src, type and link fields. A page change updates the caption and the position counter.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evterio.base.RippleApi;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.model.NewBannerInfo;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.news.page.livedetail.LiveImageDetailActivity;
import com.evterio.news.page.topic.TopicDetailActivity;
import com.evterio.news.utils.JumpUtils;
import com.evterio.news.widget.BannerView;

import java.util.List;

/**
 * 轮播图
 */
public class ItemNewBanner extends BannerView implements BannerView.BannerListener {

    /**
     * Entries in carousel order. loadData must set this before either callback fires, since both
     * callbacks index into it.
     */
    private List<NewBannerInfo> newBannerInfos;

    public ItemNewBanner(Context context) {
        this(context, null);
    }

    public ItemNewBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // The view is its own BannerListener, so it receives itemOnClick and currentSelect.
        setListener(this);
    }

    public void loadData(List<NewBannerInfo> newBannerInfos) {
        this.newBannerInfos = newBannerInfos;
        parseData();
    }

    /**
     * Builds the thumbnail array index by index, so thumbnail i belongs to entry i. An empty list
     * gives an empty array.
     */
    private void parseData() {
        int size = newBannerInfos.size();
        String[] bannerDatas = new String[size];
        for (int i = 0; i < size; i++) {
            bannerDatas[i] = newBannerInfos.get(i).getThumbnail();
        }
        setBannerData(bannerDatas);
    }

    /*点击事件*/
    @Override
    public void itemOnClick(int position) {
        NewBannerInfo info = newBannerInfos.get(position);
        String url = "";
        //1：站内文章
        //2：直播跳转
        //3：专题跳转
        //9：app外链跳转
        String src = info.getSrc();
        // src "1", article. A link containing special/special.html is a topic page: it opens
        // natively when its _id parameter can be read, and in the web view otherwise. No link
        // opens the in-app article by docid, and any other link opens in the web view.
        if ("1".equals(src)) {
            String srcLink = info.getSrclink();
            String specialId = null;
            if (!TextUtils.isEmpty(srcLink) && srcLink.contains("special/special.html")) {
                specialId = UtilsTools.decodeUrlInfo(srcLink, "_id=");
                if (TextUtils.isEmpty(specialId)) {
                    WebViewActivity.launch(getContext(), srcLink, info.getTitle(), "轮播图", "h5外链");
                } else {
                    TopicDetailActivity.launch(getContext(), specialId, info.getTitle(), "", info.getThumbnail(), true, "轮播图", "专题");
                }
            } else if (TextUtils.isEmpty(srcLink)) {
                JumpUtils.jumpDetailNew(getContext(), info.getDocid(), "轮播图", "文章", info.getTitle());
            } else {
                WebViewActivity.launch(getContext(), srcLink, info.getTitle(), "轮播图", "h5外链");
            }
        } else if ("2".equals(src)) {
            // src "2", live. The branch depends on type, and a type other than stream, H5 or
            // imgText does nothing.
            String type = info.getType();
            if ("stream".equals(type)) {
                LiveDetailActivity.launch(getContext(), info.get_id(), "轮播图", "直播", info.getTitle());
            } else if ("H5".equals(type)) {
                url = info.getH5url();
                WebViewActivity.launch(getContext(), url, info.getTitle(), "轮播图", "h5外链");
            } else if ("imgText".equals(type)) {
                LiveImageDetailActivity.launch(getContext(), info.get_id(), "轮播图", "直播", info.getTitle());
            }
        } else if ("3".equals(src)) {
            // src "3", topic. With no outer URL, the entry's own _id, remark and thumbnail open
            // the topic. A special.html URL is handled as in the article branch, and any other URL
            // opens in the web view.
            url = info.getOuterUrl();
            if (TextUtils.isEmpty(url)) {
                TopicDetailActivity.launch(getContext(), info.get_id(), info.getTitle(), info.getRemark(), info.getThumbnail(), true, "轮播图", "专题");
            } else if (url.contains("special/special.html")) {
                String specialId = UtilsTools.decodeUrlInfo(url, "_id=");
                if (TextUtils.isEmpty(specialId)) {
                    WebViewActivity.launch(getContext(), url, info.getTitle(), "轮播图", "h5外链");
                } else {
                    TopicDetailActivity.launch(getContext(), specialId, info.getTitle(), "", info.getThumbnail(), true, "轮播图", "专题");
                }
            } else {
                WebViewActivity.launch(getContext(), url, info.getTitle(), "轮播图", "h5外链");
            }
        } else if ("9".equals(src)) {
            // src "9" opens the outer URL in the web view. Any src value not matched above leaves
            // the tap without effect.
            WebViewActivity.launch(getContext(), info.getOuterUrl(), info.getTitle(), "轮播图", "h5外链");
        }
    }

    @Override
    public void currentSelect(int position) {
        // Shows the entry's title at the current font size and a one-based counter against size;
        // for example, position 0 with size 5 reads "1/5".
        NewBannerInfo info = newBannerInfos.get(position);
        if (info != null) {
            bannerDesc.setText(info.getTitle());
            int currentFontSize = RippleApi.getInstance().getCurrentFontSize();
            bannerDesc.setTextSize(currentFontSize);
            indecatorText.setText((position + 1) + "/" + size);
        }
    }
}
