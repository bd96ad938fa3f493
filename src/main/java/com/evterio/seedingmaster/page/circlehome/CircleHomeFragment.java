/*
 * Builds the circle home screen: a four-column grid of recommended circles above a one-page
 * ViewPager holding the new-dynamics fragment. initData asks the presenter for the first page of
 * circles, and the presenter's queryCircleSuccess fills or hides the grid. initViews wires the
 * adapter, then the tab fragment, then the listeners, because the listeners hook into the fragment
 * that initTabs creates. The child fragment's refresh callback reruns initData. A double tap on
 * the tab area refreshes that fragment and expands the app bar.
 */
package com.evterio.seedingmaster.page.circlehome;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.ui.view.DoubleClickFrameLayout;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.CircleListInfo;
import com.evterio.seedingmaster.page.circlehome.newhotdynamic.CircleDetailsDynamicsActivity;
import com.evterio.seedingmaster.page.circlehome.newhotdynamic.CircleHomeNewDynamicsFragment;
import com.evterio.seedingmaster.page.circlehome.searchcircle.SearchOrMineCircleActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleHomeFragment extends BaseFragment<CircleHomePresenterImpl> implements CircleHomeConstant.CircleHomeView {

    private AppBarLayout appBarLayout;
    private ViewPagerIndicator mTabLayout;
    private ViewPager mViewPager;

    private RelativeLayout rlSearch;
    private TextView tvMineMaster;
    private RecyclerView rvRecomend;
    private View viewLine;
    private CircleHomeAdapter adapter;

    /**
     * Single-slot array backing the ViewPager. Its length drives both getCount and the offscreen
     * page limit.
     */
    private final Fragment[] mFragments = new Fragment[1];

    private DoubleClickFrameLayout flTab;


    private CircleHomeNewDynamicsFragment circleHomeNewDynamicsFragment;
    @Override
    protected CircleHomePresenterImpl createPresenter() {
        return new CircleHomePresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sm_fragment_masterhome_layout;
    }

    @Override
    protected void initData() {
        // Requests page 1 with 10 entries, searching circleName with an empty value. The presenter
        // answers through queryCircleSuccess. This is also the refresh action handed to the
        // dynamics fragment.
        Map<String ,String > params = new HashMap<>();
        params.put("currentPage","1");
        params.put("pageNum","10");
        params.put("keyWord","circleName");
        params.put("keyValue","");
        mPresenter.listAllOrSearchCircle(params);
    }

    @Override
    protected void initViews(View rootView) {
        flTab = (DoubleClickFrameLayout)rootView.findViewById(R.id.tb_layout);

        appBarLayout = (AppBarLayout)rootView.findViewById(R.id.appBarLayout);
        mTabLayout = (ViewPagerIndicator) rootView.findViewById(R.id.master_tablayout);
        mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager_masterhome);

        rlSearch = (RelativeLayout) rootView.findViewById(R.id.search_layout);
        tvMineMaster = (TextView) rootView.findViewById(R.id.tv_mine_masters);

        rvRecomend = (RecyclerView) rootView.findViewById(R.id.rv_recomend_masters);

        viewLine = rootView.findViewById(R.id.recomend_line);

        showStatusBar(rootView);

        // setAdapter runs first so the adapter exists before queryCircleSuccess can use it.
        // initTabs runs before setListenter because the refresh and double-tap hooks need
        // circleHomeNewDynamicsFragment set.
        setAdapter();
        initTabs();
        setListenter();
    }

    private void showStatusBar(View rootView) {
        /**====================设置沉浸式状态栏===============================*/
        View view = rootView.findViewById(com.evterio.base.R.id.view_status_bar_place);
        // Sizes the placeholder view to the status bar height so the content starts below the bar.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(getActivity());
        view.setLayoutParams(layoutParams);
    }

    private void setAdapter() {
        // Four columns, so the adapter's maximum of eight tiles fills two rows.
        rvRecomend.setLayoutManager(new GridLayoutManager(getActivity(),4));
        adapter = new CircleHomeAdapter(getActivity());
        rvRecomend.setAdapter(adapter);
        adapter.setClickMasterItem(new CircleHomeAdapter.ClickMasterItem() {
            @Override
            public void clickItem(CircleListInfo masterInfo,boolean isAll) {
                // The all tile opens the circle list activity. Otherwise masterInfo is a real
                // circle, and its name, id and company id open that circle's dynamics page.
                if(isAll){
                    SearchOrMineCircleActivity.launch(getActivity(),"全部圈子");
                    return;
                }
                CircleDetailsDynamicsActivity.launch(getActivity(), masterInfo.getCircleName(),masterInfo.get_id(),masterInfo.getCompanyId());
            }
        });

    }

    private void initTabs(){
        // The fragment is created only when the slot is empty, so a repeated initTabs keeps the
        // existing instance.
        if(mFragments[0]==null){
            circleHomeNewDynamicsFragment = CircleHomeNewDynamicsFragment.newInstance();
            mFragments[0]=circleHomeNewDynamicsFragment;
        }
        // With a length of 1, one page beyond the current one stays alive.
        mViewPager.setOffscreenPageLimit(mFragments.length);

        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }
        });
        // Binds the tab indicator to the pager, starting on page 0.
        mTabLayout.setViewPager(mViewPager, 0);

    }

    private void setListenter() {
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchOrMineCircleActivity.launch(getActivity(),"搜索圈子");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);//For SensorsData
            }
        });

        tvMineMaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The my-circles list needs a signed-in user; otherwise the login screen opens
                // instead.
                if(IService.getService(IUserData.class).isLogined()) {
                    SearchOrMineCircleActivity.launch(getActivity(),"我的圈子");
                }else {
                    Router.launchLoginActivity(getActivity());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);//For SensorsData
            }
        });

        // Pull-to-refresh inside the dynamics page also reloads the recommended circles grid
        // through initData.
        if(circleHomeNewDynamicsFragment!=null){
            circleHomeNewDynamicsFragment.setmRefreshHomeData(new CircleHomeNewDynamicsFragment.RefreshHomeData() {
                @Override
                public void refreshData() {
                    initData();
                }
            });
        }

        flTab.setClickDouble(new DoubleClickFrameLayout.ClickDouble() {
            @Override
            public void onClickDouble() {
                if(circleHomeNewDynamicsFragment!=null){
                    circleHomeNewDynamicsFragment.clickTabRefreshData();
                    scrollToTop();
                }
            }
        });

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void queryCircleSuccess(List<CircleListInfo> masterInfos) {
        // A null or empty result hides the grid and its divider line, leaving the adapter's
        // earlier data untouched. A non-empty result shows both and replaces the tiles.
        if(masterInfos == null || masterInfos.size() == 0){
            rvRecomend.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }else{
            rvRecomend.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            adapter.setDataList(masterInfos);
        }
    }

    public void scrollToTop() {
        // appBarLayout must be a direct child of a CoordinatorLayout, or this cast fails. An
        // offset of 0 puts the bar back at its fully expanded position; any other behavior type is
        // left alone.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior){
            ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset(0);
        }
    }

}
