package com.evterio.shortvideo.event;

/**
 * Back pressed on the short video page: the detail closes its comment sheet or finishes.
 */
public class CloseBackEvent {
}
