package com.evterio.base.business.event;

/**
 * The author of the short video on screen, for the profile page beside it.
 */
public class UserEvent {
    public String fansId;
    public boolean isOfficial;
}
