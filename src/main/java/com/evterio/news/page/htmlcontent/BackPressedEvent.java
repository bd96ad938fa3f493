/*
 * Carries a back-press on EventBus: the page URL and a numeric type.
 */
package com.evterio.news.page.htmlcontent;

public class BackPressedEvent {
	public String url = "";
	public int type;
}
