package com.evterio.tvandradio;

/**
 * Posted by the watch screen when a played-back programme has ended: nextItem asks the guide to
 * play the programme playBackId next.
 */
public class PlayItemEvent {
    public boolean nextItem;
    public String playBackId;
}
