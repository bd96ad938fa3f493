/*
 * Footer for load-more lists with three exclusive rows from one inflated layout: a loading
 * indicator, an end-of-list marker and a tap-to-retry failure row. Callers switch between them
 * with the setChange methods. The loading indicator hides itself after 500 ms, while the failure
 * state is applied 100 ms later through a handler, so repeated calls collapse into one. isShowEnd
 * decides whether the end marker and the failure row appear in the methods that check it.
 */
package com.evterio.base.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evterio.base.R;
import com.evterio.base.ui.firsteyerefresh.LoadingView;

/**
 * 加载更多底部视图
 */

public class DefaultLoadingMore extends LinearLayout implements IFooterView {
    private FrameLayout loadingImg;
    private LoadingView loadingView;
    private LinearLayout loadingEndLayout;
    private boolean isShowEnd = true;
    private LinearLayout loadingRefreshLayout;
    private Handler handler = new Handler();

    public DefaultLoadingMore(Context context) {
        this(context, null);
    }

    public DefaultLoadingMore(Context context, AttributeSet attrs) {this(context, attrs, 0);}

    public DefaultLoadingMore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this LinearLayout, so the layout's children become this view's children
        // before the findViewById calls.
        inflate(context, R.layout.febase_loading_footer, this);
        loadingImg = (FrameLayout) findViewById(R.id.loading_image);
        loadingView = (LoadingView) findViewById(R.id.ycLoadingView);
        loadingEndLayout = (LinearLayout) findViewById(R.id.loading_end_footer_layout);
        loadingRefreshLayout = (LinearLayout) findViewById(R.id.loading_refresh_fail_layout);
    }

    @Override
    public void setOnRetryClickLisetner(OnClickListener onRetryClickLisetner) {
        // The retry listener is set on the whole failure row, not on a single button.
        loadingRefreshLayout.setOnClickListener(onRetryClickLisetner);
    }

    /**
     * 修改显示为加载结束
     */
    public void setChangeEndLoadingLayout() {
        loadingImg.setVisibility(View.GONE);
        this.loadingRefreshLayout.setVisibility(View.GONE);
        if (isShowEnd) {
            loadingEndLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setHiddlenLoadingEndLayout() {
        loadingEndLayout.setVisibility(loadingEndLayout.GONE);
    }

    public void setShownLoadingEndLayout() {
        loadingRefreshLayout.setVisibility(View.GONE);
        loadingEndLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 修改显示为 加载中
     */
    public void setChangeLoadingLayout() {
        loadingImg.setVisibility(View.VISIBLE);
        loadingEndLayout.setVisibility(View.GONE);
        loadingRefreshLayout.setVisibility(View.GONE);
        // The indicator hides itself after 500 ms even if no other state follows, which leaves the
        // footer blank.
        loadingImg.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingImg.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * Kept as one shared instance so removeCallbacks can cancel a pending failure update.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loadingImg.setVisibility(View.GONE);
            loadingEndLayout.setVisibility(View.GONE);
            if (isShowEnd) {
                loadingRefreshLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * 数据显示为 加载失败
     */
    public void setChangeLoadingRefreshFailLayout() {
        // Removing first means calls less than 100 ms apart restart the delay, and the failure row
        // is applied only once.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 100);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loadingView != null) {
            // The animation restarts each time the footer is attached to a window.
            loadingView.startLoading();
        }
    }

    public LoadingView getLoadingView() {
        return loadingView;
    }

    /**
     * @return 是否显示加载结束标记
     */
    public boolean isShowEnd() {
        return isShowEnd;
    }

    /**
     * 是否显示加载结束标记
     */
    public void setShowEnd(boolean showEnd) {
        isShowEnd = showEnd;
    }

    /**
     * Hides all three rows but leaves isShowEnd and queued posts as they are, so a failure update
     * already pending will still show the retry row.
     */
    public void hide() {
        loadingImg.setVisibility(View.GONE);
        loadingEndLayout.setVisibility(View.GONE);
        loadingRefreshLayout.setVisibility(View.GONE);
    }

    public View getView() {
        return this;
    }
}
