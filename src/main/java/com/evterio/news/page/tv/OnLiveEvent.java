package com.evterio.news.page.tv;

/**
 * The position of the programme on air in the list of channel id.
 */
public class OnLiveEvent {
    public String id;
    public int position;
}
