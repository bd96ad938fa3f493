/*
 * Adds a vertical drag-to-dismiss gesture on top of ViewPager's horizontal paging. Both touch
 * entry points record velocity and call checkStartFloat, which turns on the shared floating flag
 * once a single-pointer move is mostly vertical. From then on, each move translates the whole
 * pager through moveTo, which also reports to the listener. On up or cancel, release picks fly-out
 * or spring-back from distance and velocity, then animates translationY with a ValueAnimator that
 * keeps calling moveTo.
 */
package com.evterio.base.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * A ViewPager whose page can also be dragged up or down, as in a photo viewer. Released far or
 * fast enough, the pager flies out of the screen in the drag direction and the listener hears
 * onFlingOutFinish; otherwise it springs back. The listener follows every move.
 */
public class FloatViewPager extends ViewPager {

    /**
     * Past this part of the height a release flies out.
     */
    private static final float FLING_OUT_PROGRESS = 0.25f;

    private OnPositionChangeListener positionListener;
    private DisallowInterruptHandler disallowInterruptHandler;

    private final int touchSlop;
    /**
     * Eight times the system minimum, so only a deliberate flick flies the pager out after a short
     * drag.
     */
    private final int minFlingVelocity;
    /**
     * Replaced on each ACTION_DOWN; null before the first down, so trackVelocity skips any earlier
     * events.
     */
    private VelocityTracker velocityTracker;
    /**
     * downY is the touch-down point until a float starts, then the drag origin adjusted for the
     * current translation.
     */
    private float downX, downY;
    /**
     * True from the start of a vertical drag until up or cancel; both touch methods read and set
     * it.
     */
    private boolean floating;
    /**
     * The last release animation, kept so that a new drag can cancel it mid-flight.
     */
    private ValueAnimator animator;

    public FloatViewPager(Context context) {
        this(context, null);
    }

    public FloatViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
    }

    public void setPositionListener(OnPositionChangeListener positionListener) {
        this.positionListener = positionListener;
    }

    /**
     * While the handler answers true (e.g. a zoomed photo), vertical drags stay with the page.
     */
    public void setDisallowInterruptHandler(DisallowInterruptHandler handler) {
        this.disallowInterruptHandler = handler;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                floating = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the drag turns vertical, the rest of the gesture is taken from the children
                // and goes to onTouchEvent.
                if (checkStartFloat(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Multi-touch on a zooming photo can hand the pager a pointer it never saw.
            return false;
        }
    }

    private boolean checkStartFloat(MotionEvent ev) {
        if (floating) {
            return true;
        }
        if (ev.getPointerCount() > 1) {
            return false;
        }
        float dx = ev.getRawX() - downX;
        float dy = ev.getRawY() - downY;
        // Needs vertical travel past the slop and more than twice the horizontal travel. With a
        // slop of 24, dy=30 and dx=10 qualifies, but dy=30 and dx=20 does not, so that swipe is
        // left to paging.
        if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx) * 2) {
            if (disallowInterruptHandler != null && disallowInterruptHandler.disallowInterrupt()) {
                return false;
            }
            if (animator != null) {
                animator.cancel();
            }
            floating = true;
            // Rebases downY so that rawY minus downY equals the current translation, letting a
            // drag that catches a returning pager continue from where it is without a jump.
            downY = ev.getRawY() - getTranslationY();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        // When no child took the touch, moves arrive here without passing interception, so the
        // float check is repeated here.
        if (!floating && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkStartFloat(ev);
        }
        if (floating) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    moveTo(ev.getRawY() - downY);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    floating = false;
                    float velocity = 0;
                    if (velocityTracker != null) {
                        // Velocity is in px per second; positive is downwards, the same sign
                        // convention as translationY.
                        velocityTracker.computeCurrentVelocity(1000);
                        velocity = velocityTracker.getYVelocity();
                    }
                    release(velocity);
                    break;
                default:
                    break;
            }
            return true;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (velocityTracker != null) {
                velocityTracker.recycle();
            }
            velocityTracker = VelocityTracker.obtain();
        }
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
    }

    private float progressOf(float translation) {
        // Before layout the height is 0, which gives progress 0 rather than a division by zero.
        // For example, 300 px dragged on a 1000 px pager gives 0.3, capped at 1.
        return getHeight() == 0 ? 0 : Math.min(1f, Math.abs(translation) / getHeight());
    }

    private void moveTo(float translation) {
        setTranslationY(translation);
        if (positionListener != null) {
            // getTop is the layout position and does not change with translation; the offset is
            // truncated to int.
            positionListener.onPositionChange(getTop(), (int) translation, progressOf(translation));
        }
    }

    private void release(float velocity) {
        float translation = getTranslationY();
        // Flies out past a quarter of the height, or on a fast fling in the drag's own direction.
        // At progress 0.1, a fast downward fling after a downward drag flies out, while a fast
        // upward one springs back.
        boolean flingOut = progressOf(translation) > FLING_OUT_PROGRESS
                || (Math.abs(velocity) > minFlingVelocity && Math.signum(velocity) == Math.signum(translation));
        // Zero translation has no direction to fly in, so it always springs back.
        final boolean out = flingOut && translation != 0;
        // Flying out ends one full height away in the drag direction.
        float target = out ? Math.signum(translation) * getHeight() : 0;
        animator = ValueAnimator.ofFloat(translation, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Set on cancel, for example when a new drag starts, because onAnimationEnd also runs
            // after a cancel and must not report a fly-out that never finished.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (out && !cancelled && positionListener != null) {
                    positionListener.onFlingOutFinish();
                }
            }
        });
        animator.start();
    }

    public interface OnPositionChangeListener {
        /**
         * position is the pager's top, positionOffset how far it is dragged (px, negative is up),
         * progress that distance as a part of the height, from 0 to 1.
         */
        void onPositionChange(int position, int positionOffset, float progress);

        void onFlingOutFinish();
    }

    public interface DisallowInterruptHandler {
        boolean disallowInterrupt();
    }
}
