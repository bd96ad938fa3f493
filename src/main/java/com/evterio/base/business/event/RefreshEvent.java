package com.evterio.base.business.event;

/**
 * Asks list screens to reload; refresh == 0 means reload from the first page.
 */
public class RefreshEvent {
    public int refresh;
}
