/*
 * Shows the items of a PageData source and stays in step with it by observing its successful
 * operations and turning them into RecyclerView change notifications. When a view at the last
 * position attaches, the adapter posts a loadMore call on a Handler bound to the thread that
 * created the adapter. setPageData moves the observer from the old source to the new one, and
 * recycleAllViews detaches it and drops the source, after which the adapter reports no items.
 */
package com.evterio.base.ui.recyclerview;

import android.os.Handler;

import com.evterio.base.model.Model;
import com.evterio.base.ui.page.DataObserver;
import com.evterio.base.ui.page.PageData;
import com.evterio.base.ui.presenter.CardPresenter;

public class PageDataAdapter extends RippleAdapter {

    private PageData pageData;

    /**
     * An ADD at position 0 redraws everything, because the list may be entirely new; other adds
     * insert only their range. Loading errors change nothing here.
     */
    private DataObserver dataObserver = new DataObserver() {
        @Override
        protected void onLoadingError(OpParam param) {
        }

        @Override
        public void onLoadingSuccess(OpParam param) {
            switch (param.op) {
                case ADD:
                    if (param.position == 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyItemRangeInserted(param.position, param.count);
                    }
                    break;
                case REFRESH:
                    notifyDataSetChanged();
                    break;
                case REMOVE:
                    notifyItemRemoved(param.position);
                    break;
            }
        }

    };
    private final Handler handler = new Handler();

    @Override
    public void onViewAttachedToWindow(RippleViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Each attached view checks whether it is the last one, which makes scrolling to the end
        // start the next load.
        tryToLoadMore(holder.getAdapterPosition(), getItemCount());
    }

    @Override
    public void recycleAllViews() {
        super.recycleAllViews();
        if (pageData != null) {
            pageData.removeObserver(dataObserver);
        }
        pageData = null;
    }

    @Override
    public int getItemCount() {
        return pageData != null ? pageData.getCount() : 0;
    }

    @Override
    public Model getItem(int pos) {
        return pageData != null ? pageData.getItem(pos) : null;
    }

    @Override
    public void setPageData(CardPresenter presenter) {
        // The presenter receives the current source, which is null after recycleAllViews or before
        // any source is set.
        presenter.setPageData(pageData);
    }

    public void setPageData(PageData pageData) {
        // The old observer is removed first so that a replaced source no longer notifies this
        // adapter; the new pageData must not be null, since addObserver is called on it.
        if (this.pageData != null) {
            this.pageData.removeObserver(dataObserver);
        }
        this.pageData = pageData;
        pageData.addObserver(dataObserver);
    }

    private void tryToLoadMore(final int position, final int itemCount) {
        // With 20 items, position 19 gives 20 >= 20 and triggers a load; the call is posted so it
        // runs after the attach callback, and pageData is checked again because it may have been
        // cleared by then.
        if (position + 1 >= itemCount) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (pageData != null) {
                        pageData.loadMore(false, "adapterAutoLoad");
                    }
                }
            });
        }
    }

}
