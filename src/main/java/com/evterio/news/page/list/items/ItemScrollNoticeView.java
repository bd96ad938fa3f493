/*
 * Shows emergency-broadcast notices in one of two rotating-text modes and opens the matching
 * target when a line is tapped. Article mode rotates article titles every 3 seconds in the first
 * ADTextView. Custom-text mode hides that view, shows the ScrollView, and drives the second
 * ADTextView with bottom-in and top-out animations every 4 seconds. Each mode's tap handler reads
 * the fields stored by its own setNotices overload, and the src set beforehand decides how
 * article-mode taps are routed.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evterio.base.ui.view.rotatingtext.ADTextView;
import com.evterio.news.R;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.model.ScrollNoticeTextModel;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.utils.JumpUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表
 * <p>
 * 应急广播：滚动新闻
 */
public class ItemScrollNoticeView extends LinearLayout implements View.OnClickListener {
    public ItemScrollNoticeView(Context context) {
        this(context, null);
    }

    /**
     * The two setNotices overloads switch visibility between mADTextView and mScrollView, so only
     * one mode shows at a time.
     */
    private ADTextView mADTextView;
    private ADTextView mADTextView2;
    private List<ArticleInfo> articleModels;
    private ScrollNoticeTextModel scrollNoticeTextModel;
    private ScrollView mScrollView;
    private String src;
    private String channelName;
    private int position;

    public ItemScrollNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.fehome_commonlist_item_scrollnotice, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        mADTextView = (ADTextView) findViewById(R.id.rotatingText);
        mScrollView = findViewById(R.id.ad_scroll);
        mADTextView2 = (ADTextView) findViewById(R.id.rotatingText2);
        setOnClickListener(this);
    }

    public void setSrc(String src) {
        this.src = src;
    }

    /**
     * A null or empty list still initialises the rotator, just with no titles.
     */
    public void setNotices(List<ArticleInfo> articleModels) {
        this.articleModels = articleModels;
        mADTextView.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
        List<String> list = new ArrayList<>();
        if (articleModels != null && articleModels.size() > 0) {
            for (ArticleInfo info : articleModels) {
                list.add(info.getTitle());
            }
        }
        buildData(list);
    }

    private void buildData(List<String> list) {
        // The interval is in milliseconds. Pending messages are cleared before init so each
        // rebinding starts from the new list.
        mADTextView.setInterval(3000);
        mADTextView.removeAllMessage();
        // init hands over each created line with its index. The click handler uses that index into
        // articleModels, so the titles list must keep the same order as articleModels.
        mADTextView.init(list, (view, index) -> {
            view.setMaxLines(2);
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setOnClickListener(view1 -> {
                String title = "";
                // src "0" routes the tap to the custom-text model, opening its notice link only
                // when it is non-empty. Otherwise the article at index opens in-app by docid when
                // it has no srclink, or opens its srclink in the web view.
                if ("0".equals(src)) {
                    if (!TextUtils.isEmpty(scrollNoticeTextModel.getNoticeLink())) {
                        WebViewActivity.launch(view1.getContext(), scrollNoticeTextModel.getNoticeLink(), scrollNoticeTextModel.getText(), "滚动公告区", "自定义文本");
                    }
                    title = scrollNoticeTextModel.getText();
                } else {
                    ArticleInfo info = articleModels.get(index);
                    String title2 = info.getTitle();
                    title = title2;
                    String srclink = info.getSrclink();
                    if (TextUtils.isEmpty(srclink)) {
                        JumpUtils.jumpDetailNew(getContext(), info.getDocid(), "滚动公告区", "文章", "");
                    } else {
                        WebViewActivity.launch(getContext(), srclink, info.getTitle(), "滚动公告区", "应急广播");
                    }
                }
            });
        });
    }

    /**
     * Custom-text mode always holds exactly one line, the model's text.
     */
    public void setNotices(ScrollNoticeTextModel scrollNoticeTextModel) {
        this.scrollNoticeTextModel = scrollNoticeTextModel;
        mADTextView.setVisibility(View.GONE);
        mScrollView.setVisibility(View.VISIBLE);
        List<String> list = new ArrayList<>();
        list.add(scrollNoticeTextModel.getText());

        mADTextView2.setAnimationIn(R.anim.anim_in_bottom);
        mADTextView2.setAnimationOut(R.anim.anim_out_top);
        mADTextView2.setInterval(4000);//毫秒
        mADTextView2.removeAllMessage();
        mADTextView2.init(list, (view, index) -> {
            view.setGravity(Gravity.START);
            view.setOnClickListener(v -> {
                // Tapping without a notice link does nothing. Here the web view receives an empty
                // title.
                if (!TextUtils.isEmpty(scrollNoticeTextModel.getNoticeLink())) {
                    WebViewActivity.launch(v.getContext(), scrollNoticeTextModel.getNoticeLink(), "", "滚动公告区", "自定义文本");
                }
            });
        });
    }

    @Override
    public void onClick(View v) {
        // Taps on the container itself only report to Sensors auto-tracking; navigation is handled
        // by the listeners on each line.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setChannelName(String channelName, int position) {
        this.channelName = channelName;
        this.position = position;
    }
}
