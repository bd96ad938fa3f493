package com.evterio.shortvideo.event;

/**
 * Asks the short video tab page to show page switchPage.
 */
public class SwitchPageEvent {
    public int switchPage;
}
