/*
 * Shows one horizontal strip of recommendation cards, filled from either a topic list or a
 * live-room list, under a heading that names which kind it is. Each setter clears the strip and
 * inflates one card per model. It stores that model as the tag of the card's containerLayout and
 * registers this view as the click listener. onClick reads the tag back to decide where to
 * navigate, so cards need no index into the stored lists. Call setSrc before any click, because
 * the topic jump passes src along.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.service.IService;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.news.page.livedetail.LiveImageDetailActivity;
import com.evterio.news.utils.JumpUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class ItemHoriPicsView extends LinearLayout implements View.OnClickListener {
    private LinearLayout horiPicsContent;
    private TextView typeName;
    /**
     * Holds the last list passed in, even a null or empty one; clicks never read these lists, only
     * the tag on each card.
     */
    private List<TopicInfoModel> topicInfoModels;
    private List<LiveInfoModel> liveInfoModels;

    /**
     * Source label that is passed to JumpUtils.jumpTopic when a topic card is clicked; it stays
     * null until setSrc is called.
     */
    private String src;
    private String channelName;
    private int position;

    public ItemHoriPicsView(Context context) {
        this(context, null);
    }

    public ItemHoriPicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        // Inflating with this as the root attaches the layout directly, so the findViewById calls
        // below find horiPicsContent and typeName inside it.
        View.inflate(context, R.layout.fehome_commonlist_item_horipics, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        horiPicsContent = findViewById(R.id.horiPicsContent);
        typeName = findViewById(R.id.typeName);
    }

    public void setSrc(String src) {
        this.src = src;
    }

    /**
     * 设置专题推荐的数据
     */
    public void setTopicData(List<TopicInfoModel> topicInfoModels) {
        // The list is stored before the empty check, so the field reflects even a rejected call.
        this.topicInfoModels = topicInfoModels;
        // Null or empty input returns without clearing the strip or touching the heading, so cards
        // from an earlier call stay on screen.
        if(topicInfoModels == null || topicInfoModels.size() <= 0) {
            return;
        }
        typeName.setVisibility(VISIBLE);
        typeName.setText("专题推荐");
        // Clearing first makes each call replace the cards rather than append; when both setters
        // are used, whichever runs last decides what the strip shows.
        horiPicsContent.removeAllViews();
        int index = 0;
        for(TopicInfoModel topic : topicInfoModels) {
            // The card is inflated with no parent, so containerLayout keeps the params its parent
            // inside the card layout gave it; the cast below needs that parent to be a
            // LinearLayout.
            View view = View.inflate(getContext(), R.layout.fehome_commonlist_horipic_topicitem_layout, null);
            RelativeLayout containerLayout = view.findViewById(R.id.containerLayout);
            ImageView picView = view.findViewById(R.id.picView);
            TextView topicTitleView = view.findViewById(R.id.topicTitle);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)containerLayout.getLayoutParams();
            // Only the first card gets a left margin, and every card gets a right one, so three
            // cards give 16dp at the left edge, 16dp between neighbours and 16dp at the right end.
            if(index == 0) {
                layoutParams.leftMargin = DPUtils.dp2px(16);
            } else {
                layoutParams.leftMargin = DPUtils.dp2px(0);
            }
            layoutParams.rightMargin = DPUtils.dp2px(16);
            containerLayout.setLayoutParams(layoutParams);

            if (UrlUtils.isGif(topic.getThumbnailUrl())) {
                ImageBinder.bindGifFromNet(picView, topic.getThumbnailUrl(), R.drawable.default_img);
            } else {
                ImageBinder.bind(picView, ImageSizeUtils.getLoadedImageSize(topic.getThumbnailUrl(), ImageSizeUtils.TYPE_MIDDLE),
                        R.drawable.default_img);
            }
            topicTitleView.setText(topic.getName());
            // The tag is the only link from a card back to its model; onClick dispatches on its
            // runtime type.
            containerLayout.setTag(topic);
            horiPicsContent.addView(view);
            containerLayout.setOnClickListener(this);
            index++;
        }
    }

    /**
     * 设置直播推荐的数据
     */
    public void setLiveData(List<LiveInfoModel> liveInfoModels) {
        // Follows the same steps as setTopicData, with the live card layout and an extra status
        // label on each card.
        this.liveInfoModels = liveInfoModels;
        if(liveInfoModels == null || liveInfoModels.size() <= 0) {
            return;
        }
        typeName.setVisibility(VISIBLE);
        typeName.setText("直播推荐");
        horiPicsContent.removeAllViews();
        int index = 0;
        for(LiveInfoModel liveInfo : liveInfoModels) {
            View view = View.inflate(getContext(), R.layout.fehome_commonlist_horipic_live_item_layout, null);

            RelativeLayout containerLayout = view.findViewById(R.id.containerLayout);
            ImageView picView = view.findViewById(R.id.picView);
            TextView liveTitleView = view.findViewById(R.id.liveTitle);
            TextView typeView = view.findViewById(R.id.type);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)containerLayout.getLayoutParams();
            if(index == 0) {
                layoutParams.leftMargin = DPUtils.dp2px(16);
            } else {
                layoutParams.leftMargin = DPUtils.dp2px(0);
            }
            layoutParams.rightMargin = DPUtils.dp2px(16);
            containerLayout.setLayoutParams(layoutParams);

            if (UrlUtils.isGif(liveInfo.getListImg())) {
                ImageBinder.bindGifFromNet(picView, liveInfo.getListImg(), R.drawable.default_img);
            } else {
                ImageBinder.bind(picView, ImageSizeUtils.getLoadedImageSize(liveInfo.getListImg(), ImageSizeUtils.TYPE_MIDDLE),
                        R.drawable.default_img);
            }
            liveTitleView.setText(liveInfo.getRoomName());
            // The status is computed once, when the card is bound, and does not change while the
            // card stays on screen.
            typeView.setText(getLiveStatus(liveInfo.getStartTime(), liveInfo.getEndTime()));
            containerLayout.setTag(liveInfo);
            horiPicsContent.addView(view);
            containerLayout.setOnClickListener(this);
            index++;
        }
    }

    /**
     * Checks run in order: if compareTwoTime(current, start) holds the card reads as a preview,
     * otherwise if compareTwoTime(end, current) holds it reads as a replay, and otherwise as live
     * now.
     */
    private String getLiveStatus(String startTime, String endTime) {
        String status = "";
        String curTime = UtilsTools.getCurrentTime();
        if (UtilsTools.compareTwoTime(curTime, startTime)) {
            //预告
            status = "预告";
        } else if (UtilsTools.compareTwoTime(endTime, curTime)) {
            //回看
            status = "回看";
        } else {//直播中
            status = "直播中";
        }
        return status;
    }

    @Override
    public void onClick(View v) {
        // Only cards carry the containerLayout id; any other view passed here skips navigation but
        // is still tracked below.
        if (v.getId() == R.id.containerLayout) {
            Object object = v.getTag();
            if (object instanceof TopicInfoModel) {
                TopicInfoModel info = (TopicInfoModel) object;
                JumpUtils.jumpTopic(v.getContext(), "新闻列表", info, src, "横版多图");
            } else if (object instanceof LiveInfoModel) {
                LiveInfoModel info = (LiveInfoModel) object;
                String type = info.getType();
                // Live rooms open one of three screens by type; any other type opens nothing, but
                // the click is still reported through ISensors.
                if ("stream".equals(type)) {
                    LiveDetailActivity.launch(v.getContext(), info.get_id());
                } else if ("H5".equals(type)) {
                    WebViewActivity.launch(v.getContext(), info.getH5url(), info.getRoomName());
                } else if ("imgText".equals(type)) {
                    LiveImageDetailActivity.launch(v.getContext(), info.get_id());
                }
                IService.getService(ISensors.class).clickModel("新闻列表", info.get_id(), info.getRoomName(), "直播");//模块名称
            } else {
                ToastUtils.show("未知类型");
            }
        }
        // Runs for every click, whichever branch was taken.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setChannelName(String channelName, int position) {
        this.channelName = channelName;
        this.position = position;
    }
}
