/*
 * Holds one report-reason row, finding tv_content once when the holder is built so that binding
 * only sets its text.
 */
package com.evterio.base.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.R;

/**
 * One row of the report reason list (item_report_list).
 */
public class ReportViewHolder extends RecyclerView.ViewHolder {

    public TextView tvContent;

    public ReportViewHolder(View itemView) {
        super(itemView);
        tvContent = (TextView) itemView.findViewById(R.id.tv_content);
    }
}
