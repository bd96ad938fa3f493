/*
 * Feeds a waterfall list in which rows of type 1 and 3 are custom views that the adapter builds
 * directly, with no wrapping layout. getItemViewType maps each Model's src to a type: "3" becomes
 * 3 and every other src becomes 1. onCreateViewHolder builds the matching view, and
 * onBindViewHolder casts itemView back to that view and hands it the data.
 */
package com.evterio.news.page.list.items.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.news.R;
import com.evterio.news.model.Model;
import com.evterio.news.page.list.items.WaterFallShortVideoViewHolder;
import com.evterio.news.page.list.items.WaterFallTopicViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ItemWaterFallAdapter extends RecyclerView.Adapter<ItemWaterFallAdapter.ViewHoler> {

    private List<Model> models;

    /**
     * Passed unchanged to every short-video view on bind; the adapter itself does nothing else
     * with it.
     */
    private boolean isClear;

    public void setClear(boolean clear) {
        isClear = clear;
    }

    public List<Model> getModels() {
        if (models == null) {
            models = new ArrayList<>();
        }
        return models;
    }

    /**
     * Replaces the list reference outright instead of appending to it.
     */
    public void setModels(List<Model> models) {
        this.models = models;
    }

    public ItemWaterFallAdapter() {
    }

    @NonNull
    @Override
    public ViewHoler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 1:
                view = new WaterFallShortVideoViewHolder(parent.getContext());
                break;
            case 3:
                view = new WaterFallTopicViewHolder(parent.getContext());
                break;
            // Reached for type -1, which getItemViewType returns only when models is null; this
            // placeholder view is never bound.
            default:
                view = View.inflate(parent.getContext(), R.layout.fehome_commonlist_item_none, null);
        }
        return new ViewHoler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHoler holder, final int position) {
        final Model model = models.get(position);
        switch (holder.getItemViewType()) {
            // Short-video views receive the whole list and isClear as well as their own item and
            // position, while topic views get only their item and position.
            case 1:
                ((WaterFallShortVideoViewHolder) holder.itemView).setData(model, models,position, isClear);
                break;
            case 3:
                ((WaterFallTopicViewHolder) holder.itemView).setData(model, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (!(models == null)) {
            String src = models.get(position).getSrc();
            if ("3".equals(src)) {
                return 3;
            }
            return 1;
        }
        return -1;
    }

    public class ViewHoler extends RecyclerView.ViewHolder {

        public ViewHoler(@NonNull View itemView) {
            super(itemView);
        }
    }

}
