package com.evterio.news.page.tv;

/**
 * Asks the programme list of channel id to show the day subtract days away from today.
 */
public class DateEvent {
    public String id;
    public int subtract;
}
