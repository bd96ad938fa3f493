/*
 * Feeds a RecyclerView with history entries, each drawn by a HistoryItemView and bound from a list
 * of CollectionModel. One shared click listener serves every row. Outside edit mode it opens a
 * detail screen chosen by the entry's type; in edit mode it flips the entry's select flag and the
 * row's checkbox. The show flag and the selection listener are pushed into each row only during
 * binding, so setCheckboxVisibility takes effect after the list is rebound.
 */
package com.evterio.usercenter.history;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.router.Router;
import com.evterio.usercenter.model.CollectionModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter {

    /**
     * Null until setData or getData first runs; getItemCount treats null as an empty list.
     */
    private ArrayList<CollectionModel> data;
    /**
     * True while rows show checkboxes, which turns a tap from navigation into selection.
     */
    private boolean show;
    private HistoryItemView.NewsSelectedListener newsSelectedListener;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row's model comes from the tag set in onBindViewHolder, so this listener needs
            // no position lookup.
            CollectionModel collectionModel = (CollectionModel)v.getTag();
            if(!show) {
                if (collectionModel != null) {
                    String type = collectionModel.getType();
                    // Types other than the three handled here are ignored, so tapping them does
                    // nothing beyond the analytics call.
                    if ("CLOUDTYPE".equals(type)) {
                        String noticeId = collectionModel.getBeFollowedId();
                        Bundle bundle = new Bundle();
                        bundle.putString("DOC_ID", noticeId);
                        Router.launchMediaNumNewsActivity(v.getContext(),bundle,false);
                    } else if ("LIVETYPE".equals(type)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("LIVE_ID", collectionModel.getBeFollowedId());
                        Router.launchLiveDetailActivity(v.getContext(),bundle);

                    } else if ("VIDEO".equals(type)) {
                        String mediaId =  collectionModel.getBeFollowedId();
                        Bundle bundle = new Bundle();
                        bundle.putString("DOC_ID", mediaId);
                        Router.launchVideodetailActivity(v.getContext(),bundle,false);
                    }
                }
            } else {
                // The model's flag is flipped first so a later rebind shows the same state.
                // Setting the checkbox then fires the row's checked-change callback, which reports
                // the change to the selection listener.
                if(v instanceof HistoryItemView) {
                    collectionModel.setSelect(!collectionModel.isSelect());
                    ((HistoryItemView) v).selectNews(collectionModel.isSelect());
                }
            }
            // Every tap is reported to the analytics SDK, in both modes.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public void setNewsSelectedListener(HistoryItemView.NewsSelectedListener listener) {
        newsSelectedListener = listener;
    }

    /**
     * Creates an empty list on first use, so callers can clear or iterate it without a null check.
     */
    public ArrayList<CollectionModel> getData() {
        if (data == null) {
            data = new ArrayList<CollectionModel>();
        }

        return data;
    }

    /**
     * The first call adopts the given list itself and later calls append to it. A caller that
     * wants to replace the contents must first clear getData(). An empty list appends nothing.
     */
    public void setData(ArrayList<CollectionModel> list) {
        if (data == null) {
            data = list;
        } else {
            data.addAll(list);
        }
    }

    public void setCheckboxVisibility(boolean show) {
        this.show = show;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return new CollectionViewHolder(new HistoryItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View item = holder.itemView;
        // setData applies the model's select flag to the checkbox before the listener is set here.
        // On a fresh row nothing is reported, but on a recycled row the listener from the earlier
        // bind is still attached and receives that change.
        if (item instanceof HistoryItemView) {
            ((HistoryItemView)item).setData(data.get(position), position);
            ((HistoryItemView)item).setOnClickListener(onClickListener);
            ((HistoryItemView)item).setCheckboxVisibility(show);
            ((HistoryItemView)item).setNewsSelectedListener(newsSelectedListener);
            // This tag is what the shared click listener reads back to find the row's model.
            item.setTag(data.get(position));
        }
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    private class CollectionViewHolder extends RecyclerView.ViewHolder {
        public CollectionViewHolder(View itemView) {
            super(itemView);
        }
    }
}
