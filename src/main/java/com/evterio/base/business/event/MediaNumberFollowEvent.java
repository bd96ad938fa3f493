package com.evterio.base.business.event;

/**
 * The follow state ("yes"/"no") of the media number that a list row shows.
 */
public class MediaNumberFollowEvent {
    public String isFollow;

    public MediaNumberFollowEvent(String isFollow) {
        this.isFollow = isFollow;
    }
}
