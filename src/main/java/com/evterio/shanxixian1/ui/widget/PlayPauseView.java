package com.evterio.shanxixian1.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.evterio.base.business.MainColorUtils;

/**
 * Play/pause button of the home audio bar, drawn in the main colour. play() marks the audio as
 * playing and shows the pause bars (a tap pauses); pause() shows the play triangle.
 */
public class PlayPauseView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean playing = false;

    public PlayPauseView(Context context) {
        this(context, null);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MainColorUtils.getMainColor(context));
    }

    public void play() {
        playing = true;
        invalidate();
    }

    public void pause() {
        playing = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        float left = getPaddingLeft() + (w - size) / 2;
        float top = getPaddingTop() + (h - size) / 2;
        if (playing) {
            // Two bars, each a third of the size wide.
            float bar = size / 3;
            canvas.drawRect(left, top, left + bar, top + size, paint);
            canvas.drawRect(left + size - bar, top, left + size, top + size, paint);
        } else {
            path.reset();
            path.moveTo(left, top);
            path.lineTo(left + size, top + size / 2);
            path.lineTo(left, top + size);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
