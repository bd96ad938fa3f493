/*
 * Holds one pending row update in a process-wide singleton. Sentinels mark untouched fields: -1
 * for itemPosition, refreshViewCount and commentNum, null for the strings and false for the flags.
 * reset() restores all of them, so a list screen applies an update once and then clears it.
 */
package com.evterio.base.business;

/**
 * Carries the changes made on a detail screen (like, like count, views, comments, follow) back to
 * the list row it was opened from. Writers set the row position; list screens read it on resume
 * and call reset().
 */
public class ViewCountApi {

    private static final ViewCountApi INSTANCE = new ViewCountApi();

    /** 9 media number, 12 short video. */
    private int actionType;
    /** -1 = no row. */
    private int itemPosition = -1;
    /**
     * Id of the document whose row changed.
     */
    private String docId;
    /** "yes" / "no". */
    private String isFollow;
    private boolean refreshItem;
    private boolean liked;
    /** The like count. */
    private int viewCount;
    /** -1 = unchanged. */
    private int refreshViewCount = -1;
    private boolean comment;
    /** -1 = unchanged. */
    private int commentNum = -1;
    /** 2 seeding list, 3 master detail. */
    private int page;

    private ViewCountApi() {
    }

    public static ViewCountApi getInstance() {
        return INSTANCE;
    }

    /**
     * Restores the same defaults as the field initialisers. itemPosition, refreshViewCount and
     * commentNum go back to -1, not 0, because 0 would read as a real row or count.
     */
    public void reset() {
        actionType = 0;
        itemPosition = -1;
        docId = null;
        isFollow = null;
        refreshItem = false;
        liked = false;
        viewCount = 0;
        refreshViewCount = -1;
        comment = false;
        commentNum = -1;
        page = 0;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public boolean isRefreshItem() {
        return refreshItem;
    }

    public void setRefreshItem(boolean refreshItem) {
        this.refreshItem = refreshItem;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getRefreshViewCount() {
        return refreshViewCount;
    }

    public void setRefreshViewCount(int refreshViewCount) {
        this.refreshViewCount = refreshViewCount;
    }

    public boolean isComment() {
        return comment;
    }

    public void setComment(boolean comment) {
        this.comment = comment;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
