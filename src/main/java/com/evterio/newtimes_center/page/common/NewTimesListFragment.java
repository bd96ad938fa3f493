/*
 * Shows one paged list of centre items whose kind is the type string given to newInstance.
 * getDataFromBundle reads that type back from the arguments, getAdapter builds the adapter, and
 * requestData asks the list endpoint for ten rows of that type per page. Each reply is parsed into
 * NewTimesItem rows that are appended to the adapter's items list, and page 1 clears that list
 * first. A parse failure or network failure is sent to the first-page error state or the load-more
 * error state, depending on the page number.
 */
package com.evterio.newtimes_center.page.common;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.utils.UtilsTools;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.network.NewTimesApi;
import com.evterio.newtimes_center.page.model.NewTimesItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The paged list of one centre screen: what the server holds for its type (wishteam, recruit,
 * ranking or needsorder).
 */
public class NewTimesListFragment extends BaseRecyclerViewFragment {

    /**
     * Bundle key under which newInstance stores the list type and getDataFromBundle reads it back.
     */
    private static final String LIST_TYPE = "LIST_TYPE";
    private String type;
    private ItemAdapter adapter;

    public static NewTimesListFragment newInstance(String type) {
        NewTimesListFragment fragment = new NewTimesListFragment();
        Bundle args = new Bundle();
        args.putString(LIST_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        type = getArguments().getString(LIST_TYPE);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // The adapter is kept in a field because the reply handler in requestData writes straight
        // into its items list, so it must exist before any reply arrives.
        adapter = new ItemAdapter();
        return adapter;
    }

    @Override
    public void requestData(final int page) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("currentPage", String.valueOf(page));
        // Ten rows per page; page is sent unchanged as currentPage, and the handler below treats
        // page 1 as the first page.
        params.put("pageNum", "10");
        DefaultHttpManager.getInstance().callForStringData(1, NewTimesApi.queryList(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                List<NewTimesItem> list = UtilsTools.pageResults(response, NewTimesItem.class);
                // A null result from pageResults is handled like a network failure: the raw reply
                // is wrapped in an exception and passed to onResponseError, which chooses the
                // error state by page.
                if (list == null) {
                    onResponseError(new IllegalStateException(response));
                    return;
                }
                // Page 1 replaces the list: old rows are dropped before the new ones are added,
                // and an empty first page also triggers the empty state. Later pages only append.
                if (page == 1) {
                    requestComplete();
                    adapter.items.clear();
                    if (list.isEmpty()) {
                        requestEmpty();
                    }
                }
                // Example: after pages 1 and 2 have shown 20 rows, a page-3 reply of 4 rows passes
                // (4, 3) here, and the list grows to 24.
                parsePageDataHome(list.size(), page);
                adapter.items.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // A failed first page switches to the network-error state; a failed later page
                // only reports a load-more error and leaves the rows already in items untouched.
                if (page == 1) {
                    requestNetError();
                } else {
                    loadMoreError();
                }
            }
        });
    }

    /**
     * Shows the rows in the order they were appended; only the fragment's reply handler changes
     * items, and it calls notifyDataSetChanged after each change.
     */
    private static class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {
        private final List<NewTimesItem> items = new ArrayList<>();

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tv_list_item_leftpicrighttext, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            NewTimesItem item = items.get(position);
            ImageBinder.bind(holder.pic, item.getThumbUrl(), R.drawable.default_img);
            holder.title.setText(item.getTitle());
            holder.intro.setText(item.getIntro());
            // A null or empty intro hides its line. Visibility is set on every bind, because a
            // recycled holder would otherwise keep the previous row's state.
            holder.intro.setVisibility(TextUtils.isEmpty(item.getIntro()) ? View.GONE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Looks up the three child views once for each inflated row, so binding does no view
         * searches.
         */
        static class Holder extends RecyclerView.ViewHolder {
            final ImageView pic;
            final TextView title;
            final TextView intro;

            Holder(View itemView) {
                super(itemView);
                pic = itemView.findViewById(R.id.item_pic);
                title = itemView.findViewById(R.id.item_title);
                intro = itemView.findViewById(R.id.item_intro);
            }
        }
    }
}
