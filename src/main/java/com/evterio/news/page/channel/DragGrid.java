package com.evterio.news.page.channel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The grid of the user's channels: all rows shown (no scrolling of its own). The first
 * defaultNumber items are fixed channels. The channel manager forbids dragging, so the order
 * changes by taps only and no drag is done here.
 */
public class DragGrid extends OtherGridView {
    private boolean forbidDrag;
    private int defaultNumber;

    public DragGrid(Context context) {
        super(context);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setForbidDrag(boolean forbidDrag) {
        this.forbidDrag = forbidDrag;
    }

    /**
     * The count of fixed (NAVIGATION) channels at the start of the grid.
     */
    public void setDefaultNumber(int defaultNumber) {
        this.defaultNumber = defaultNumber;
    }
}
