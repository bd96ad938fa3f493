/*
 * Draws a circular loading spinner: a full ring in TRACK_COLOR with a quarter arc in ARC_COLOR
 * that a repeating animator turns by updating angle and asking for a redraw. startLoading builds
 * the animator once and starts it only when it is not already running. stopLoading cancels it, and
 * detaching from the window calls stopLoading. onDraw sizes the ring again on every frame from the
 * padded content box, so size changes need no other handling.
 */
package com.evterio.base.ui.firsteyerefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A spinning arc. startLoading starts it; it stops by itself when the view leaves the window.
 */
public class LoadingView extends View {

    private static final int ARC_COLOR = 0xFFEA5358;
    private static final int TRACK_COLOR = 0x22000000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Created on the first startLoading and reused after that; it is null until then, which is why
     * stopLoading checks it.
     */
    private ValueAnimator animator;
    /**
     * Current rotation in degrees, 0 to 360, written by the animator and read in onDraw.
     */
    private float angle;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void startLoading() {
        if (animator == null) {
            // One full turn every 800 ms, linear and endless, so the arc spins at a constant 450
            // degrees per second.
            animator = ValueAnimator.ofFloat(0f, 360f);
            animator.setDuration(800);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    angle = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        // A second startLoading while spinning does not restart the turn from 0.
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    public void stopLoading() {
        if (animator != null) {
            // Cancelling stops the updates; the arc stays drawn at its last angle until the view
            // redraws or starts again.
            animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoading();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring fits the smaller side of the padded area: a 100x60 view with 10 px padding on
        // every side gives min(80, 40) = 40.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        // The stroke is a tenth of size but never under 2 px: size 40 gives 4, and size 10 gives
        // 2.
        float stroke = Math.max(2f, size / 10f);
        paint.setStrokeWidth(stroke);
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The radius takes off the stroke so the stroke's outer edge stays within size: size 40
        // and stroke 4 give r = 18, outer edge at 20.
        float r = (size - stroke) / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setColor(TRACK_COLOR);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(ARC_COLOR);
        // drawArc counts from 3 o'clock, so angle - 90 makes the 90 degree arc start at the top
        // when angle is 0.
        canvas.drawArc(oval, angle - 90, 90, false, paint);
    }
}
