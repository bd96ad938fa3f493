/*
 * onTouchEvent tracks one gesture using the raw screen positions at touch-down and at the last
 * event. Once the finger moves beyond the touch slop, the gesture turns into a drag, and each
 * later step moves the view through moveBy by that step's delta. A release that never became a
 * drag is turned into performClick. Raw coordinates are used so that the view moving under the
 * finger does not shift the reference point.
 */
package com.evterio.news.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A floating button the user can drag inside its parent. A touch that moves less than the touch
 * slop stays a click.
 */
public class DragFloatActionButton extends AppCompatImageView {
    /**
     * The touch-down point; slop is measured from here, not from the previous event.
     */
    private float downX;
    private float downY;
    /**
     * The previous event's point, used for the per-step delta while dragging.
     */
    private float lastX;
    private float lastY;
    /**
     * Reset on every touch-down, so each gesture starts as a possible click.
     */
    private boolean dragging;

    public DragFloatActionButton(Context context) {
        super(context);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                dragging = false;
                setPressed(true);
                // Returning true for the down event is what makes the later move and up events
                // come to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX();
                float y = event.getRawY();
                int slop = android.view.ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Checked per axis: with a slop of 24 px, a move of 20 in x and 30 in y starts a
                // drag.
                if (!dragging && (Math.abs(x - downX) > slop || Math.abs(y - downY) > slop)) {
                    dragging = true;
                    // Clears the pressed look once the touch counts as a drag rather than a press.
                    setPressed(false);
                }
                if (dragging) {
                    // Only the step since the previous event is applied, so the distance covered
                    // before the drag began is not replayed.
                    moveBy(x - lastX, y - lastY);
                }
                // Updated on every move, even before dragging, so the first drag step starts from
                // the current point.
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (!dragging) {
                    performClick();
                }
                return true;
            // A cancelled gesture clears the press but never clicks.
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Moves the button, kept inside the parent's bounds.
     */
    private void moveBy(float dx, float dy) {
        View parent = (View) getParent();
        float nx = getX() + dx;
        float ny = getY() + dy;
        if (parent instanceof ViewGroup) {
            // Clamps the position to the parent. For example, with a parent 1080 px wide and a
            // button 150 px wide, nx 1000 becomes 930 and nx −20 becomes 0. If the parent is
            // narrower than the button, the result is 0.
            nx = Math.max(0, Math.min(nx, parent.getWidth() - getWidth()));
            ny = Math.max(0, Math.min(ny, parent.getHeight() - getHeight()));
        }
        setX(nx);
        setY(ny);
    }
}
