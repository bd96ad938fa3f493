package com.evterio.medianumber;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.business.ui.NoteItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The posts of one media number, one NoteItemView row each. itemType is handed to the rows
 * (NoteItemView.setDynamic); the profile screens pass 0.
 */
public class MediaNumberDetailAdapter extends RecyclerView.Adapter<MediaNumberDetailAdapter.ViewHolder> {

    private final int itemType;
    private final List<DynamicInfo> datas = new ArrayList<>();

    public MediaNumberDetailAdapter(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Never null; callers clear it before a first page.
     */
    public List<DynamicInfo> getDatas() {
        return datas;
    }

    /**
     * Appends the page to the items already held.
     */
    public void setDatas(List<DynamicInfo> list) {
        if (list != null) {
            datas.addAll(list);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new NoteItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((NoteItemView) holder.itemView).setDynamic(datas.get(position), itemType);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
