/*
 * Looks up the name, introduction, member-count and cover views of one circle row once, when the
 * holder is created, and keeps them in package-visible fields for binding code to fill.
 */
package com.evterio.seedingmaster.page.circlehome.searchcircle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.seedingmaster.R;

/**
 * A row of the circle list: cover, name, introduction and member count.
 */
public class SearchCircleViewHolder extends RecyclerView.ViewHolder {

    TextView tvName;
    TextView tvIntro;
    TextView tvNum;
    ImageView ivHead;

    public SearchCircleViewHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tvName);
        tvIntro = itemView.findViewById(R.id.tvIntro);
        tvNum = itemView.findViewById(R.id.tvNum);
        ivHead = itemView.findViewById(R.id.ivHead);
    }
}
