/*
 * Turns a drag from the left edge into closing the activity by moving the window's content, not
 * the window. While disabled, or before attachToActivity sets content, both touch handlers return
 * false and events pass on unchanged. onInterceptTouchEvent and onTouchEvent share the down point
 * and the edgeTouch and dragging flags, so a drag is recognised in whichever one receives the
 * moves, depending on whether a child took the down event. On release the current offset goes to
 * slideTo, which animates it and finishes the activity at the end when closing.
 */
package com.evterio.base.ui.swipeback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's window content. A drag that starts at the left edge moves the content to
 * the right; released past a third of the width it slides out and the activity finishes,
 * otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Width in dp of the left strip where a drag must begin; converted to px once in the
     * constructor.
     */
    private static final int EDGE_DP = 20;

    private Activity activity;
    private View content;
    private final int edgeSize;
    private final int touchSlop;
    private float downX, downY;
    private boolean edgeTouch;
    private boolean dragging;

    public SwipeBackLayout(Context context) {
        super(context);
        edgeSize = (int) (EDGE_DP * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Off until an activity turns it on.
        setEnabled(false);
    }

    /**
     * Moves the decor view's child into this layout and puts this layout in its place.
     */
    public void attachToActivity(Activity activity) {
        // Already in a parent, so a second call does nothing and the window content is not moved
        // twice.
        if (getParent() != null) {
            return;
        }
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        // A decor with no child leaves content null, so this layout ignores every touch.
        if (decorChild == null) {
            return;
        }
        // The child must leave the decor before addView, because a view can have only one parent.
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Only a down within edgeSize of the left side may become a swipe; e.g. at density
                // 2, edgeSize is 40 px, so x 30 qualifies and x 50 does not.
                edgeTouch = downX <= edgeSize;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Stealing needs a rightward move past the slop that is larger than the vertical
                // one, so vertical scrolling and leftward swipes stay with the children.
                if (edgeTouch && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || content == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                edgeTouch = downX <= edgeSize;
                // Claims the gesture only when it began at the edge, so the following moves arrive
                // here.
                return edgeTouch;
            case MotionEvent.ACTION_MOVE:
                // Here a drag needs only rightward movement past the slop, since no child is
                // handling the gesture.
                if (!dragging && edgeTouch && event.getX() - downX > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Clamped at 0 so the content never moves left of its place.
                    content.setTranslationX(Math.max(0, event.getX() - downX));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // E.g. width 1080: an offset above 360 closes, 360 or less springs back.
                    boolean close = content.getTranslationX() > getWidth() / 3f;
                    slideTo(close ? getWidth() : 0, close);
                }
                return true;
            default:
                return true;
        }
    }

    private void slideTo(float target, final boolean finish) {
        // Starts from the current offset, so the slide continues from where the finger let go.
        ValueAnimator animator = ValueAnimator.ofFloat(content.getTranslationX(), target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                content.setTranslationX((float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (finish && activity != null) {
                    activity.finish();
                    // No transition animation, since the page has already slid off the screen.
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
        animator.start();
    }
}
