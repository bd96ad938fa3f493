/*
 * Keeps one list of DynamicInfo rows behind a RecyclerView, filled page by page through setData
 * and shrunk by removeDynamic. Every row is a NoteItemView created in code rather than inflated;
 * binding hands it the whole DynamicInfo, and a tap passes the row's docId, circleId and userId to
 * the detail page.
 */
package com.evterio.seedingmaster.page.circlehome.newhotdynamic;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.business.ui.NoteItemView;
import com.evterio.base.router.Router;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of circle dynamics, each a NoteItemView. A tap opens the dynamic's detail page.
 */
public class DynamicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<DynamicInfo> dynamics = new ArrayList<>();

    public List<DynamicInfo> getDynamics() {
        // Returns the live list, not a copy; a caller that changes it must notify the adapter
        // itself.
        return dynamics;
    }

    /**
     * Page 1 replaces the rows, later pages append.
     */
    public void setData(int page, List<DynamicInfo> list) {
        if (page == 1) {
            dynamics.clear();
        }
        // A null list still leads to the clear and the notify, so setData(1, null) empties the
        // rows.
        if (list != null) {
            dynamics.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Drops the row of a dynamic deleted on its detail page.
     */
    public void removeDynamic(String docId) {
        for (int i = 0; i < dynamics.size(); i++) {
            // Only the first matching row is removed, and a null docId matches nothing: rows a, b,
            // c with docId b leave a, c.
            if (docId != null && docId.equals(dynamics.get(i).getDocid())) {
                dynamics.remove(i);
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NoteItemView view = new NoteItemView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; it keeps no
        // fields, since binding reaches the view through itemView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoteItemView view = (NoteItemView) holder.itemView;
        final DynamicInfo info = dynamics.get(position);
        view.setDynamic(info);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("docId", info.getDocid());
                bundle.putString("circleId", info.getCircleId());
                bundle.putString("userId", info.getUserid());
                Router.launchDynamicdetailActivity(v.getContext(), bundle);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dynamics.size();
    }
}
