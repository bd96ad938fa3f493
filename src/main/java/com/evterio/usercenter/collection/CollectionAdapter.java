/*
 * Shows CollectionModel entries as CollectionItemView rows in a RecyclerView. One shared click
 * listener reads the model stored in each row's tag and routes to an article, live or video detail
 * screen based on the model's type. The list is owned by the adapter, and callers grow it through
 * setData and clear it through getData.
 */
package com.evterio.usercenter.collection;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.router.Router;
import com.evterio.usercenter.model.CollectionModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class CollectionAdapter extends RecyclerView.Adapter {

    private ArrayList<CollectionModel> data;

    /**
     * The list is created lazily, so callers can always clear or read it even before any page has
     * arrived.
     */
    public ArrayList<CollectionModel> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * The first call adopts the given list itself, and later calls append to it. Callers must call
     * notifyDataSetChanged afterwards, since this method does not.
     */
    public void setData(ArrayList<CollectionModel> data) {
        if (this.data == null) {
            this.data = data;
        }else {
            this.data.addAll(data);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CollectionItemView itemView = new CollectionItemView(parent.getContext());
        return new CollectionAdapter.CollectionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View itemView = holder.itemView;
        if (itemView instanceof CollectionItemView) {
            CollectionItemView viewGroup = (CollectionItemView)itemView;
            // With a null list getItemCount is 0, so binding only happens once data exists.
            viewGroup.setData(data.get(position));
            viewGroup.setOnClickListener(onClickListener);
            // The row's tag holds its model so the shared listener can find which entry was
            // tapped.
            viewGroup.setTag(data.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    private class CollectionViewHolder extends RecyclerView.ViewHolder {

        public CollectionViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A tapped item opens a screen only for CLOUDTYPE, LIVETYPE and VIDEO. Any other type, or a
     * row without a tag, opens nothing, but the click is still tracked.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            if (obj != null) {
                CollectionModel model = (CollectionModel)obj;
                String type = model.getType();
                if ("CLOUDTYPE".equals(type)) {
                    String docId = model.getBeFollowedId();
                    Bundle bundle = new Bundle();
                    bundle.putString("DOC_ID", docId);
                    Router.launchMediaNumNewsActivity(v.getContext(),bundle, false);
                } else if ("LIVETYPE".equals(type)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("LIVE_ID", model.getBeFollowedId());
                    Router.launchLiveDetailActivity(v.getContext(),bundle);
                } else if ("VIDEO".equals(type)) {
                    String docId = model.getBeFollowedId();
                    Bundle bundle = new Bundle();
                    bundle.putString("DOC_ID", docId);
                    Router.launchVideodetailActivity(v.getContext(),bundle, false);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
}
