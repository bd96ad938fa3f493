package com.evterio.news.event;

/**
 * Asks the live page to play a review video.
 */
public class VideoPlayEvent {
    public String imgUrl;
    public String videoPath;
    public String title;
}
