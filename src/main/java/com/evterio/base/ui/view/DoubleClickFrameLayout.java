/*
 * Detects double taps over the whole layout by passing every touch event through a GestureDetector
 * before normal dispatch, and forwards each double tap to the ClickDouble callback when one is
 * set.
 */
package com.evterio.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A FrameLayout that reports a double tap anywhere on it. It only watches the touches: its
 * children still get every tap.
 */
public class DoubleClickFrameLayout extends FrameLayout {

    /**
     * Null until setClickDouble is called; the detector reads it on each double tap, so the
     * callback can be set or cleared at any time.
     */
    private ClickDouble clickDouble;
    private final GestureDetector gestureDetector;

    public DoubleClickFrameLayout(Context context) {
        this(context, null);
    }

    public DoubleClickFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleClickFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (clickDouble != null) {
                    clickDouble.onClickDouble();
                }
                return true;
            }
        });
    }

    public void setClickDouble(ClickDouble clickDouble) {
        this.clickDouble = clickDouble;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector is fed before super, so it sees every event of the gesture, even those a
        // child consumes. Its result is ignored, so it never changes which view handles the touch.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public interface ClickDouble {
        void onClickDouble();
    }
}
