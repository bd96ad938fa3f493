/*
 * Draws a filled, anti-aliased orange circle on top of the text view after the normal text
 * drawing. The circle's size comes from the measured width. setBackgroundColor is redirected to
 * recolor that circle instead of the view's background.
 */
package com.evterio.base.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class PointTextView extends AppCompatTextView {

    private Paint mPaint = new Paint();
    private int radius = 0;
    private float cx;
    private float cy;
    private int width;
    private int bgColor;
    public PointTextView(Context context) {
        super(context);
        init();
    }

    public PointTextView(Context context,AttributeSet attributeSet){
        super(context,attributeSet);
        init();
    }
    private void init() {
        bgColor = Color.parseColor("#FF8D0B");
        mPaint.setColor(bgColor);
        mPaint.setStyle(Paint.Style.FILL); //实心
        mPaint.setAntiAlias(true); // 设置画笔的锯齿效果
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is painted after the text, so it covers whatever the text view drew beneath
        // it. Radius is width / 2 in integer math: a width of 41 gives radius 20 and cx 20.0. cy
        // equals the radius, so the circle touches the top edge, and the view's height is never
        // consulted.
        super.onDraw(canvas);

        // onMeasure获取的宽度
        width = getMeasuredWidth();

        // 圆的半径
        radius = width / 2;

        // 坐标x
        cx = width / 2;

        // 坐标y
        cy = radius;
        canvas.drawCircle(cx,  cy,  radius, mPaint);
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Only the paint changes, never the real view background; invalidate forces onDraw to
        // repaint the circle in the new color.
        bgColor = backgroundColor;
        mPaint.setColor(bgColor);
        invalidate();
    }
}
