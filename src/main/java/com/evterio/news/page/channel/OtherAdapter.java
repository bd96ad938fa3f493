/*
 * Backs the grid of addable columns with the list given at construction, not a copy, so edits here
 * change the caller's list. It works like DragAdapter but has no highlighting or delete marks.
 * Removal is setRemove then remove, and the last item can be hidden while it is being added.
 */
package com.evterio.news.page.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.news.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns the user can add in the channel manager. An item just added stays hidden until
 * setVisible(true).
 */
public class OtherAdapter extends BaseAdapter {
    private Context context;
    private List<ChannelItem> channelList;
    private int removePosition = -1;
    private boolean isVisible = true;

    public OtherAdapter(Context context, List<ChannelItem> channelList) {
        this.context = context;
        this.channelList = channelList == null ? new ArrayList<ChannelItem>() : channelList;
    }

    public List<ChannelItem> getChannnelLst() {
        return channelList;
    }

    @Override
    public int getCount() {
        return channelList.size();
    }

    @Override
    public ChannelItem getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.news_channel_grid_item, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.text_item);
        text.setText(getItem(position).getName());
        // Always hidden, since the item layout this grid shares with the user's grid also carries
        // that grid's delete mark.
        convertView.findViewById(R.id.iv_channel_delete).setVisibility(View.GONE);
        // Set on every bind because a recycled cell may have been hidden before; example: with
        // three items and isVisible false, only position 2 is invisible.
        convertView.setVisibility(!isVisible && position == channelList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    public void addItem(ChannelItem channel) {
        channelList.add(channel);
        notifyDataSetChanged();
    }

    public void setRemove(int position) {
        removePosition = position;
        notifyDataSetChanged();
    }

    /**
     * Removes the item marked by setRemove.
     */
    public void remove() {
        if (removePosition >= 0 && removePosition < channelList.size()) {
            channelList.remove(removePosition);
        }
        // Reset even when nothing was removed, so each remove needs a fresh setRemove.
        removePosition = -1;
        notifyDataSetChanged();
    }

    public void setVisible(boolean visible) {
        // No redraw is requested; the new state appears at the next notifyDataSetChanged.
        isVisible = visible;
    }
}
