package com.evterio.base.ui.swipeback;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity that can be closed by swiping its page to the right from the left edge. Off unless
 * getSwipeBackLayout().setEnabled(true) is called before onPostCreate.
 */
public class SwipeBackActivity extends AppCompatActivity {

    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSwipeBackLayout();
    }

    /**
     * The window is wrapped only when swipe back is on, so screens without it keep their view
     * tree as it is.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (getSwipeBackLayout().isEnabled()) {
            swipeBackLayout.attachToActivity(this);
        }
    }

    public SwipeBackLayout getSwipeBackLayout() {
        if (swipeBackLayout == null) {
            swipeBackLayout = new SwipeBackLayout(this);
        }
        return swipeBackLayout;
    }
}
