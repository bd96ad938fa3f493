package com.evterio.ugc.createugc;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Tap on a cell of the upload grid.
 */
public interface OnItemClickListener {

    void onItemClick(int position, View view, RecyclerView.ViewHolder holder);
}
