package com.evterio.base.business.event;

/**
 * A follow change on a short-video author, tagged with the screen that made it so that the
 * poster ignores its own event.
 */
public class ShortVideoFocusFansEvent {
    public static final int PAGE_FGANSPROFILE_DETAIL = 1;
    public static final int PAGE_VIDEO_DETAIL = 2;

    public boolean isFocused;
    public int page;
}
