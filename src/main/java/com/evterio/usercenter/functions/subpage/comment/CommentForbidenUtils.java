package com.evterio.usercenter.functions.subpage.comment;

import com.evterio.usercenter.bean.CommentInfo;

/**
 * The last mute/unmute of a commenter, shared by the comment review lists of both tabs so every
 * row of that user shows the new state when it is bound again.
 */
public class CommentForbidenUtils {

    private static final CommentForbidenUtils INSTANCE = new CommentForbidenUtils();

    private boolean change;
    private String userId;
    /**
     * "0" muted, "1" speaking.
     */
    private String forbidenStatus;

    public static CommentForbidenUtils getInstance() {
        return INSTANCE;
    }

    public void reset() {
        change = false;
        userId = null;
        forbidenStatus = null;
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setForbidenStatus(String forbidenStatus) {
        this.forbidenStatus = forbidenStatus;
    }

    /**
     * Puts the recorded state on the comment's commenter when the comment is by that user.
     */
    public void checkForbiden(CommentInfo item) {
        if (!change || userId == null || item == null || item.getPingLunRen() == null) {
            return;
        }
        if (userId.equals(item.getUserId())) {
            item.getPingLunRen().setPingLunRen_status(forbidenStatus);
        }
    }
}
