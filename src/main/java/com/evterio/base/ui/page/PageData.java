/*
 * Holds a paged list of models loaded through its DataProvider. refresh and loadMore both go
 * through load, which sets the loading flag and tells observers a load started. On success the
 * provider callback replaces or appends items, numbers the new items' positions, and records the
 * page number and whether more pages remain. The loading flag is the only guard against
 * overlapping requests, and both callbacks clear it. Observers are notified from a copy of the
 * list, so an observer may add or remove observers inside its callback.
 */
package com.evterio.base.ui.page;

import com.evterio.base.model.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list of models. refresh loads page 1 again, loadMore appends the next page; observers
 * hear the start and the result of each load. An empty page ends the paging.
 */
public class PageData {

    private final List<Model> items = new ArrayList<>();
    private final List<DataObserver> observers = new ArrayList<>();
    /**
     * The instance callers configure, such as its url, through getDataProvider.
     */
    private DataProvider dataProvider = new DataProvider();
    /**
     * Last page loaded with success; 0 before any load, so a loadMore with no refresh before it
     * asks for page 1.
     */
    private int pageNo = 0;
    /**
     * Starts true and is set again from each successful result.
     */
    private boolean hasMore = true;
    private boolean loading = false;

    public PageData() {
    }

    public DataProvider getDataProvider() {
        return dataProvider;
    }

    public void addObserver(DataObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(DataObserver observer) {
        observers.remove(observer);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public boolean hasMore() {
        return hasMore;
    }

    public int getCount() {
        return items.size();
    }

    public Model getItem(int position) {
        // An out-of-range position gives null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /**
     * Ignored while another load runs.
     */
    public void refresh(boolean fromLocal, String action) {
        if (loading) {
            return;
        }
        load(1, fromLocal, action, DataObserver.Operate.REFRESH);
    }

    /**
     * Ignored while another load runs or when the last page was empty.
     */
    public void loadMore(boolean fromLocal, String action) {
        if (loading || !hasMore) {
            return;
        }
        load(pageNo + 1, fromLocal, action, DataObserver.Operate.ADD);
    }

    private void load(final int page, boolean fromLocal, String action, final DataObserver.Operate op) {
        loading = true;
        for (DataObserver observer : new ArrayList<>(observers)) {
            // The start notice for ADD carries the current size as insert position, and REFRESH
            // carries 0; count is 0 because nothing has arrived yet.
            observer.onLoadingStart(new DataObserver.OpParam(op, op == DataObserver.Operate.ADD ? items.size() : 0, 0));
        }
        dataProvider.request(page, fromLocal, action, new DataProvider.Callback() {
            @Override
            public void onSuccess(List<? extends Model> result) {
                loading = false;
                if (op == DataObserver.Operate.REFRESH) {
                    // Old items are cleared only when the new page arrives, so they stay in place
                    // while a refresh runs and after one fails.
                    items.clear();
                }
                int start = items.size();
                if (result != null) {
                    items.addAll(result);
                }
                // Only the new items get positions: 20 items plus a page of 10 sets positions 20
                // to 29.
                for (int i = start; i < items.size(); i++) {
                    items.get(i).setPosition(i);
                }
                pageNo = page;
                // A null or empty page turns loadMore off until a refresh brings a page with
                // items.
                hasMore = result != null && !result.isEmpty();
                // A refresh that returns 20 items reports (REFRESH, 0, 20), and a loadMore that
                // adds 10 to 20 reports (ADD, 20, 10).
                DataObserver.OpParam param = new DataObserver.OpParam(op, op == DataObserver.Operate.ADD ? start : 0, items.size() - start);
                for (DataObserver observer : new ArrayList<>(observers)) {
                    observer.onLoadingSuccess(param);
                }
            }

            @Override
            public void onError() {
                loading = false;
                // On error, items, pageNo and hasMore are left unchanged, so the same page can be
                // asked for again.
                DataObserver.OpParam param = new DataObserver.OpParam(op, op == DataObserver.Operate.ADD ? items.size() : 0, 0);
                for (DataObserver observer : new ArrayList<>(observers)) {
                    observer.onLoadingError(param);
                }
            }
        });
    }
}
