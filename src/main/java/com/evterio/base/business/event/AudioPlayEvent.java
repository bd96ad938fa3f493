package com.evterio.base.business.event;

/**
 * Posted by PlayService when the audio state changes: 1 stopped, 2 playing, 3 paused.
 */
public class AudioPlayEvent {
    public static final int TYPE_STOP = 1;
    public static final int TYPE_PLAYING = 2;
    public static final int TYPE_PAUSE = 3;

    public int type;

    public AudioPlayEvent() {
    }

    public AudioPlayEvent(int type) {
        this.type = type;
    }
}
