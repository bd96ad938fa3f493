/*
 * Shows the liked-heart icon and can pop it in with a scale animation. Only one AnimatorSet is
 * kept at a time: start, onlyShowLiked and detaching from the window each cancel the running one
 * first, so two animations never fight over the scale.
 */
package com.evterio.shortvideo.widget.likebutton;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;

import com.evterio.shortvideo.R;

/**
 * The liked heart of a short video. start() pops it in (scale from 0.3 with an overshoot);
 * onlyShowLiked() shows it at rest, without the animation.
 */
public class LikeAnimationView extends AppCompatImageView {

    private AnimatorSet animatorSet;

    public LikeAnimationView(Context context) {
        this(context, null);
    }

    public LikeAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The icon is fixed here; callers only decide between animating and showing it at rest.
        setImageResource(R.drawable.sv_shortvideo_like_icon);
    }

    public void start() {
        // Cancelling first keeps a quick second tap from running two sets over the same scale
        // properties.
        cancelAnimation();
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 0.3f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 0.3f, 1f));
        animatorSet.setDuration(400);
        // With a tension of 3 the scale goes past 1 before settling back at 1.
        animatorSet.setInterpolator(new OvershootInterpolator(3f));
        animatorSet.start();
    }

    public void onlyShowLiked() {
        cancelAnimation();
        // Cancel leaves the scale wherever the animation stopped, for example near 0.3, so it is
        // reset to full size.
        setScaleX(1f);
        setScaleY(1f);
    }

    private void cancelAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator so that it does not keep running on a view that is no longer shown.
        cancelAnimation();
        super.onDetachedFromWindow();
    }
}
