/*
 * Plays a slide-and-fade animation on a view, either entering from below or leaving downward, and
 * is configured through chained setters before playOn. Each playOn cancels the previous set and
 * builds a fresh AnimatorSet. It then resets the view's transform properties and adds two property
 * animators for the chosen direction. Duration, interpolator, delay and a forwarding listener are
 * applied before the set starts. One instance holds one set at a time, so a new playOn stops
 * whatever that instance was still running.
 */
package com.evterio.share.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * 退场动画
 */
public class ShareLeaveAnim {
    /**
     * Set to 250 ms by the constructor and applied to the whole set, so the alpha and translation
     * animators always run for the same time.
     */
    private long duration;
    private long delay;
    private Interpolator interpolator;
    private AnimatorListener listener;
    private AnimatorSet animatorSet = new AnimatorSet();
    private boolean isLeave = false;

    public ShareLeaveAnim() {
        duration = 250L;
    }

    /**
     * Leaving keeps alpha at 1 for the first two thirds and fades to 0 in the last third, while
     * translationY goes 0 → 100 px → 250 dp; entering is the mirror image. With density 2 the far
     * point is 500 px, but the middle keyframe stays 100 raw pixels on every screen.
     */
    private void setAnimation(View target) {

        DisplayMetrics dm = target.getContext().getResources().getDisplayMetrics();

        if (isLeave) {
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(target, "alpha", 1, 1, 1,0),
                    ObjectAnimator.ofFloat(target, "translationY", 0, 100,250*dm.density)
            );
        } else {

            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1, 1),
                    ObjectAnimator.ofFloat(target, "translationY",  250*dm.density, 100, 0)
            );


        }
    }

    private void start(View target) {

        // Cancelling before replacing keeps the old set from still driving the same view
        // properties once the new one starts.
        animatorSet.cancel();
        animatorSet = new AnimatorSet();
        // Only alpha and translationY are animated, so this clears scale, rotation and offsets
        // left on the view by earlier runs or other code.
        reset(target);
        setAnimation(target);
        animatorSet.setDuration(duration);
        if (interpolator != null) {
            animatorSet.setInterpolator(interpolator);
        }
        // A delay of zero or less is skipped, leaving the set's default start delay.
        if (delay > 0) {
            animatorSet.setStartDelay(delay);
        }
        if (listener != null) {
            // The callbacks read the listener field when each event fires, so they reach whatever
            // listener the field holds at that moment.
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    listener.onAnimationStart(animator);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    listener.onAnimationRepeat(animator);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    listener.onAnimationEnd(animator);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    listener.onAnimationCancel(animator);
                }
            });
        }
        animatorSet.start();
    }

    private static void reset(View target) {
        target.setAlpha(1);
        target.setScaleX(1);
        target.setScaleY(1);
        target.setTranslationX(0);
        target.setTranslationY(0);
        target.setRotation(0);
        target.setRotationY(0);
        target.setRotationX(0);
    }

    public ShareLeaveAnim duration(long duration) {
        this.duration = duration;
        return this;
    }

    public ShareLeaveAnim delay(long delay) {
        this.delay = delay;
        return this;
    }

    public ShareLeaveAnim interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public ShareLeaveAnim listener(AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Passing true plays the exit motion and false plays the entrance. The flag is stored first
     * because setAnimation reads it.
     */
    public void playOn(View target,boolean isLeave) {
        this.isLeave = isLeave;
        start(target);
    }

    public interface AnimatorListener {
        void onAnimationStart(Animator animation);

        void onAnimationEnd(Animator animation);

        void onAnimationCancel(Animator animation);

        void onAnimationRepeat(Animator animation);
    }

}
