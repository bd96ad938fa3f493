package com.evterio.base.service;

/**
 * Comment management.
 */
public interface IComment {

    interface CommentDeleteCallback {
        void onDelete(boolean success);
    }

    /**
     * Deletes the comment described by the JSON body params.
     */
    void deleteComment(String params, CommentDeleteCallback callback);
}
