/*
 * Shows a list of ReportBean rows in a RecyclerView, each row displaying the bean's content text.
 * The owner fills the list with setDataList and registers an ItemClick. Tapping a row forwards
 * that row's bean to the callback and then records the click with the analytics helper.
 */
package com.evterio.base.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.R;
import com.evterio.base.model.ReportBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<ReportViewHolder>{

    private Context context;
    private List<ReportBean> dataList;
    private ItemClick itemClick;

    public ReportAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attach set to false gives the row the parent's layout
        // params and leaves attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_report_list, parent, false);
        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReportViewHolder holder, int position) {
        String content = dataList.get(position).getContent();
        holder.tvContent.setText(content);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional. With none set, the tap is still recorded below.
                if(itemClick != null){
                    itemClick.onClickItem(dataList.get(position));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setDataList(List<ReportBean> dataList) {
        // The list must not be null, since getItemCount calls size on it. Every row is redrawn
        // after the swap.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setItemClick(ItemClick itemClick){
        this.itemClick = itemClick;
    }

    public interface ItemClick{
        void onClickItem(ReportBean bean);
    }
}
