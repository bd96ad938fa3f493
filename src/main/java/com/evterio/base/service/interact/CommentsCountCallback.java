package com.evterio.base.service.interact;

/**
 * Result of a comment count query.
 */
public interface CommentsCountCallback {
    void allCommentsCount(int count);
}
