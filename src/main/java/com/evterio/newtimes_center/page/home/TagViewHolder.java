/*
 * Holds the label and icon views of one home tile; they are looked up once when the row is
 * inflated, so binding code can set them directly.
 */
package com.evterio.newtimes_center.page.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.newtimes_center.R;

public class TagViewHolder extends RecyclerView.ViewHolder {
    public TextView tvTag;
    public ImageView ivTag;

    public TagViewHolder(View itemView) {
        super(itemView);
        tvTag = itemView.findViewById(R.id.tv_times_tag);
        ivTag = itemView.findViewById(R.id.iv_times_tag);
    }
}
