/*
 * Shows one paged collection list, with the title and type given to newInstance. requestData
 * passes the page number and type to CollectionApi. Its completion callback fills the
 * CollectionAdapter, replacing the list on page 1 and appending on later pages. It also reports
 * the empty state or whether more pages remain to the base paging fragment.
 */
package com.evterio.usercenter.collection;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.usercenter.R;
import com.evterio.usercenter.model.CollectionModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class CollectionFragment extends BaseRecyclerViewFragment {

    private String titleStr;
    private String type;
    private CollectionApi collectionApi;
    private CollectionAdapter adapter;

    /**
     * The arguments set here are read back in getDataFromBundle, so the fragment must be created
     * through this method.
     */
    public static Fragment newInstance(String title, String type) {
        CollectionFragment fragment = new CollectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        titleStr = getArguments().getString("title");
        type = getArguments().getString("type");
    }

    @Override
    protected boolean init() {
        collectionApi = new CollectionApi();
        collectionApi.setListener(new CollectionApi.CollectionRequestListener() {
            @Override
            public void completion(int pageNo, ArrayList<CollectionModel> val) {
                // When page 1 has items, the old list is cleared before the new items are
                // appended, so a refresh replaces the list instead of growing it. For example, 10
                // items on page 1 end with 10 rows and hasMoreData(10, 1).
                if (val != null && val.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    if (pageNo == 1) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        requestComplete();
                    }
                    adapter.setData(val);
                    hasMoreData(val.size(), pageNo);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty page 1 clears the list, shows the empty state and hides the
                    // RecyclerView. An empty later page keeps the rows and reports hasMoreData(0,
                    // page), which signals that no more pages remain.
                    if (pageNo == 1) {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        requestEmpty();
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        hasMoreData(0, pageNo);
                    }
                }
            }
        });
        return super.init();
    }

    @Override
    public void requestData(int page) {
        collectionApi.queryCollectionList(page, type);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // The adapter is kept in a field because the completion callback in init writes to that
        // same instance.
        adapter = new CollectionAdapter();
        return adapter;
    }

    @Override
    public int getTitleVisible() {
        // Besides returning the visibility value, this wires the back arrow to finish the host
        // activity and shows the title passed to newInstance.
        setNavigationOnClickListener(v -> {
            getActivity().finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        TextView titleText = commonTitle.findViewById(R.id.title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(titleStr);
        return 0;
    }
}
