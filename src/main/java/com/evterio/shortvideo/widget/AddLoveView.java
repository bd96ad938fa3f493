package com.evterio.shortvideo.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tap layer over a short video: a single tap and a double tap (which also flies a heart, see
 * LoveView) are handed to a ClickCallBack.
 */
public class AddLoveView extends LoveView {

    public AddLoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable, so the layer keeps receiving the rest of a touch after ACTION_DOWN; LoveView
        // tells a single tap by its ACTION_UP.
        setClickable(true);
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
