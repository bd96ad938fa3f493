/*
 * Wraps a caller's adapter in WrapperAdapter, which lays out positions as headers first, then the
 * inner items, then footers. Headers and footers get view types counted up from two negative
 * bases, and onCreateViewHolder maps such a type back to the stored view. All other calls go to
 * the inner adapter with positions shifted back by the header count. An AdapterDataObserver on the
 * inner adapter forwards its changes with the same shift, so the caller keeps notifying its own
 * adapter. Header and footer rows take the full width: for a grid through a wrapping span lookup,
 * and for a staggered grid through full span set on attach.
 */
package com.evterio.base.ui.recyclerextension;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts header and footer views around a RecyclerView's adapter. The RecyclerView gets a wrapper
 * adapter; the caller keeps using its own adapter, whose change notifications are passed on with
 * positions moved past the headers.
 */
public class HFRecyclerControl {

    /**
     * Header i has type MIN_VALUE + i and footer j has type MIN_VALUE / 2 + j. An inner view type
     * that falls in these ranges would be taken for a header or footer.
     */
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private WrapperAdapter wrapperAdapter;
    /**
     * spanLookup is the lookup this class installed, and innerSpanLookup is the one it wraps.
     * Keeping both lets a later attach wrap the original lookup instead of its own wrapper.
     */
    private GridLayoutManager.SpanSizeLookup spanLookup;
    private GridLayoutManager.SpanSizeLookup innerSpanLookup;

    public HFRecyclerControl() {
    }

    public void setAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        // Must run before this.adapter is reassigned: it unhooks the old wrapper's observer from
        // the previous inner adapter, so that adapter stops forwarding to a wrapper that is no
        // longer used.
        if (wrapperAdapter != null) {
            this.adapter.unregisterAdapterDataObserver(wrapperAdapter.observer);
        }
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        // The WrapperAdapter constructor registers on this.adapter, so the adapter has to be
        // assigned first.
        wrapperAdapter = new WrapperAdapter();
        recyclerView.setAdapter(wrapperAdapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void addHeaderView(View view) {
        if (view == null || headers.contains(view)) {
            return;
        }
        headers.add(view);
        if (wrapperAdapter != null) {
            // Headers come first, so the new header's index in the list is also its position in
            // the wrapper.
            wrapperAdapter.notifyItemInserted(headers.size() - 1);
        }
    }

    public void addFooterView(View view) {
        if (view == null || footers.contains(view)) {
            return;
        }
        footers.add(view);
        if (wrapperAdapter != null) {
            // getItemCount already includes the new footer, so the last position is that footer.
            wrapperAdapter.notifyItemInserted(wrapperAdapter.getItemCount() - 1);
        }
    }

    private static class HFViewHolder extends RecyclerView.ViewHolder {
        HFViewHolder(View itemView) {
            super(itemView);
        }
    }

    @SuppressWarnings("unchecked")
    private class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private RecyclerView.AdapterDataObserver observer;

        WrapperAdapter() {
            // The observer is kept so that a later setAdapter can unregister it.
            adapter.registerAdapterDataObserver(observer = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + headers.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    // Every range is moved past the headers: with 2 headers, an insert of 3 items
                    // at inner position 0 becomes an insert at wrapper position 2.
                    notifyItemRangeInserted(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // RecyclerView only moves one item at a time.
                    notifyItemMoved(fromPosition + headers.size(), toPosition + headers.size());
                }
            });
        }

        private boolean isHeader(int position) {
            return position < headers.size();
        }

        private boolean isFooter(int position) {
            // Footers start right after the inner items: with 2 headers and 5 items, positions 7
            // and up are footers.
            return position >= headers.size() + adapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return headers.size() + adapter.getItemCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeader(position)) {
                return TYPE_HEADER_BASE + position;
            }
            if (isFooter(position)) {
                // Gives the footer's index in the list: 2 headers, 5 items and position 8 give
                // footer index 1.
                return TYPE_FOOTER_BASE + position - headers.size() - adapter.getItemCount();
            }
            return adapter.getItemViewType(position - headers.size());
        }

        @Override
        public long getItemId(int position) {
            if (isHeader(position) || isFooter(position)) {
                // Header and footer rows have no stable id.
                return RecyclerView.NO_ID;
            }
            return adapter.getItemId(position - headers.size());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each header and footer has its own type, and that type carries its list index, so
            // the type maps straight back to one view.
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headers.size()) {
                return new HFViewHolder(detach(headers.get(viewType - TYPE_HEADER_BASE)));
            }
            if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + footers.size()) {
                return new HFViewHolder(detach(footers.get(viewType - TYPE_FOOTER_BASE)));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        /**
         * A header or footer view has one holder; if an old holder still has it in a parent, it
         * is taken out first.
         */
        private View detach(View view) {
            // A view can have only one parent. If an older holder for the same type still holds
            // the view, the view is taken out of that parent before a new holder wraps it.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (isHeader(position) || isFooter(position)) {
                // Header and footer views are filled by the caller directly, so there is nothing
                // to bind.
                return;
            }
            adapter.onBindViewHolder(holder, position - headers.size());
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            if (isHeader(position) || isFooter(position)) {
                return;
            }
            adapter.onBindViewHolder(holder, position - headers.size(), payloads);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            if (holder instanceof HFViewHolder) {
                // Headers and footers span the whole row in a staggered grid.
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
                // Holders of this kind were never created by the inner adapter, so they are not
                // passed to it.
                return;
            }
            adapter.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            if (holder instanceof HFViewHolder) {
                return;
            }
            adapter.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            if (holder instanceof HFViewHolder) {
                return;
            }
            adapter.onViewRecycled(holder);
        }

        @Override
        public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
            if (holder instanceof HFViewHolder) {
                // Returning false leaves a header or footer holder that failed to recycle
                // unrecycled.
                return false;
            }
            return adapter.onFailedToRecycleView(holder);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            adapter.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) lm;
                final GridLayoutManager.SpanSizeLookup current = grid.getSpanSizeLookup();
                final GridLayoutManager.SpanSizeLookup inner =
                        current == spanLookup ? innerSpanLookup : current;
                innerSpanLookup = inner;
                // Headers and footers take the whole row; other rows keep the lookup set before.
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (isHeader(position) || isFooter(position)) {
                            return grid.getSpanCount();
                        }
                        // The inner lookup is asked about positions counted in the inner adapter.
                        return inner.getSpanSize(position - headers.size());
                    }
                });
                // Remembers the installed wrapper so the next attach can recognise it.
                spanLookup = grid.getSpanSizeLookup();
            }
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            // Only forwarded: the wrapping span lookup stays on the grid.
            adapter.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
