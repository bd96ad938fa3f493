/*
 * Holds one pending follow-state change in a process-wide singleton. The detail screen records the
 * user id, that the state changed, the new state, the page name and the row position. The list
 * screen reads these values and then calls reset().
 */
package com.evterio.base.business;

/**
 * Carries a follow-state change made on a detail screen back to the list that opened it.
 */
public class FocusStateChageUtil {

    private static final FocusStateChageUtil INSTANCE = new FocusStateChageUtil();

    private String userId;
    private boolean focusStateChange;
    private boolean currentFocusState;
    /** "master" for the master focus list. */
    private String page;
    /**
     * -1 means no row. It starts as -1 and reset() restores it, so row 0 is never picked by
     * default.
     */
    private int position = -1;

    private FocusStateChageUtil() {
    }

    public static FocusStateChageUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Back to the no-change state, with position -1 rather than 0, matching the field's starting
     * value.
     */
    public void reset() {
        userId = null;
        focusStateChange = false;
        currentFocusState = false;
        page = null;
        position = -1;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isFocusStateChange() {
        return focusStateChange;
    }

    public void setFocusStateChange(boolean focusStateChange) {
        this.focusStateChange = focusStateChange;
    }

    public boolean isCurrentFocusState() {
        return currentFocusState;
    }

    public void setCurrentFocusState(boolean currentFocusState) {
        this.currentFocusState = currentFocusState;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
