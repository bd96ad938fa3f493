package com.evterio.tvandradio;

/**
 * Posted by the programme guide: play the programme currentId (backUrl) when
 * RippleApi.playIntervalTime is non-zero, otherwise go back to live. playTotalTime is the
 * programme's length in seconds; nextId is the programme that follows.
 */
public class PlayBackEvent {
    public String currentId;
    public String nextId;
    public String backUrl;
    public long playTotalTime;
}
