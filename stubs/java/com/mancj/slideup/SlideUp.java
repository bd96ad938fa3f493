/*
 * Stand-in for SlideUp-Android (com.mancj.slideup, JitPack only), which is not served on Maven
 * Central. Only the members this app calls, written from its callers.
 */
package com.mancj.slideup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Slides a panel in from the bottom edge (show) and out again (hide), reporting the slide as a
 * percentage (0 = fully shown, 100 = hidden) and the final visibility. With gestures on, dragging
 * the panel down from its top part (the touchable area) and letting go past a quarter of its
 * height hides it.
 */
public class SlideUp {

    public enum State {
        HIDDEN,
        SHOWED
    }

    public interface Listener {

        interface Slide extends Listener {
            void onSlide(float percent);
        }

        interface Visibility extends Listener {
            void onVisibilityChanged(int visibility);
        }

        interface Events extends Visibility, Slide {
        }
    }

    private static final String TAG = "SlideUp";
    private static final int DURATION_MS = 300;

    private final View view;
    private final List<Listener> listeners;
    private final float touchableArea;
    private final int gravity;
    private final boolean gesturesEnabled;
    private final boolean loggingEnabled;
    private State state;
    private ValueAnimator animator;
    private float downY;
    private float downTranslation;

    SlideUp(SlideUpBuilder builder) {
        view = builder.view;
        listeners = builder.listeners;
        touchableArea = builder.touchableArea;
        gravity = builder.startGravity;
        gesturesEnabled = builder.gesturesEnabled;
        loggingEnabled = builder.loggingEnabled;
        // The start state is applied once the panel is laid out, as the library does: by then the
        // caller has set up the views its listeners use. A show or hide asked for before wins.
        final State startState = builder.startState;
        view.post(new Runnable() {
            @Override
            public void run() {
                if (state == null && animator == null) {
                    if (startState == State.HIDDEN) {
                        hideImmediately();
                    } else {
                        showImmediately();
                    }
                }
            }
        });
        if (gesturesEnabled) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onPanelTouch(event);
                }
            });
        }
    }

    public boolean isVisible() {
        return view.getVisibility() == View.VISIBLE;
    }

    public void show() {
        animateTo(0, State.SHOWED);
    }

    public void hide() {
        animateTo(distance(), State.HIDDEN);
    }

    public void showImmediately() {
        setTranslation(0);
        setState(State.SHOWED);
    }

    public void hideImmediately() {
        setTranslation(distance());
        setState(State.HIDDEN);
    }

    /**
     * How far the panel travels: its height, or its parent's before it has been laid out.
     */
    private float distance() {
        int height = view.getHeight();
        if (height <= 0 && view.getParent() instanceof View) {
            height = ((View) view.getParent()).getHeight();
        }
        if (height <= 0) {
            height = view.getResources().getDisplayMetrics().heightPixels;
        }
        // Only TOP is told apart here. Every other start gravity, START and END included, slides
        // vertically from the bottom, whereas the library slides START and END panels sideways.
        return gravity == Gravity.TOP ? -height : height;
    }

    private void animateTo(final float target, final State endState) {
        if (animator != null) {
            animator.cancel();
        }
        if (endState == State.SHOWED && view.getVisibility() != View.VISIBLE) {
            if (view.getTranslationY() == 0) {
                setTranslation(distance());
            }
            view.setVisibility(View.VISIBLE);
            notifyVisibility(View.VISIBLE);
        }
        animator = ValueAnimator.ofFloat(view.getTranslationY(), target);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setTranslation((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    setState(endState);
                }
            }
        });
        animator.start();
    }

    private void setTranslation(float value) {
        view.setTranslationY(value);
        float total = Math.abs(distance());
        float percent = total == 0 ? 0 : Math.abs(value) * 100f / total;
        for (Listener listener : listeners) {
            if (listener instanceof Listener.Slide) {
                ((Listener.Slide) listener).onSlide(percent);
            }
        }
    }

    private void setState(State newState) {
        state = newState;
        int visibility = newState == State.HIDDEN ? View.GONE : View.VISIBLE;
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
        if (loggingEnabled) {
            Log.d(TAG, "state: " + newState);
        }
        notifyVisibility(visibility);
    }

    private void notifyVisibility(int visibility) {
        for (Listener listener : listeners) {
            if (listener instanceof Listener.Visibility) {
                ((Listener.Visibility) listener).onVisibilityChanged(visibility);
            }
        }
    }

    private boolean onPanelTouch(MotionEvent event) {
        if (state != State.SHOWED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (touchableArea > 0 && event.getY() > touchableArea) {
                    return false;
                }
                downY = event.getRawY();
                downTranslation = view.getTranslationY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float moved = Math.max(0, event.getRawY() - downY);
                setTranslation(downTranslation + moved);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(view.getTranslationY()) > Math.abs(distance()) / 4) {
                    hide();
                } else {
                    show();
                }
                return true;
            default:
                return false;
        }
    }
}
