/*
 * RecyclerView adapter for the home tag grid. Each item shows a TagBean's label and image resource
 * and forwards clicks to the ClickCallback set by the host, then records the click with the
 * analytics helper.
 */
package com.evterio.newtimes_center.page.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.TagBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class NewTimesTagAdapter extends RecyclerView.Adapter<TagViewHolder> {
    private Context context;
    private List<TagBean> mList;
    private ClickCallback clickCallback;
    public NewTimesTagAdapter(Context context) {
        this.context=context;
        // Starts empty, so the grid shows no items until setmList is called.
        mList=new ArrayList<>();
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_times_tag,viewGroup,false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        // A new listener is set on every bind and captures the bean at this position, so a
        // recycled view always reports its current bean.
        final TagBean bean=mList.get(position);
        holder.tvTag.setText(bean.getTvTag());
        holder.ivTag.setImageResource(bean.getBitmap());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback set, a click is only tracked.
                if (clickCallback!=null) {
                    clickCallback.clickItem(bean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setmList(List<TagBean> mList) {
        // Keeps the caller's list object rather than a copy and redraws every item.
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public interface ClickCallback{
        void clickItem(TagBean bean);
    }

}
