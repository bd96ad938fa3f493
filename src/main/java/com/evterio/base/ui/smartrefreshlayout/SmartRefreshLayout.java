package com.evterio.base.ui.smartrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.evterio.base.ui.smartrefreshlayout.api.RefreshHeader;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.listener.OnMultiPurposeListener;

/**
 * Pull-to-refresh container. Its content is the child from the layout; the header set by
 * setRefreshHeader sits above it, out of sight. Pulling the content down while it cannot scroll
 * up moves both; releasing past the header height starts a refresh, and finishRefresh closes the
 * header again. Dragging up while the content cannot scroll down asks for more.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int ANIMATION_DURATION = 250;

    private View content;
    private RefreshHeader refreshHeader;
    private OnMultiPurposeListener listener;

    private int headerHeight;
    private float headerMaxDragRate = 2.5f;
    private float dragRate = 0.5f;
    private boolean disableContentWhenRefresh = false;
    private boolean enableOverScrollBounce = true;
    private boolean enableRefresh = true;

    private boolean refreshing;
    /**
     * How far, in px, the content is pulled down now.
     */
    private int spinner;
    private ValueAnimator animator;

    private final int touchSlop;
    private float downX, downY;
    private boolean dragging;
    private boolean loadMoreAsked;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = dp2px(60);
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The first child that is not the header.
     */
    private View getContent() {
        if (content == null || content.getParent() != this) {
            content = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (refreshHeader == null || child != refreshHeader.getView()) {
                    content = child;
                    content.setOverScrollMode(enableOverScrollBounce ? OVER_SCROLL_IF_CONTENT_SCROLLS : OVER_SCROLL_NEVER);
                    break;
                }
            }
        }
        return content;
    }

    public void setRefreshHeader(RefreshHeader header) {
        getContent();
        if (refreshHeader != null) {
            removeView(refreshHeader.getView());
        }
        refreshHeader = header;
        if (header == null) {
            return;
        }
        View view = header.getView();
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP);
        addView(view, 0, lp);
        view.setTranslationY(spinner - headerHeight);
        view.setVisibility(spinner > 0 ? VISIBLE : INVISIBLE);
    }

    /**
     * In dp, like the layout attribute it stands for.
     */
    public void setHeaderHeight(float heightDp) {
        headerHeight = dp2px(heightDp);
        if (refreshHeader != null) {
            View view = refreshHeader.getView();
            android.view.ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                lp.height = headerHeight;
                view.setLayoutParams(lp);
            }
            view.setTranslationY(spinner - headerHeight);
        }
    }

    /**
     * The furthest pull, as a multiple of the header height.
     */
    public void setHeaderMaxDragRate(float rate) {
        headerMaxDragRate = rate;
    }

    /**
     * How far the content moves per px of finger movement.
     */
    public void setDragRate(float rate) {
        dragRate = rate;
    }

    /**
     * When true, the content gets no touches while a refresh runs.
     */
    public void setDisableContentWhenRefresh(boolean disable) {
        disableContentWhenRefresh = disable;
    }

    /**
     * When false, the content shows no over-scroll effect at its edges.
     */
    public void setEnableOverScrollBounce(boolean enable) {
        enableOverScrollBounce = enable;
        if (getContent() != null) {
            content.setOverScrollMode(enable ? OVER_SCROLL_IF_CONTENT_SCROLLS : OVER_SCROLL_NEVER);
        }
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Starts a refresh as if the user had pulled: the header opens and onRefresh is called.
     * Returns false when refresh is disabled or already running.
     */
    @Override
    public boolean autoRefresh() {
        if (refreshing || !enableRefresh) {
            return false;
        }
        startRefresh();
        return true;
    }

    /**
     * Does nothing unless a refresh runs. The header closes after the delay its onFinish asks
     * for.
     */
    @Override
    public void finishRefresh() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        int delay = refreshHeader != null ? refreshHeader.onFinish(this, true) : 0;
        postDelayed(closeRunnable, Math.max(0, delay));
    }

    private final Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            // A new refresh that began during the delay keeps the header open.
            if (!refreshing && !dragging) {
                animateSpinner(0);
            }
        }
    };

    private void startRefresh() {
        removeCallbacks(closeRunnable);
        refreshing = true;
        animateSpinner(headerHeight);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private boolean canContentScrollUp() {
        View view = getContent();
        return view != null && view.canScrollVertically(-1);
    }

    private boolean canContentScrollDown() {
        View view = getContent();
        return view != null && view.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing && disableContentWhenRefresh) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                loadMoreAsked = false;
                break;
            case MotionEvent.ACTION_MOVE:
                return checkStartDrag(ev);
            default:
                break;
        }
        return false;
    }

    /**
     * Decides from a move whether a refresh pull starts (true), and asks for more when the move
     * goes up at the end of the content.
     */
    private boolean checkStartDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        if (dy > 0 && enableRefresh && !refreshing && refreshHeader != null && !canContentScrollUp()) {
            if (animator != null) {
                animator.cancel();
            }
            removeCallbacks(closeRunnable);
            dragging = true;
            // The pull counts from the point where it was recognised, plus what is still open.
            downY = ev.getY() - spinner / Math.max(dragRate, 0.01f);
            return true;
        }
        if (dy < 0 && !loadMoreAsked && !canContentScrollDown()) {
            loadMoreAsked = true;
            if (listener != null) {
                listener.onLoadMore(this);
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshing && disableContentWhenRefresh) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                loadMoreAsked = false;
                // Keeps the gesture when no child takes it, e.g. over an empty list.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    checkStartDrag(event);
                }
                if (dragging) {
                    float offset = (event.getY() - downY) * dragRate;
                    float max = headerHeight * headerMaxDragRate;
                    moveSpinner((int) Math.max(0, Math.min(offset, max)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (spinner >= headerHeight) {
                        startRefresh();
                    } else {
                        animateSpinner(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void animateSpinner(int target) {
        if (animator != null) {
            animator.cancel();
        }
        if (spinner == target) {
            moveSpinner(target);
            return;
        }
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((int) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void moveSpinner(int offset) {
        spinner = offset;
        View view = getContent();
        if (view != null) {
            view.setTranslationY(offset);
        }
        if (refreshHeader != null) {
            View headerView = refreshHeader.getView();
            headerView.setTranslationY(offset - headerHeight);
            if (offset > 0) {
                headerView.setVisibility(VISIBLE);
            }
            float percent = headerHeight == 0 ? 0 : 1f * offset / headerHeight;
            int extendHeight = (int) (headerHeight * (headerMaxDragRate - 1));
            refreshHeader.onPulling(percent, offset, headerHeight, extendHeight);
            if (listener != null) {
                listener.onHeaderPulling(refreshHeader, percent, offset, headerHeight, extendHeight);
            }
            // Closed: the header is hidden until the next pull, after the listener has run.
            if (offset == 0 && !refreshing) {
                headerView.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(closeRunnable);
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
