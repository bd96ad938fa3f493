package com.evterio.base.business.event;

/**
 * The content height (in dp) a detail page's WebView reports for the document docId.
 */
public class WebviewHeightEvent {
    public String docId;
    public float height;
}
