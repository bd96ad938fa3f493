/*
 * Drives paged loading for a RecyclerView by showing a loading footer and asking a Listener for
 * the next page once scrolling stops with the final item in view. The caller then reports each
 * page's size through parsePageData or parsePageDataHome, which set hasMore, clear the in-flight
 * flag and switch the footer to its loading, end or hidden state. The scroll listener and these
 * report methods share hasMore, isRequestNexting and pageNo. linkHFRecycler must run before any
 * report method or idle-scroll check, because it creates the footer view they all use.
 */
package com.evterio.base.ui.recyclerextension;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

import com.evterio.base.ui.DefaultLoadingMore;
import com.evterio.base.utils.DPUtils;

public class NextPageControl {

    /**
     * Default page size for the two-argument parsePageData: a page with fewer items than this ends
     * paging.
     */
    public static final int PAGE_COUNT = 10;
    private RecyclerView recyclerView;
    private OnScrollListener onScrollListener;
    private DefaultLoadingMore nextPageView; //next page layout
    private boolean hasMore; //whether more pages can be requested
    private int pageNo;  //request page no
    private Listener listener;
    /**
     * Set when a request is issued and cleared by parsePageData, parsePageDataHome or
     * requestNextPageFinished; while it is set, idle scroll events issue no further request.
     */
    private boolean isRequestNexting; //flag is next page request

    private HFRecyclerControl hfRecyclerControl;

    /**
     * Hides the footer; parsePageDataHome posts it with a delay for the first page.
     */
    private Runnable runnable = new

            Runnable() {
                @Override
                public void run() {
                    nextPageView.hide();
                }
            };

    /**
     * Every scroll event goes first to the optional OnScrollListener, and only then to the paging
     * check, so outside listeners see events even while paging is blocked.
     */
    public void setupWithRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Direction of the latest scroll delta, kept across events so the idle callback can
            // read it.
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (NextPageControl.this.onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(rv, newState);
                }
                // A request is considered only when more pages exist, none is in flight, and the
                // list has come to rest.
                if (hasMore && !isRequestNexting && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    nextPageView.setChangeLoadingLayout();
                    parseNextPage(isSlidingToLast);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (NextPageControl.this.onScrollListener != null) {
                    onScrollListener.onScrolled(recyclerView, dx, dy);
                }
                // A dy of zero or less counts as not moving toward the end.
                if (dy > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }

        });
    }

    /**
     * Reads the last visible position and the item count from the layout manager; for any other
     * layout manager both stay 0, so the end check compares 0 with -1 and nothing is requested.
     */
    private void parseNextPage(boolean isSlidingToLast1) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        int lastVisibleItem = 0;
        int totalItemCount = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            lastVisibleItem = llm.findLastVisibleItemPosition();
            totalItemCount = llm.getItemCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager mStaggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // Staggered grids report one last-visible position per span, and the largest is the
            // true last item, e.g. {7, 9} gives 9.
            int[] lastPositions = mStaggeredGridLayoutManager.findLastVisibleItemPositions(null);
            //get maximum element within the list
            lastVisibleItem = 0;
            for (int i = 0, len = lastPositions.length; i < len; i++) {
                if (lastPositions[i] > lastVisibleItem) {
                    lastVisibleItem = lastPositions[i];
                }
            }
            totalItemCount = mStaggeredGridLayoutManager.getItemCount();
        }

        // Fires only when the final adapter item is visible, e.g. 20 items with position 19 shown;
        // pageNo is pre-incremented, so a list on page 1 asks for page 2.
        if (lastVisibleItem == totalItemCount - 1 && listener != null) {
            isRequestNexting = true;//mark request in progress
            nextPageView.setShowEnd(true);
            listener.requestNextPageData(++pageNo);
        }
    }

    /**
     * Any non-empty page counts as having more, unlike parsePageData's size check; on page 1 the
     * footer is hidden after 500 ms through the shared runnable, and on later pages it stays in
     * loading state.
     */
    public void parsePageDataHome(int count, int pageNo) {
        this.pageNo = pageNo;
        this.hasMore = count > 0;
        if (!hasMore) {
            isRequestNexting = false; //reset flag
            nextPageView.setChangeEndLoadingLayout();
        } else {
            isRequestNexting = false; //reset flag
            if (pageNo == 1) {
                recyclerView.postDelayed(runnable, 500);
            } else {
                nextPageView.setChangeLoadingLayout();
            }
        }

    }

    public void parsePageData(int count, int pageNo) {
        parsePageData(count, PAGE_COUNT, pageNo);
    }

    /**
     * hasMore holds when the page is full: with limitCount 10, a count of 10 keeps paging and 7
     * shows the end layout; page 1 hides the footer at once.
     */
    public void parsePageData(int count, int limitCount, int pageNo) {
        this.pageNo = pageNo;
        this.hasMore = count >= limitCount;
        if (!hasMore) {
            isRequestNexting = false; //reset flag
            nextPageView.setChangeEndLoadingLayout();
        } else {
            isRequestNexting = false; //reset flag
            if (pageNo == 1) {
                nextPageView.hide();
            } else {
                nextPageView.setChangeLoadingLayout();
            }
        }
    }

    /**
     * Clears only the in-flight flag, leaving hasMore and the footer unchanged, so a later idle
     * scroll can request again.
     */
    public void requestNextPageFinished() {
        isRequestNexting = false; //reset flag
    }

    public void hideEndLayout() {
        nextPageView.setHiddlenLoadingEndLayout();
    }

    public void hideLayout() {
        nextPageView.hide();
    }

    public void showEndLayout() {
        nextPageView.setShownLoadingEndLayout();
    }

    /**
     * Link head and foot to RecyclerView
     */
    public void linkHFRecycler(HFRecyclerControl hfRecyclerControl) {
        // Builds the footer as a full-width view 65 dp high and adds it as the HF control's
        // footer; every footer method here depends on this having run.
        this.hfRecyclerControl = hfRecyclerControl;
        nextPageView = new DefaultLoadingMore(hfRecyclerControl.getRecyclerView().getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPUtils.dp2px(65));
        nextPageView.setLayoutParams(params);
        hfRecyclerControl.addFooterView(nextPageView);
    }

    public int getPageNo() {
        return pageNo;
    }

    /**
     * isRequestNexting is left as it is, so another request can fire only after
     * requestNextPageFinished or a parse call clears it.
     */
    public void error() {
        nextPageView.setChangeLoadingRefreshFailLayout();
    }

    public interface Listener {
        void requestNextPageData(int pageNo);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Changes only the flag; the footer keeps its current layout.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Receives each scroll event before the paging logic runs.
     */
    public interface OnScrollListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }
}
