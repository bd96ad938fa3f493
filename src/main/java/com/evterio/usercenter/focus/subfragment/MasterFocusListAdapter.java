package com.evterio.usercenter.focus.subfragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.usercenter.model.CollectionModel;

import java.util.ArrayList;

/**
 * RecyclerView adapter that shows CollectionModel items as MastItemView rows from one list that
 * grows by appending.
 */
public class MasterFocusListAdapter extends RecyclerView.Adapter<MasterFocusListAdapter.FocusItemViewHolder> {

    private ArrayList<CollectionModel> datas;

    /**
     * The list is created lazily, so callers can clear it even before any data has arrived.
     */
    public ArrayList<CollectionModel> getDatas() {
        if (null == datas) {
            datas = new ArrayList<>();
        }
        return datas;
    }

    /**
     * The first call adopts the given list itself, and later calls copy its items onto the end, so
     * a page-1 refresh must clear the list first.
     */
    public void setDatas(ArrayList<CollectionModel> datas) {
        if (this.datas == null) {
            this.datas = datas;
        } else {
            this.datas.addAll(datas);
        }
    }

    @Override
    public FocusItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
        return new FocusItemViewHolder(new MastItemView(viewGroup.getContext()));
    }

    @Override
    public void onBindViewHolder(FocusItemViewHolder viewHolder, int pos) {
        CollectionModel myFocusModel = datas.get(pos);
        View view = viewHolder.itemView;
        if (view instanceof MastItemView) {
            // The bind position is written into the model, so a clicked row can report its index
            // for the refresh in MasterFocusFragment.onResume.
            myFocusModel.setPosition(pos);
            ((MastItemView) view).setData(myFocusModel);
        }
    }

    @Override
    public int getItemCount() {
        return null == datas ? 0 : datas.size();
    }

    public class FocusItemViewHolder extends RecyclerView.ViewHolder {
        public FocusItemViewHolder(View view) {
            super(view);
        }
    }
}
