package com.evterio.shortvideo.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tap layer over a short video: a single tap and a double tap (which also flies a heart, see
 * LoveView) are handed to a ClickCallBack.
 */
public class AddLoveView extends LoveView {

    public AddLoveView(Context context, AttributeSet attrs) {
        // Not clickable: the layer sees only the ACTION_DOWN of each tap, which is what LoveView
        // times (two downs within 300 ms make a double tap).
        super(context, attrs);
    }

    public void setOnClickListener(final ClickCallBack clickCallBack) {
        setOnAddLoveListener(new OnAddLoveListener() {
            @Override
            public void onDoubleClick() {
                clickCallBack.doubleClick();
            }

            @Override
            public void onSingleClick() {
                clickCallBack.oneClick();
            }
        });
    }
}
