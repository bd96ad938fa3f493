/*
 * Shows one of three circle lists, chosen by the title string passed to newInstance: all circles,
 * the user's circles, or a keyword search with its own search bar. initViews reads that string
 * into titleType and sets the mode's views before addListener wires them up. requestData builds
 * the paging parameters and picks the presenter call from titleType. Results come back through
 * queryCircleSuccess or showError, which treat page 1 as a replacement and later pages as
 * additions. An EventBus subscription, registered in initViews and removed in onDestroy, removes a
 * circle from the my-circles list when an exit event names it.
 */
package com.evterio.seedingmaster.page.circlehome.searchcircle;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.CircleDataUtils;
import com.evterio.seedingmaster.model.CircleListInfo;
import com.evterio.seedingmaster.page.circlehome.CircleHomeConstant;
import com.evterio.seedingmaster.page.circlehome.CircleHomePresenterImpl;
import com.evterio.seedingmaster.page.circlehome.newhotdynamic.CircleDetailsDynamicsActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchOrMineCircleFragment extends BaseFragment<CircleHomePresenterImpl> implements CircleHomeConstant.CircleHomeView {


    private RelativeLayout rlTitle;
    private TextView tvTitle;
    private Toolbar toolbar;
    private EditText editText;
    private ImageView clear;
    private TextView searchText;
    private StateFrameLayout stateFrameLayout;
    private LinearLayout llSearch;
    /**
     * Holds the trimmed text of the search box and is refreshed on every edit; it is the keyword
     * sent as keyValue.
     */
    private String searchCount;
    private SearchCircleAdapter adapter;
    /**
     * Holds one of the three title strings from the arguments. Every branch compares against these
     * exact literals, so any other value sets no mode views and requests nothing.
     */
    private String titleType;
    /**
     * Sent as pageNum. queryCircleSuccess treats a returned page shorter than this as the last
     * page.
     */
    private int pageCount = 10;

    private FrameLayout topLayout;

    /**
     * The title string is stored under NAME_PINYIN and read back into titleType, so it must be one
     * of the three title literals.
     */
    public static SearchOrMineCircleFragment newInstance(String nameP) {
        Bundle bundle = new Bundle();
        bundle.putString("NAME_PINYIN",nameP);
        SearchOrMineCircleFragment fragment = new SearchOrMineCircleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected CircleHomePresenterImpl createPresenter() {
        return new CircleHomePresenterImpl();
    }

    @Override
    protected void initData() {
        requestData();

    }

    @Override
    public void requestData() {
        // Paging values go out as strings; page 2 with the default size gives currentPage=2 and
        // pageNum=10.
        HashMap<String, String> params = new HashMap<>();
        params.put("currentPage", pageNo+"");
        params.put("pageNum", pageCount+"");
        if("全部圈子".equals(titleType)){
            // The all-circles list calls the same presenter method as search but with an empty
            // keyValue.
            params.put("keyWord", "circleName");
            params.put("keyValue", "");
            mPresenter.listAllOrSearchCircle(params);
        }else if("我的圈子".equals(titleType)){
            // The my-circles request carries only the two paging parameters.
            mPresenter.mineCircleList(params);
        }else if("搜索圈子".equals(titleType)){
            params.put("keyWord", "circleName");
            params.put("keyValue", searchCount);
            // A blank keyword sends nothing. Both UI callers check the keyword first, so the
            // loading view they show is always followed by a request.
            if(!TextUtils.isEmpty(searchCount)){
                mPresenter.listAllOrSearchCircle(params);
            }
        }
    }

    @Override
    protected void initViews(View view) {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        llSearch = view.findViewById(R.id.ll_search);
        topLayout = view.findViewById(R.id.topLayout);
        StatusBarUtil.setPaddingSmart(getActivity(),topLayout);
        StatusBarUtil.immersive(getActivity());
        StatusBarUtil.darkMode(getActivity());
        rlTitle = view.findViewById(R.id.search_title);
        tvTitle = view.findViewById(R.id.title);
        toolbar = view.findViewById(R.id.toolbar);
        editText = view.findViewById(R.id.editText);
        clear = view.findViewById(R.id.clear);
        searchText = view.findViewById(R.id.searchText);
        stateFrameLayout = view.findViewById(R.id.search_state_layout);
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new SearchCircleAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);

        // Read after the adapter exists and before the mode switch below, which depends on it.
        titleType = getArguments().getString("NAME_PINYIN");

        if("搜索圈子".equals(titleType)){
            llSearch.setVisibility(View.VISIBLE);
            rlTitle.setVisibility(View.GONE);
            // Search mode starts on the empty view with a prompt rather than a loading view,
            // because nothing is fetched until a keyword is submitted.
            stateFrameLayout.showEmptyDataView();
            stateFrameLayout.setTvContent("搜索感兴趣的圈子～");
        } else if ("全部圈子".equals(titleType)) {
            stateFrameLayout.showLoadingDataView();
            llSearch.setVisibility(View.GONE);
            rlTitle.setVisibility(View.VISIBLE);
            tvTitle.setText("全部圈子");
        }else if("我的圈子".equals(titleType)){
            stateFrameLayout.showLoadingDataView();
            llSearch.setVisibility(View.GONE);
            rlTitle.setVisibility(View.VISIBLE);
            tvTitle.setText("我的圈子");
            // The empty message is preset here. queryCircleSuccess sets it again when page 1 comes
            // back empty.
            stateFrameLayout.setTvContent("您暂时还没有加入任何圈子～");
        }
        // Called last because the listeners use editText, searchText, clear, toolbar and adapter,
        // all assigned above.
        addListener();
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
                // The button label switches between search and cancel. The click handler below
                // branches on that label text.
                searchCount = editText.getText().toString().trim();
                if(!TextUtils.isEmpty(searchCount)){
                    searchText.setText("搜索");
                }else{
                    searchText.setText("取消");
                }
            }
        });
        //取消或者搜索
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A search needs both the search label and a non-empty keyword; otherwise the
                // button closes the host activity.
                if("搜索".equals(searchText.getText().toString()) && !TextUtils.isEmpty(searchCount)){
                    stateFrameLayout.showLoadingDataView();
                    KeyboardUtils.hideSoftKeyboard(getActivity());
                    requestData();
                }else {
                    getActivity().finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //editText监听软键盘回车事件
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for every action, so the editor consumes all IME actions, not only
                // search.
                if(actionId== EditorInfo.IME_ACTION_SEARCH){
                    KeyboardUtils.hideSoftKeyboard(getActivity());
                    if(TextUtils.isEmpty(searchCount)){
                        ToastUtils.show("请输入您要搜索的内容");
                    }else {
                        stateFrameLayout.showLoadingDataView();
                        requestData();
                    }
                }
                return true;
            }
        });
        //清空文本
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text triggers afterTextChanged, which clears searchCount and sets
                // the button back to cancel.
                editText.setText("");
                KeyboardUtils.showSoftKeyboard(editText);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //返回键
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        adapter.setCallBack(new SearchCircleAdapter.ItemCallBack() {
            @Override
            public void clickItem(CircleListInfo info) {
                // In my-circles mode the id passed comes from getCircleId; the other modes pass
                // get_id.
                if("我的圈子".equals(titleType)){
                    CircleDetailsDynamicsActivity.launch(getActivity(), info.getCircleName(), info.getCircleId(), info.getCompanyId());
                }else {
                    CircleDetailsDynamicsActivity.launch(getActivity(), info.getCircleName(), info.get_id(), info.getCompanyId());
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.sm_fragment_search_layout;
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void queryCircleSuccess(List<CircleListInfo> list) {
        // The state view is hidden first and shown again only when the first page is empty.
        stateFrameLayout.hideStateView();
        if(list!=null && list.size()>0){
            // A full page keeps paging on: 10 items with pageCount 10 set isNextPage true, and 7
            // set it false. An empty later page leaves isNextPage unchanged.
            if(list.size()<pageCount){
                isNextPage=false;
            }else {
                isNextPage=true;
            }

            // Page 1 replaces the rows, so a new search drops earlier results; later pages append.
            if(pageNo==1){
                adapter.setData(list);
            }else{
                adapter.addData(list);
            }
            showFinish(true);
        }else{
            // An empty first page shows the empty view. The all-circles mode sets no text of its
            // own here.
            if(pageNo==1){
                showFinish(false);
                stateFrameLayout.showEmptyDataView();
                if("我的圈子".equals(titleType)){
                    stateFrameLayout.setTvContent("您暂时还没有加入任何圈子～");
                }else if("搜索圈子".equals(titleType)){
                    stateFrameLayout.setTvContent("没有搜索到相关的圈子～");
                }
            }else{
                showFinish(true);
            }
        }
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        stateFrameLayout.hideStateView();
        // On page 1 the list area shows the error view; on later pages the rows stay and a toast
        // is requested instead.
        if(pageNo==1){
            stateFrameLayout.showErrorDataView();
        }else{
            showToast(getString(R.string.toast_net_error));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }



    @Subscribe
    public void updateMineCircle(CircleDataUtils utils){
        Logger.e("===========event",""+utils.isExitCircle());
        // Events that arrive while the views or adapter are not yet set up are ignored.
        if(mRecyclerView==null||adapter==null||utils==null)return;
        if("我的圈子".equals(titleType)){
            List<CircleListInfo> listInfos = adapter.getData();
            // Only exit events are handled. The first row whose circleId matches is removed
            // directly from the adapter's own list, and the break stops after that one match.
            if(utils.isExitCircle()){
                for(int i=0;i<listInfos.size();i++){
                    // Calls equals on utils.getCircleId(), so an exit event must carry a circle
                    // id.
                    if(utils.getCircleId().equals(listInfos.get(i).getCircleId())){
                        listInfos.remove(i);
                        break;
                    }
                }
                // A full refresh is needed because the list was changed directly rather than
                // through the adapter's setters; it runs even when no row matched.
                adapter.notifyDataSetChanged();
                // Removing the last row switches to the empty view with the my-circles message.
                if(listInfos.size()==0){
                    stateFrameLayout.showEmptyDataView();
                    stateFrameLayout.setTvContent("您暂时还没有加入任何圈子～");
                }
            }
        }
    }

}
