/*
 * Hosts a topic big-picture view and a live big-picture view and shows exactly one of them per
 * bind, forwarding the stored src and type strings to the visible child. setSrc and setType only
 * store values, so they must be called before setTopicData or setLiveData for the values to reach
 * the child.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.TopicInfoModel;

public class ItemBigPicView extends LinearLayout {

    private ItemTopicBigPicView topicBigPicView;
    private ItemLiveBigPicView liveBigPicView;
    private String src;
    /**
     * Defaults to an empty string, so the live view gets an empty type when setType is never
     * called.
     */
    private String list="";

    public ItemBigPicView(Context context) {
        this(context, null);
    }

    public ItemBigPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.fehome_commonlist_item_bigpic, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        topicBigPicView = findViewById(R.id.item_topic_view);
        liveBigPicView = findViewById(R.id.item_live_view);
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setTopicData(TopicInfoModel module, int position) {
        liveBigPicView.setVisibility(GONE);
        topicBigPicView.setVisibility(VISIBLE);
        topicBigPicView.setSrc(src);
        topicBigPicView.setTopicData(module, position);
    }

    public void setLiveData(LiveInfoModel module, int position) {
        liveBigPicView.setVisibility(VISIBLE);
        topicBigPicView.setVisibility(GONE);
        liveBigPicView.setSrc(src);
        liveBigPicView.setType(list);
        liveBigPicView.setLiveData(module, position);
    }

    public void setType(String list){
        this.list=list;
    }

}
