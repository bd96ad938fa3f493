/*
 * Row model of the note detail list. The type field tells which of the other fields a row fills,
 * so the row kind is decided by type and not by testing those fields for null.
 */
package com.evterio.seedingmaster.model;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.PostModel;

/**
 * One row of the note detail list: type 1 is the note itself (ugcModel, hasComment), type 2 a comment (commentInfo).
 */
public class DetailItemModel {

    /**
     * Stays 0 when never set, which matches neither the note row (1) nor the comment row (2).
     */
    private int type;
    private PostModel ugcModel;
    /**
     * Read together with ugcModel on the note row; a comment row leaves it false.
     */
    private boolean hasComment;
    private CommentInfo commentInfo;

    public DetailItemModel() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PostModel getUgcModel() {
        return ugcModel;
    }

    public void setUgcModel(PostModel ugcModel) {
        this.ugcModel = ugcModel;
    }

    public boolean isHasComment() {
        return hasComment;
    }

    public void setHasComment(boolean hasComment) {
        this.hasComment = hasComment;
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }
}
