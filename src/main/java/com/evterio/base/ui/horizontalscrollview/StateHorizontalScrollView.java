/*
 * Reports the scroll state of a horizontal scroll view to one listener. Each ACTION_MOVE reports
 * TOUCH_SCROLL. Releasing or cancelling a touch starts a runnable that compares the scroll offset
 * every 50 ms: it reports FLING while the offset changes and IDLE once two polls read the same
 * value. The runnable runs on the Handler passed to setHandler, so setHandler must be called
 * before any move, release or cancel reaches onTouchEvent. onTouchEvent and the runnable share
 * scrollType and currentX.
 */
package com.evterio.base.ui.horizontalscrollview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 带滚动状态监听的 HorizontalScrollView
 */
public class StateHorizontalScrollView extends HorizontalScrollView {
    public enum ScrollType {
        IDLE,
        TOUCH_SCROLL,
        FLING
    }

    private ScrollViewListener scrollViewListener;
    private Handler mHandler;
    /**
     * Offset read by the previous poll. It is not reset between gestures, so after a tap that did
     * not scroll, the first poll already matches and reports IDLE, while any gesture that moved
     * the view reports FLING at least once.
     */
    private int currentX = -9999999;
    private ScrollType scrollType = ScrollType.IDLE;
    /**
     * Polling interval in milliseconds between two offset checks of scrollRunnable.
     */
    private int scrollDealy = 50;

    public StateHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StateHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateHorizontalScrollView(Context context) {
        super(context);
    }

    /**
     * Widens the protected View method to public so outside code can read the scroll range; the
     * value itself is unchanged.
     */
    @Override
    public int computeHorizontalScrollRange() {
        return super.computeHorizontalScrollRange();
    }

    /**
     * Widens the protected View method to public so outside code can read the current offset.
     */
    @Override
    public int computeHorizontalScrollOffset() {
        return super.computeHorizontalScrollOffset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                scrollType = ScrollType.TOUCH_SCROLL;
                if (scrollViewListener != null)
                    scrollViewListener.onScrollChanged(scrollType);
                //移除回调
                mHandler.removeCallbacks(scrollRunnable);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHandler.post(scrollRunnable);
                break;
        }
        return super.onTouchEvent(ev);
    }

    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: a release at offset 100 with currentX at 40 reports FLING and stores 100; a
            // poll at 140 reports FLING again; if the next poll still reads 140, IDLE is reported
            // and polling stops.
            if (getScrollX() == currentX) {
                scrollType = ScrollType.IDLE;
                if (scrollViewListener != null)
                    scrollViewListener.onScrollChanged(scrollType);
                mHandler.removeCallbacks(this);
                return;
            } else {
                scrollType = ScrollType.FLING;
                if (scrollViewListener != null)
                    scrollViewListener.onScrollChanged(scrollType);
                currentX = getScrollX();
            }
            mHandler.postDelayed(this, scrollDealy);
        }
    };

    public interface ScrollViewListener {
        void onScrollChanged(ScrollType scrollType);
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public void setOnScrollStateChangedListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

}
