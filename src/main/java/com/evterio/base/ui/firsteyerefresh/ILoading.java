package com.evterio.base.ui.firsteyerefresh;

/**
 * A loading indicator that a refresh header shows and hides.
 */
public interface ILoading {

    void setVisibilityCustom(Visible visible);

    enum Visible {
        Visible, Gone
    }
}
