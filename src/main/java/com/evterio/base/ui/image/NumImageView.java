/*
 * Image view that draws a short text, such as a count, at its top right over the image. showPoint
 * sets the text and hidePoint clears it; they and setTextColor each invalidate, so the next onDraw
 * shows the change. Nothing is drawn when the text is null or empty.
 */
package com.evterio.base.ui.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * An icon with a count (likes, comments) drawn at its top right corner.
 */
public class NumImageView extends AppCompatImageView {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String point;

    public NumImageView(Context context) {
        this(context, null);
    }

    public NumImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.parseColor("#666666"));
        // 10 sp is converted to px with the display's scaling. Right alignment makes the x given
        // to drawText the text's right end.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.RIGHT);
    }

    public void showPoint(String point) {
        this.point = point;
        invalidate();
    }

    public void hidePoint() {
        this.point = null;
        invalidate();
    }

    /**
     * A colour string such as "#E34652".
     */
    public void setTextColor(String color) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        textPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(point)) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // With right alignment, x = getWidth() puts the text flush with the right edge. y =
        // -ascent places the baseline so the tallest glyphs touch the top edge. Padding is not
        // taken into account.
        canvas.drawText(point, getWidth(), -fm.ascent, textPaint);
    }
}
