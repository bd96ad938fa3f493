package com.evterio.comment_layout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.evterio.add_comment.R;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;

/**
 * The View counterpart of BaseRecyclerViewFragment, with the same method names: a list with a
 * loading, an empty and a network-error state and a load-more footer. Subclasses supply the
 * adapter (asked for once, while this view is built) and requestData(page); scrolling to the end
 * asks for the next page.
 */
public abstract class BaseRecyclerViewLayout extends FrameLayout implements NextPageControl.Listener {

    protected RecyclerView recyclerView;
    private View emptyView;
    private View netErrorView;
    private View loadingView;
    private NextPageControl nextPageControl;

    public BaseRecyclerViewLayout(Context context) {
        this(context, null);
    }

    public BaseRecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.comment_recycler_view_layout, this);
        recyclerView = findViewById(R.id.commentRecycler);
        emptyView = findViewById(R.id.commentEmpty);
        netErrorView = findViewById(R.id.commentError);
        loadingView = findViewById(R.id.commentLoading);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(null);

        HFRecyclerControl hfRecyclerControl = new HFRecyclerControl();
        hfRecyclerControl.setAdapter(recyclerView, getAdapter());
        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        nextPageControl.setListener(this);

        // The error text reloads the first page.
        netErrorView.setOnClickListener(v -> {
            netErrorView.setVisibility(GONE);
            loadingView.setVisibility(VISIBLE);
            requestData(1);
        });
    }

    public abstract void requestData(int page);

    public abstract RecyclerView.Adapter getAdapter();

    /**
     * Shows the loading state and asks for the first page again.
     */
    public void startRefresh() {
        emptyView.setVisibility(GONE);
        netErrorView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        requestData(1);
    }

    @Override
    public void requestNextPageData(int page) {
        requestData(page);
    }

    public void requestComplete() {
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        netErrorView.setVisibility(GONE);
    }

    public void requestCommentsEmpty() {
        loadingView.setVisibility(GONE);
        netErrorView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
    }

    public void requestNetError() {
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        netErrorView.setVisibility(VISIBLE);
    }

    public void hasMoreData(int count, int pageNo) {
        nextPageControl.parsePageData(count, pageNo);
    }

    public void hideEndLayout() {
        nextPageControl.hideEndLayout();
    }

    public void showEndLayout() {
        nextPageControl.showEndLayout();
    }
}
