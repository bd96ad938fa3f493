package com.evterio.shortvideo.event;

/**
 * Asks the short video detail to play (1) or pause (2) its current video.
 */
public class PlayOrPauseEvent {
    public int playState;
}
