/*
 * Supplies UgcListFragment's RecyclerView with one UgcItemView row per UgcModel in mMessageList.
 * The fragment clears that list for a first-page load and extends it on later pages through
 * setmMessageList. Tapping a row stores its position in ViewCountApi and opens the detail screen
 * with the post serialized to JSON. This lets the fragment patch that row's like count when it
 * resumes.
 */
package com.evterio.ugc.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.ViewCountApi;
import com.evterio.ugc.model.UgcModel;
import com.evterio.ugc.ugcdetail.PostingDetailActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class UgcListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String TAG = "HomeCircleAdapter";
    private Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Null until setmMessageList or getmMessageList first runs. getItemCount treats null as empty.
     */
    private List<UgcModel> mMessageList;
    /**
     * Forwarded to the detail screen on each row tap.
     */
    private String pageType;
    private View.OnClickListener listener;

    public UgcListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public List<UgcModel> getmMessageList() {
        // Created lazily so callers can always clear or read the list without a null check.
        if (mMessageList == null) {
            mMessageList = new ArrayList<>();
        }
        return mMessageList;
    }

    public void setmMessageList(List<UgcModel> mMessageList) {
        // The first call keeps the caller's list object itself. Later calls append its entries.
        // Either way, the whole list is redrawn.
        if (this.mMessageList == null) {
            this.mMessageList = mMessageList;
        } else {
            this.mMessageList.addAll(mMessageList);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row is a fresh UgcItemView that fills the width and wraps its content.
        UgcItemView view = new UgcItemView(mContext);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder.itemView instanceof UgcItemView) {
            UgcItemView view = (UgcItemView) viewHolder.itemView;
            final UgcModel ugcModel = mMessageList.get(position);
            // Rebinding also restarts that row's like-status query for the new post.
            view.setData(ugcModel);

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Replaced on every bind, so the click uses this bind's position and model.
                    // The stored position is what the fragment's onResume reads back.
                    ViewCountApi.getInstance().setItemPosition(position);
                    String ugcData = JSON.toJSONString(ugcModel);
                    PostingDetailActivity.launch(v.getContext(), ugcData, "content", pageType);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mMessageList == null ? 0 : mMessageList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        listener = onClickListener;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

}
