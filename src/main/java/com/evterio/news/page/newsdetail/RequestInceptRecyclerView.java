/*
 * A RecyclerView that keeps its parent from intercepting touches while the list scrolls, and hands
 * the gesture back when the user drags down while the first item is visible. canIntercept is set
 * on such a drag. isFirst lets the next down event release the parent once and then clear both
 * flags. Move, up and cancel events set isFirst back to true.
 */
package com.evterio.news.page.newsdetail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 滚动到顶部继续下拉时把事件交给父容器的列表
 */
public class RequestInceptRecyclerView extends RecyclerView {

    //是否可以拦截请求
    private boolean canIntercept = false;
    /**
     * True until a down event performs the hand-back; reset by later moves, up and cancel.
     */
    private boolean isFirst = true;

    public RequestInceptRecyclerView(Context context) {
        super(context);
    }

    public RequestInceptRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RequestInceptRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Y of the last down event; a positive y minus downY on move means a downward drag.
     */
    float downY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent class always handles the event first, so normal scrolling happens whatever
        // flag is returned.
        super.onTouchEvent(event);
        boolean flag = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                if (!canIntercept) {
                    //通知父容器不要拦截请求
                    requestDisallowInterceptTouchEvent(true);
                } else {
                    // A down event after a hand-back: allows interception again, clears
                    // canIntercept and reports the event as unhandled.
                    if (isFirst) {
                        requestDisallowInterceptTouchEvent(false);
                        canIntercept = false;
                        isFirst = false;
                        flag = false;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                //判断当前View是否已经滚动到了顶部，滑动是事件交给父容器拦截
                if (y - downY > 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                    // Position 0 means the first item is at least partly visible; the cast
                    // requires a LinearLayoutManager.
                    if (layoutManager.findFirstVisibleItemPosition() == 0) {
                        canIntercept = true;
                        //模拟一个down事件
                        event.setAction(MotionEvent.ACTION_DOWN);
                        onTouchEvent(event);
                        dispatchTouchEvent(event);
                        requestDisallowInterceptTouchEvent(false);
                        getParent().requestDisallowInterceptTouchEvent(false);
                        flag = false;
                    } else {
                        //通知父容器不要拦截请求
                        requestDisallowInterceptTouchEvent(true);
                        isFirst = true;
                    }
                } else {
                    //通知父容器不要拦截请求
                    requestDisallowInterceptTouchEvent(true);
                    isFirst = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isFirst = true;
                break;
        }

        // False only on the hand-back paths; every other event reports true.
        return flag;
    }
}
