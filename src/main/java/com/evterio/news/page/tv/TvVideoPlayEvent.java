package com.evterio.news.page.tv;

/**
 * A TV channel to show (and play when startPlay) in the player.
 */
public class TvVideoPlayEvent {
    public String title;
    public String url;
    public String image;
    public boolean hasShow;
    public boolean startPlay;
}
