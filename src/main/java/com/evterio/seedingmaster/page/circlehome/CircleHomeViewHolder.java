/*
 * Holds the three views of one grid tile, looked up by id once when the holder is built, so
 * binding code can set the ring background, cover and name directly through these package-visible
 * fields.
 */
package com.evterio.seedingmaster.page.circlehome;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.seedingmaster.R;

/**
 * A tile of the recommended circle grid: ring background, cover and name.
 */
public class CircleHomeViewHolder extends RecyclerView.ViewHolder {

    View flBg;
    ImageView ivHead;
    TextView tvName;

    public CircleHomeViewHolder(View itemView) {
        super(itemView);
        flBg = itemView.findViewById(R.id.fl_bg);
        ivHead = itemView.findViewById(R.id.iv_head);
        tvName = itemView.findViewById(R.id.tv_name);
    }
}
