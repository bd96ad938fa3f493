/*
 * A ViewPager whose drag paging can be switched off and which controls whether its parent may
 * intercept touches. On page 0 it compares each move with the previous event: a mostly horizontal
 * leftward move keeps the parent out, and a clearly vertical move lets it back in. On any other
 * page the parent is always kept out. With swiping off, both touch hooks return false, and
 * dispatch swallows gestures that have travelled further sideways than vertically since the down
 * event.
 */
package com.evterio.shortvideo.detailtab;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class SwipeViewPager extends ViewPager {

    private int mTouchSlop;
    private boolean isScroll =true;

    public SwipeViewPager(Context context) {
        super(context);
        init();
    }

    public SwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // The paging touch slop, scaled to the display, is the distance a vertical move must pass
        // to count as deliberate.
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    }

    float mLastX;
    float mLastY;
    /**
     * These are distances from the down point and are updated only on page 0, so they keep their
     * last values on other pages.
     */
    float moveX ;
    float moveY ;

    float downX = 0;
    float downY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(getCurrentItem() == 0){
            float x = ev.getX();
            float y = ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveX = Math.abs(ev.getX()-downX);
                    moveY = Math.abs(ev.getY()-downY);
                    float diffX = Math.abs(x - mLastX);
                    float diffY = Math.abs(y - mLastY);
                    // Example: last x is 200, x is now 180 and y moved 5, so diffX is 20, the move
                    // is leftward and 10 exceeds 5; the parent may then not intercept.
                    if (diffX > 0 && x - mLastX < 0 && 0.5f * diffX > diffY) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (diffY > mTouchSlop && diffX < mTouchSlop) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
            }
            mLastX = x;
            mLastY = y;
        }else{
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning true here keeps a sideways gesture from the children and the pager while
        // swiping is off; vertical gestures are passed on.
        if( moveX> moveY && !isScroll){
            return true;
        }else{
            return super.dispatchTouchEvent(ev);
        }
    }

    public void setIsScroll(boolean isScroll){
        this.isScroll=isScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false ;
        if(isScroll){
                result =  super.onTouchEvent(ev);
        }
        return result ;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false ;
        if(isScroll){
                result =  super.onInterceptTouchEvent(ev);
        }
        return result ;
    }
}
