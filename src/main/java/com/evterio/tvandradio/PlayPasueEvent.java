package com.evterio.tvandradio;

/**
 * Pause or resume request for the player of the tab named tabName.
 */
public class PlayPasueEvent {
    public String tabName;
}
