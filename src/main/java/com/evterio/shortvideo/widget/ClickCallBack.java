package com.evterio.shortvideo.widget;

/**
 * Taps on AddLoveView: one tap, or two taps in a row.
 */
public interface ClickCallBack {
    void oneClick();

    void doubleClick();
}
