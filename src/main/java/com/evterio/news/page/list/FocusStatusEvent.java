package com.evterio.news.page.list;

/**
 * Posted when a follow state changed in a list row; refresh 1 asks the lists to sync their rows.
 */
public class FocusStatusEvent {
    public int refresh;
}
