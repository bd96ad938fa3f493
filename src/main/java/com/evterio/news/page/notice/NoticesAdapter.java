/*
 * Adapter that shows notices as single text rows, converting each notice's HTML content to plain
 * text. setData appends each new page to one held list, and getData exposes that list so callers
 * can clear it.
 */
package com.evterio.news.page.notice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.model.NoticesInfo;

import java.util.ArrayList;
import java.util.List;

public class NoticesAdapter extends RecyclerView.Adapter<NoticesAdapter.PreviewViewHolder> {

    /**
     * The first list passed to setData is kept as-is, and later pages are added into it.
     */
    private List<NoticesInfo> data;

    public class PreviewViewHolder extends RecyclerView.ViewHolder {

        private TextView content;

        public PreviewViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.content);
        }

    }

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout attributes on the item's XML root are not applied.
        View view = View.inflate(parent.getContext(), R.layout.fehome_livedetail_notices_item, null);
        return new PreviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PreviewViewHolder holder, int position) {

        NoticesInfo data = this.data.get(position);
        holder.content.setText(UtilsTools.Html2Text(data.getContent()));
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * The first non-null call adopts the list; later calls append, and a later null is ignored; if
     * only null has been passed, the count stays 0.
     */
    public void setData(List<NoticesInfo> data) {
        if (this.data == null) {
            this.data = data;
        } else if (data != null) {
            this.data.addAll(data);
        }
    }

    /**
     * Creates an empty list on demand, so callers can clear it without a null check.
     */
    public List<NoticesInfo> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

}
