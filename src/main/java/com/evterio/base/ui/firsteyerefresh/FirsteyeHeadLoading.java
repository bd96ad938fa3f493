/*
 * Spinner of the pull-to-refresh header that couples visibility with animation: showing it starts
 * LoadingView's loop and hiding it stops the loop. Callers switch it only through
 * setVisibilityCustom.
 */
package com.evterio.base.ui.firsteyerefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The spinner of the pull-to-refresh header: it spins while visible and stops when hidden.
 */
public class FirsteyeHeadLoading extends LoadingView implements ILoading {

    public FirsteyeHeadLoading(Context context) {
        this(context, null);
    }

    public FirsteyeHeadLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FirsteyeHeadLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVisibilityCustom(Visible visible) {
        // Any value other than Visible counts as hidden.
        if (visible == Visible.Visible) {
            setVisibility(VISIBLE);
            startLoading();
        } else {
            // Stops the loop before hiding, so no animation keeps running on a gone view.
            stopLoading();
            setVisibility(GONE);
        }
    }
}
