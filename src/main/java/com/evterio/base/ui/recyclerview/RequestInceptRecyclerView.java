/*
 * Keeps the parent from intercepting touches while the list scrolls. It hands a downward drag to
 * the parent once the first item is visible: the move is rewritten as ACTION_DOWN, fed back
 * through the view, and the disallow-intercept flag is lifted on the view and its parent.
 * canIntercept and isFirst carry this state across events, so the next ACTION_DOWN after a
 * handover releases the gesture once and returns false. The layout manager is cast to
 * LinearLayoutManager, so one of that type is required.
 */
package com.evterio.base.ui.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

//RecyclerView that lets the parent take over downward drags once the list is at its top
public class RequestInceptRecyclerView extends RecyclerView {

    public RequestInceptRecyclerView(Context context) {
        super(context);
    }

    public RequestInceptRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RequestInceptRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * Set by a handover and cleared by the next ACTION_DOWN that releases the gesture.
     */
    private boolean canIntercept = false;
    /**
     * Reset to true on each up, cancel or ordinary move, so every new gesture can release once.
     */
    private boolean isFirst = true;
    float downY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first, so the list scrolls normally whatever this method then returns.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                if (!canIntercept) {
                    requestDisallowInterceptTouchEvent(true);
                } else if (isFirst) {
                    requestDisallowInterceptTouchEvent(false);
                    canIntercept = false;
                    isFirst = false;
                    return false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // E.g. down at y=100 and move to y=130 with the first item visible gives 30 > 0
                // and a handover; the mutated event re-enters the ACTION_DOWN branch above through
                // both calls.
                if (event.getY() - downY > 0 && ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition() == 0) {
                    canIntercept = true;
                    event.setAction(MotionEvent.ACTION_DOWN);
                    onTouchEvent(event);
                    dispatchTouchEvent(event);
                    requestDisallowInterceptTouchEvent(false);
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                } else {
                    // Any other move keeps the parent out and consumes the event.
                    requestDisallowInterceptTouchEvent(true);
                    isFirst = true;
                    return true;
                }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isFirst = true;
                break;
        }
        return true;
    }
}
