package com.evterio.base.business;

/**
 * Flags that a follow changed on a detail screen, so lists may refresh their row.
 */
public class FocusChangeApi {

    private static final FocusChangeApi INSTANCE = new FocusChangeApi();

    private boolean refreshItem;

    private FocusChangeApi() {
    }

    public static FocusChangeApi getInstance() {
        return INSTANCE;
    }

    public boolean isRefreshItem() {
        return refreshItem;
    }

    public void setRefreshItem(boolean refreshItem) {
        this.refreshItem = refreshItem;
    }
}
