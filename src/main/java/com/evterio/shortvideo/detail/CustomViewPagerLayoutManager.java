/*
 * Makes a vertical RecyclerView move one page at a time and reports paging to an
 * OnViewPagerListener. A PagerSnapHelper settles each swipe on one child, and onScrollStateChanged
 * picks that child once scrolling goes idle; the first layout does the same through a posted call.
 * A child-detach listener reports each page that leaves the screen, using the sign of the last
 * scroll delta to tell the direction. mSelectedPosition is shared between these paths, so a
 * settled page is announced once and announced again only after it has left the screen.
 */
package com.evterio.shortvideo.detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A vertical list that moves one full page at a time, like a vertical ViewPager. It reports the
 * page that settles (after the first layout and after each swipe) and the pages that leave the
 * screen.
 */
public class CustomViewPagerLayoutManager extends LinearLayoutManager {

    /**
     * Decides which child a swipe settles on; selectSnapPage also asks it which child is the
     * current page.
     */
    private final PagerSnapHelper mPagerSnapHelper;
    private OnViewPagerListener mOnViewPagerListener;
    private RecyclerView mRecyclerView;
    //最近一次滑动的方向，>=0 为向下一页
    private int mDrift;
    /**
     * NO_POSITION until the first page is announced, and again whenever the selected page
     * detaches, so scrolling back to it announces it anew.
     */
    private int mSelectedPosition = RecyclerView.NO_POSITION;

    private final RecyclerView.OnChildAttachStateChangeListener mChildAttachStateChangeListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    // The position is read as the view leaves; it is handed on as is, even when it
                    // is NO_POSITION.
                    int position = getPosition(view);
                    if (position == mSelectedPosition) {
                        mSelectedPosition = RecyclerView.NO_POSITION;
                    }
                    if (mOnViewPagerListener != null) {
                        // isNext comes from the last recorded delta: a positive dy (moving on to
                        // later items) or a zero one both count as next.
                        mOnViewPagerListener.onPageRelease(mDrift >= 0, position);
                    }
                }
            };

    public CustomViewPagerLayoutManager(Context context) {
        // Vertical and not reversed, so a positive dy means moving toward higher positions.
        super(context, VERTICAL, false);
        mPagerSnapHelper = new PagerSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
        // SnapHelper.attachToRecyclerView throws IllegalStateException when the view already has
        // another fling listener, so the helper is attached only when none is set.
        if (view.getOnFlingListener() == null) {
            mPagerSnapHelper.attachToRecyclerView(view);
        }
        // Added on attach and removed on detach as a pair, so attaching again does not deliver
        // each detach event twice.
        view.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // The first layout selects the page on screen; posted so that the listener may start a
        // player outside the layout pass.
        if (mSelectedPosition == RecyclerView.NO_POSITION && getChildCount() > 0 && mRecyclerView != null) {
            mRecyclerView.post(this::selectSnapPage);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Idle means the snap helper has finished settling, so the page on screen is final.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            selectSnapPage();
        }
    }

    private void selectSnapPage() {
        // For a PagerSnapHelper this is the child whose centre lies closest to the list's centre;
        // it is null when there are no children.
        View snapView = mPagerSnapHelper.findSnapView(this);
        if (snapView == null) {
            return;
        }
        int position = getPosition(snapView);
        // A swipe that springs back to the page already selected produces no second event.
        if (position == RecyclerView.NO_POSITION || position == mSelectedPosition) {
            return;
        }
        mSelectedPosition = position;
        if (mOnViewPagerListener != null) {
            // With 10 items, settling on position 9 gives isBottom true.
            mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only the sign of the delta is used later, when pages detach.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.mOnViewPagerListener = listener;
    }
}
