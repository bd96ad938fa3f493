/*
 * Paged list of followed master entries. initViews wires a RecyclerView to the adapter through
 * HFRecyclerControl and NextPageControl, then requests page 1 from CollectionApi with TYPE_PEOPLE.
 * NextPageControl asks for further pages through requestNextPageData, and the results arrive in
 * collectionListener. On resume, if FocusStateChageUtil reports a change made from the "master"
 * page, the stored row is updated in place.
 */
package com.evterio.usercenter.focus.subfragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.usercenter.R;
import com.evterio.usercenter.collection.CollectionApi;
import com.evterio.usercenter.model.CollectionModel;

import java.util.ArrayList;

public class MasterFocusFragment extends BasePageFragment implements NextPageControl.Listener {

    private RecyclerView recyclerView;
    private MasterFocusListAdapter focusListAdapter;
    private HFRecyclerControl hfRecyclerControl;
    private NextPageControl nextPageControl;
    private CollectionApi collectionApi;
    /**
     * This must equal the page name that MastItemView writes to FocusStateChageUtil when a row is
     * clicked, or onResume never refreshes.
     */
    private String page="master";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uc_fragment_myfocus_listfragment_layout, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        focusListAdapter = new MasterFocusListAdapter();
        hfRecyclerControl = new HFRecyclerControl();
        hfRecyclerControl.setAdapter(recyclerView, focusListAdapter);
        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        nextPageControl.setListener(this);

        collectionApi = new CollectionApi();
        collectionApi.setListener(collectionListener);
        // requestNextPageData needs collectionApi and its listener already set, so this call comes
        // last.
        requestNextPageData(1);
    }

    private CollectionApi.CollectionListener collectionListener = new CollectionApi.CollectionListener() {
        @Override
        public void onSuccess(int page, ArrayList<CollectionModel> datas) {
            if (null != datas && datas.size() > 0) {
                // Page 1 replaces the list: it is cleared first, and setDatas then appends onto
                // the empty list. For example, a refresh that returns 10 items leaves exactly 10.
                if (page == 1) {
                    focusListAdapter.getDatas().clear();
                }
                // The page's item count and page number go to NextPageControl before the adapter
                // is updated.
                nextPageControl.parsePageData(datas.size(), page);
                focusListAdapter.setDatas(datas);
                focusListAdapter.notifyDataSetChanged();
            } else {
                // An empty later page is still reported with a count of 0, while an empty first
                // page leaves both the list and the paging state untouched.
                if (page != 1) {
                    nextPageControl.parsePageData(0, page);
                }
            }
        }
    };

    @Override
    public void requestNextPageData(int page) {
        collectionApi.queryCollectionList(page, CollectionApi.TYPE_PEOPLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        //刷新界面
        if (FocusStateChageUtil.getInstance().isFocusStateChange()&&
                page.equals(FocusStateChageUtil.getInstance().getPage())){
            // The flag is cleared first, so the refresh runs once per change. The position is the
            // index MastItemView saved on click, and only that row is redrawn with the new state.
            FocusStateChageUtil.getInstance().setFocusStateChange(false);
            CollectionModel  collectionModel =focusListAdapter.getDatas().get(FocusStateChageUtil.getInstance().getPosition());
            collectionModel.setFocus(FocusStateChageUtil.getInstance().isCurrentFocusState());
            focusListAdapter.notifyItemChanged(FocusStateChageUtil.getInstance().getPosition());
        }
    }
}
