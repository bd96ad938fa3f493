/*
 * Keyword search over a paged article list. The search button or the keyboard search action calls
 * doSearch, which sends the trimmed input, the page number and a page size of 10 to the search
 * API, then switches between the initial, loading, error and list views by outcome. getDataSuccess
 * wraps each ArticleInfo in a type-5 Model and reports the count to NextPageControl, which calls
 * requestNextPageData back for later pages. onCreateView runs initViews before addListener because
 * the listeners use the views and adapter it sets up.
 */
package com.evterio.news.page.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.news.R;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.model.ArticleInfoModel;
import com.evterio.news.model.Model;
import com.evterio.news.model.SearchResult;
import com.evterio.news.network.Api;
import com.evterio.news.page.list.CommonListAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFragment extends Fragment implements NextPageControl.Listener {
    private EditText editText;
    private ImageView clear;
    private TextView searchText;
    private RecyclerView recyclerView;
    private LinearLayout empty_view;
    private LinearLayout net_error_view;
    private LinearLayout initLayout;
    private RelativeLayout rip2_loading_layout;
    private CommonListAdapter adapter;
    private HFRecyclerControl hfRecyclerControl;
    private NextPageControl nextPageControl;
    /**
     * Sent as the pageNum parameter, the item count requested per page.
     */
    private static final int pageSize = 10;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehome_fragment_search_layout, container, false);
        initViews(view);
        addListener();
        return view;
    }

    private void addListener() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button works as both a search trigger and a close button. It searches only
                // when its label is the search text and the trimmed input is non-empty; otherwise,
                // for example with empty input, it finishes the activity.
                String text = searchText.getText().toString();
                String input = editText.getText().toString().trim();
                if ("搜索".equals(text) && !TextUtils.isEmpty(input)) {
                    initLayout.setVisibility(View.GONE);
                    rip2_loading_layout.setVisibility(View.VISIBLE);
                    KeyboardUtils.hideSoftKeyboard(getActivity());
                    doSearch(1);
                } else {
                    getActivity().finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every action id is consumed by returning true, but only the search action runs a
                // query. Unlike the button, this path does not check for empty input.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch(1);
                }
                return true;
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空输入内容
                editText.setText("");
                // Reopens the keyboard on the emptied field so a new query can be typed at once.
                KeyboardUtils.showSoftKeyboard(editText);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    private void doSearch(int pageNo){
        // A first page resets the list and shows the loading view; later pages keep the existing
        // rows.
        if (pageNo == 1){
            initLayout.setVisibility(View.GONE);
            adapter.getModels().clear();
            adapter.notifyDataSetChanged();
            rip2_loading_layout.setVisibility(View.VISIBLE);
        }
        String url = Api.search();
        String q = editText.getText().toString().trim();
        Map<String,String> params = new HashMap<>();
        params.put("keywords",q);
        params.put("currentPage",String.valueOf(pageNo));
        params.put("pageNum",String.valueOf(pageSize));
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                SearchResult result = JSON.parseObject(data, SearchResult.class);
                Log.d("TAG", "111"+data);
                // A null parse result and a non-zero code are handled alike: the loading view is
                // hidden, the error view is shown, and the list is left as it is.
                if(result!=null) {
                    if (result.getCode() == 0) {
                        initLayout.setVisibility(View.GONE);
                        rip2_loading_layout.setVisibility(View.GONE);
                        net_error_view.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        getDataSuccess(result,pageNo);
                    } else {
                        rip2_loading_layout.setVisibility(View.GONE);
                        net_error_view.setVisibility(View.VISIBLE);
                    }
                } else {
                    rip2_loading_layout.setVisibility(View.GONE);
                    net_error_view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                Log.e("TAG", "search error :"+error.getMessage());
                error.printStackTrace();
                rip2_loading_layout.setVisibility(View.GONE);
                net_error_view.setVisibility(View.VISIBLE);
            }
        });
    }

    private void getDataSuccess(SearchResult result,int page){
        // The keyboard is hidden here as well because the keyboard search action reaches this
        // point without hiding it first.
        KeyboardUtils.hideSoftKeyboard(getActivity());
        List<Model> models = new ArrayList<>();
        ArticleInfoModel data = result.getData();
        List<ArticleInfo> infos = data == null ? null : data.getResults();
        // A missing data object or results list counts as no results. On page 1 the rows are
        // cleared and the error view is shown; on later pages NextPageControl is told that 0 items
        // arrived.
        if (data == null || infos == null){
            if (page == 1){
                adapter.getModels().clear();
                net_error_view.setVisibility(View.VISIBLE);
            } else {
                nextPageControl.parsePageData(0,page);
            }
            return;
        }
        if (page == 1){
            adapter.getModels().clear();
            adapter.notifyDataSetChanged();
        }
        for (ArticleInfo info : infos){
            Model model = new Model();
            // Content type official maps to source 6 and any other type to 1, set on both the
            // Model and the ArticleInfo it wraps.
            if ("official".equals(info.getContentType())){
                model.setSrc("6");
                info.setSrc("6");
            } else {
                model.setSrc("1");
                info.setSrc("1");
            }

            // Type 5 is the row type handed to CommonListAdapter for every search result.
            model.setType(5);
            model.setArticleModel(info);
            models.add(model);
        }
        // parsePageData gets the count received with the page number, for example 10 on page 2.
        // setModels then receives only this page's models; on page 1 the old rows were cleared
        // just above.
        nextPageControl.parsePageData(infos.size(),page);
        adapter.setModels(models);
        adapter.notifyDataSetChanged();
    }

    private void initViews(View view) {
        editText = view.findViewById(R.id.editText);
        clear = view.findViewById(R.id.clear);
        searchText = view.findViewById(R.id.searchText);
        initLayout = view.findViewById(R.id.initLayout);
        empty_view = view.findViewById(R.id.empty_view);
        net_error_view = view.findViewById(R.id.net_error_view);
        rip2_loading_layout = view.findViewById(R.id.rip2_loading_layout);
        recyclerView = view.findViewById(R.id.recyclerView);
        // The adapter is set on the RecyclerView and then registered with HFRecyclerControl.
        // NextPageControl is attached to the same RecyclerView, linked to that control and given
        // this fragment as its listener.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommonListAdapter();
        recyclerView.setAdapter(adapter);
        hfRecyclerControl = new HFRecyclerControl();
        hfRecyclerControl.setAdapter(recyclerView, adapter);
        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        nextPageControl.setListener(this);

    }

    @Override
    public void requestNextPageData(int pageNo) {
        doSearch(pageNo);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards hidden-state changes to the Sensors analytics helper, as the other lifecycle
        // overrides below do for their events.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
