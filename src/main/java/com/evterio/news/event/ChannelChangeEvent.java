package com.evterio.news.event;

import com.evterio.base.business.model.ChannelItem;

import java.util.List;

/**
 * Posted by the channel manager when it closes: the tab to show and, when changed, the new channels.
 */
public class ChannelChangeEvent {
    public int position;
    public boolean changed;
    public List<ChannelItem> channelItemList;
}
