/*
 * setProgress and setColor store the new value and invalidate the view. onDraw then paints a
 * rectangle from the left edge whose width is that percent of the view's width.
 */
package com.evterio.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin loading bar: fills progress percent (0-100) of its width with the colour.
 */
public class ProgressView extends View {
    /**
     * One Paint is reused for every draw, so onDraw allocates nothing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Blue is the default until setColor is called.
        paint.setColor(Color.BLUE);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setProgress(int progress) {
        // Not clamped: a value above 100 gives a rectangle wider than the view, and a negative
        // value draws nothing.
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Dividing by 100f keeps the fraction: a width of 720 at progress 45 gives 324 px, where
        // integer division would round toward 0.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
