/*
 * Measures an ImageView whose free side is derived from the side fixed by an EXACTLY spec, using
 * height = width × ratio. The drawable's own size plays no part. Exactly one dimension must be
 * EXACTLY and the ratio must be non-zero, otherwise measuring throws. setRatio changes the value
 * read on the next measure pass.
 */
package com.evterio.base.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 按比例缩放ImageView
 */
@SuppressLint("AppCompatCustomView")
public class RatioImageView extends ImageView {

    /**
     * Height divided by width: a width of 1080 gives (int)(1080 × 0.5629 + 0.5) = (int)608.432 =
     * 608.
     */
    private float ratio = 0.5629f;

    public RatioImageView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);

        int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);

        float ratio = this.ratio;
        // Width is fixed and height is open, so height is computed from width, with the + 0.5f
        // rounding to the nearest pixel.
        if (widthSpecMode == View.MeasureSpec.EXACTLY
                && heightSpecMode != View.MeasureSpec.EXACTLY && ratio != 0) {
            if (ratio != 0) {

                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        (int) (widthSpecSize * ratio + 0.5f),
                        View.MeasureSpec.EXACTLY);
            }
        } else if (widthSpecMode != View.MeasureSpec.EXACTLY
                && heightSpecMode == View.MeasureSpec.EXACTLY & ratio != 0) {
            // Height is fixed, so width = height / ratio rounded: a height of 608 gives
            // (int)(1080.12 + 0.5) = 1080.
            if (ratio != 0) {
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        (int) (heightSpecSize / ratio + 0.5f),
                        View.MeasureSpec.EXACTLY);
            }
        } else {
            // Reached when both specs are EXACTLY, neither is, or the ratio is zero.
            throw new RuntimeException("无法设定宽高比");
        }

        // super.onMeasure is not called; both sizes come straight from the (possibly rewritten)
        // specs.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec),
                View.MeasureSpec.getSize(heightMeasureSpec));

    }

    /**
     * No requestLayout here, so the new ratio applies only when a later layout pass measures the
     * view again.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

}
