package com.evterio.news.event;

/**
 * Posted after a comment was sent on a live page (type 1), so comment lists reload.
 */
public class CommentsUpdateEvent {
    public int type;
}
