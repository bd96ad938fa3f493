/*
 * Backs a grid with the list given at construction, not a copy, so adds and removals here also
 * change the caller's list. Removal takes two steps, setRemove then remove. Every view state is
 * set on each getView call, so recycled cells carry none over.
 */
package com.evterio.news.page.channel;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.news.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's channels in the channel manager. The selected page is highlighted; in "delete" mode
 * the removable (non-NAVIGATION) channels show a delete mark. An item just added stays hidden
 * until setVisible(true), while its copy flies into place.
 */
public class DragAdapter extends BaseAdapter {
    private Context context;
    private List<ChannelItem> channelList;
    /**
     * Empty, never null, so the equals check in getView always has a value to run on; empty means
     * no channel is highlighted.
     */
    private String selectPageId = "";
    private int removePosition = -1;
    private boolean isVisible = true;

    public DragAdapter(Context context, List<ChannelItem> channelList) {
        this.context = context;
        this.channelList = channelList == null ? new ArrayList<ChannelItem>() : channelList;
    }

    public void setSelectPageId(String pageId) {
        selectPageId = pageId == null ? "" : pageId;
    }

    /**
     * The pageId of the selected channel.
     */
    public String getPageId() {
        return selectPageId;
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
        ChannelItem item = getItem(position);
        TextView text = (TextView) convertView.findViewById(R.id.text_item);
        ImageView delete = (ImageView) convertView.findViewById(R.id.iv_channel_delete);
        text.setText(item.getName());
        // Example: a selectPageId of "p3" colours only the item whose pageId is "p3" red; with an
        // empty selectPageId every item is black.
        text.setTextColor(!TextUtils.isEmpty(selectPageId) && selectPageId.equals(item.getPageId())
                ? Color.RED : Color.BLACK);
        // Example: mode "delete" with sourceType "NAVIGATION" shows no mark, so fixed channels are
        // never offered for removal.
        boolean deletable = "delete".equals(item.getMode()) && !"NAVIGATION".equals(item.getSourceType());
        delete.setVisibility(deletable ? View.VISIBLE : View.GONE);
        // Example: with five items and isVisible false, position 4 is INVISIBLE and keeps its cell
        // space, while positions 0 to 3 are shown.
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
        // Reset even when the position was out of range, so a second remove call without a new
        // setRemove removes nothing.
        removePosition = -1;
        notifyDataSetChanged();
    }

    /**
     * false hides the last item (just added) until the move animation ends.
     */
    public void setVisible(boolean visible) {
        // No redraw is requested here, so the change shows only at the next notifyDataSetChanged
        // or layout.
        isVisible = visible;
    }
}
