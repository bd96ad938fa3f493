package com.evterio.base.business.event;

/**
 * Posted when the user likes something, so the visible screens play the like animation.
 */
public class AddLikeEvent {
    public int add;
}
