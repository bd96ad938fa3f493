package com.evterio.shortvideo.detail;

/**
 * Page events of CustomViewPagerLayoutManager.
 */
public interface OnViewPagerListener {
    /**
     * The page at position left the screen; isNext tells whether the list was moving on to the
     * next page.
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * The page at position settled on screen; isBottom when it is the last one.
     */
    void onPageSelected(int position, boolean isBottom);
}
