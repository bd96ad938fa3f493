package com.evterio.news.page.tv;

/**
 * A radio channel to show (and play when startPlay) in the audio player.
 */
public class TvMusicPlayEvent {
    public String id;
    public String title;
    public String url;
    public String image;
    public boolean hasShow;
    public boolean startPlay;
}
