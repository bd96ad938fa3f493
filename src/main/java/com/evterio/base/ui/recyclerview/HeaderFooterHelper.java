/*
 * Wraps a base RecyclerView adapter so that an optional header view sits at position 0 and an
 * optional footer view follows the last base item. WrapperAdapter answers each wrapper position
 * either itself, with view type 1 or 2, or by passing the position down to the base adapter, minus
 * one when a header is set. Header and footer holders come from the HeaderFooterHolderCreator,
 * which wraps the stored views. Changes in the base adapter reach the RecyclerView through
 * baseObserver, shifted past the header, and it is registered only while the wrapper has
 * observers. Setting or removing a header or footer triggers a full notifyDataSetChanged, since
 * the count and every later position move.
 */
package com.evterio.base.ui.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class HeaderFooterHelper<T extends RecyclerView.ViewHolder> {
    /**
     * Null means absent; the inner WrapperAdapter reads both fields directly on every position
     * check.
     */
    private View headerView, footerView;
    private WrapperAdapter wrapperAdapter;

    /**
     * Null is ignored and an existing header is simply replaced; the full refresh is needed
     * because every base position shifts by one.
     */
    public void setHeader(View headerView) {
        if (headerView == null) {
            return;
        }
        this.headerView = headerView;
        wrapperAdapter.notifyDataSetChanged();
    }

    public void setFooter(View footerView) {
        if (footerView == null) {
            return;
        }
        this.footerView = footerView;
        wrapperAdapter.notifyDataSetChanged();
    }

    /**
     * Notifies even when no footer was set, which still causes a full rebind.
     */
    public void removeFooter() {
        this.footerView = null;
        wrapperAdapter.notifyDataSetChanged();
    }

    public void removeHeader() {
        this.headerView = null;
        wrapperAdapter.notifyDataSetChanged();
    }

    public HeaderFooterHelper(RecyclerView.Adapter<T> adapter, HeaderFooterHolderCreator<T> creator) {
        wrapperAdapter = new WrapperAdapter(adapter, creator);
    }

    public HeaderFooterHelper<T>.WrapperAdapter getWrapperAdapter() {
        return wrapperAdapter;
    }

    /**
     * A non-static inner class, so it sees the helper's current header and footer on each call
     * rather than a copy.
     */
    public class WrapperAdapter extends RecyclerView.Adapter<T> {
        /**
         * View types returned for header and footer rows; onCreateViewHolder sends these to the
         * creator instead of the base adapter.
         */
        private static final int VIEW_TYPE_HEADER = 1;
        private static final int VIEW_TYPE_FOOTER = 2;
        private static final int VIEW_TYPE_BASIC_OFFSET = 3;
        private final HeaderFooterHolderCreator<T> creator;
        private final RecyclerView.Adapter<T> baseAdapter;

        /**
         * Hands the base adapter's changes on to this adapter's observers, at wrapper positions.
         */
        private final RecyclerView.AdapterDataObserver baseObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                // Base positions are shifted into wrapper space, e.g. with a header, a base change
                // at 0 is reported at wrapper position 1.
                notifyItemRangeChanged(wrapperPosition(positionStart), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(wrapperPosition(positionStart), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(wrapperPosition(positionStart), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(wrapperPosition(fromPosition), wrapperPosition(toPosition));
            }
        };

        private WrapperAdapter(RecyclerView.Adapter<T> baseAdapter, HeaderFooterHolderCreator<T> creator) {
            this.creator = creator;
            this.baseAdapter = baseAdapter;
        }

        /**
         * Adds one only when a header exists: base 4 becomes 5. The footer never shifts base items
         * because it comes after them.
         */
        private int wrapperPosition(int basePosition) {
            return headerView != null ? basePosition + 1 : basePosition;
        }

        private boolean isHeader(int pos) {
            return headerView != null && pos == 0;
        }

        /**
         * With a header, 5 base items and a footer, getItemCount is 7, so the footer is at wrapper
         * position 6.
         */
        private boolean isFooter(int pos) {
            return footerView != null && pos == getItemCount() - 1;
        }

        @Override
        public void onBindViewHolder(T holder, int position, List<Object> payloads) {
            // Header and footer holders are never bound; their views are shown exactly as
            // supplied.
            if (isHeader(position) || isFooter(position)) {
                return;
            }
            // Inverse of wrapperPosition: wrapper position 3 with a header binds base position 2.
            baseAdapter.onBindViewHolder(holder, headerView != null ? position - 1 : position, payloads);
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeader(position)) {
                return VIEW_TYPE_HEADER;
            } else if (isFooter(position)) {
                return VIEW_TYPE_FOOTER;
            }
            return baseAdapter.getItemViewType(headerView != null ? position - 1 : position);
        }

        @Override
        public void setHasStableIds(boolean hasStableIds) {
            baseAdapter.setHasStableIds(hasStableIds);
        }

        @Override
        public long getItemId(int position) {
            // Header and footer get -1, RecyclerView's NO_ID, because the base adapter has no item
            // for them.
            if (isHeader(position) || isFooter(position)) {
                return -1;
            }
            return baseAdapter.getItemId(headerView != null ? position-1 : position);
        }

        @Override
        public void onViewRecycled(T holder) {
            baseAdapter.onViewRecycled(holder);
        }

        @Override
        public boolean onFailedToRecycleView(T holder) {
            return baseAdapter.onFailedToRecycleView(holder);
        }

        @Override
        public void onViewAttachedToWindow(T holder) {
            // The layout position decides whether this holder is a header or footer row that must
            // span the whole width.
            baseAdapter.onViewAttachedToWindow(holder);
            //header and footer span the full width in staggered grids
            handleLayoutIfStaggeredGridLayout(holder, holder.getLayoutPosition());
        }

        /**
         * Only StaggeredGridLayoutManager params carry a full-span flag; other layout params are
         * left unchanged.
         */
        private void handleLayoutIfStaggeredGridLayout(RecyclerView.ViewHolder holder, int position)
        {
            if (isHeader(position) || isFooter(position))
            {
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)
                {
                    StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                    if (p != null)
                        p.setFullSpan(true);
                }
            }
        }

        @Override
        public void onViewDetachedFromWindow(T holder) {
            baseAdapter.onViewDetachedFromWindow(holder);
        }

        @Override
        public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            // Observers stay on this adapter. While it has any, it observes the base adapter and
            // hands on its changes shifted past the header.
            if (!hasObservers()) {
                // Checked before super adds the observer, so the base observer is attached once,
                // for the first observer only.
                baseAdapter.registerAdapterDataObserver(baseObserver);
            }
            super.registerAdapterDataObserver(observer);
        }

        @Override
        public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            super.unregisterAdapterDataObserver(observer);
            // After the last observer leaves, the wrapper stops observing the base adapter, which
            // then holds no reference to the wrapper.
            if (!hasObservers()) {
                baseAdapter.unregisterAdapterDataObserver(baseObserver);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            baseAdapter.onAttachedToRecyclerView(recyclerView);

            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            // In a grid, header and footer take the full span count, e.g. 3 of 3, while every
            // other item takes 1; this replaces any lookup already set on the manager.
            if (lm instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                    @Override
                    public int getSpanSize(int position) {
                        return (isHeader(position)
                                || isFooter(position))
                                ? gridLayoutManager.getSpanCount() : 1;
                    }

                });
            }

        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            baseAdapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public T onCreateViewHolder(ViewGroup parent, int viewType) {
            // Header and footer holders are built from the stored views, and parent is not used
            // for them; every other type is created by the base adapter with its own view type.
            if (viewType == VIEW_TYPE_HEADER) {
                return creator.generateHolder(headerView);
            } else if (viewType == VIEW_TYPE_FOOTER) {
                return creator.generateHolder(footerView);
            }
            return baseAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(T holder, int position) {
            if (isHeader(position) || isFooter(position)) {
                return;
            }
            baseAdapter.onBindViewHolder(holder, headerView != null ? position - 1 : position);
        }

        @Override
        public int getItemCount() {
            // Base count plus one for each present extra view, e.g. 5 items with header and footer
            // gives 7.
            return baseAdapter.getItemCount() + (headerView != null ? 1 : 0) + (footerView == null ? 0 : 1);
        }
    }

    /**
     * Turns a plain header or footer view into a holder of the adapter's type T, called each time
     * one of those holders is created.
     */
    public interface HeaderFooterHolderCreator<T> {
        T generateHolder(View view);
    }

}
