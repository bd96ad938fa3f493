/*
 * Hosts a tab strip linked to a ViewPager of child page fragments. The view is inflated in
 * onCreateView, but the views are looked up and the adapter is set up only in onPageInit, so that
 * work waits until the fragment is first visible. The adapter hands each child this fragment's
 * pageShowNotify, so child show and hide events come back here, where the shown child is recorded
 * as currentPage and passed to overridable hooks. Subclasses must supply the pager adapter.
 */
package com.evterio.base.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.NoPreloadViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evterio.base.R;
import com.evterio.base.ui.tabs.Tab;
import com.evterio.base.ui.view.StateFrameLayout;

/**
 * 一个有Tab的Fragment基类。
 */
public abstract class BaseTabFragment extends BasePageFragment {
    protected ViewGroup rootView;
    protected Tab tab;
    protected NoPreloadViewPager pager;
    protected RelativeLayout commonTitle;
    protected ImageView channelControl;
    protected ImageView publishIcon;
    protected ImageView ivJoinRanking;
    protected LinearLayout indecatorLayout;
    protected FrameLayout indecatorLayoutMain;
    protected StateFrameLayout stateFrameLayout;
    /**
     * The child that most recently reported itself shown; it is not cleared when a child hides.
     */
    protected BasePageFragment currentPage;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(getLayoutResId(), container, false);
        return rootView;
    }

    protected int getLayoutResId() {
        return R.layout.febase_main_fragment;
    }

    /**
     * The layout must contain every id looked up here, because tab is used at once and the other
     * views are used in onPageInit.
     */
    protected void getLayoutView(View view) {
        tab = view.findViewById(R.id.rip2_tab);
        pager = view.findViewById(R.id.rip2_pager);
        commonTitle = view.findViewById(R.id.commonTitle);
        channelControl = view.findViewById(R.id.channelControl);
        publishIcon = view.findViewById(R.id.publishIcon);
        indecatorLayout = view.findViewById(R.id.indecatorLayout);
        indecatorLayoutMain = view.findViewById(R.id.indecatorLayoutMain);
        stateFrameLayout = view.findViewById(R.id.febase_tab_state_layout);
        ivJoinRanking = view.findViewById(R.id.iv_join_ranking);
        tab.setTabTextSize(17);
        setJoinRankigVisible();
    }

    protected void setJoinRankigVisible() {

    }

    protected void changeTabStyle(int normalColor, int selectedColor) {
        tab.setTabColors(normalColor, selectedColor);
    }


    /**
     * The notify object is set before the adapter goes to the pager, and the tab strip is linked
     * only after the pager has its adapter; handleTabLocation runs last.
     */
    private void initAdapter() {
        BasePagerAdapter adapter = getPagerAdapter();
        adapter.setPageShowNotify(pageShowNotify);
        pager.setAdapter(adapter);
        tab.findViewPager(pager);
        handleTabLocation();
    }

    protected void handleTabLocation() {

    }

    /**
     * Called once per onPageInit; the returned adapter is handed this fragment's child notify
     * object.
     */
    protected abstract BasePagerAdapter getPagerAdapter();

    /**
     * Returns a View visibility constant that onPageInit applies to the title bar; the
     * channel-control getter below works the same way for its button.
     */
    public int getTitleVisible() {
        return View.GONE;
    }

    public int getChannelControlVisible() {
        return View.GONE;
    }

    protected void normalStyle() {
        tab.normalStyle();
    }
    protected void resetStyle() {
        tab.resetStyle(getActivity());
    }
    @Override
    protected void onPageInit() {
        super.onPageInit();
        Log.e("BaseFragment", "BaseHomeFragment onPageInit");
        // Runs only after onViewCreated has set isInit, so rootView from onCreateView is already
        // set.
        getLayoutView(rootView);
        commonTitle.setVisibility(getTitleVisible());
        channelControl.setVisibility(getChannelControlVisible());
        initAdapter();
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        Log.e("BaseFragment", "BaseHomeFragment onPageShow");
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        Log.e("BaseFragment", "BaseHomeFragment onPageHide");
    }

    /**
     * This field hides the inherited field of the same name. setPageShowNotify and the inherited
     * show and hide calls keep using the parent's field, while initAdapter hands this one to the
     * child pages.
     */
    protected PageShowNotify pageShowNotify = new PageShowNotify() {
        @Override
        public void onPageShow(BasePageFragment pageFragment) {
            // Recorded before the hook runs, so onChildPageShow can rely on currentPage.
            currentPage = pageFragment;
            onChildPageShow(pageFragment);
        }

        @Override
        public void onPageHide(BasePageFragment pageFragment) {
            onChildPageHide(pageFragment);
        }
    };

    protected void onChildPageShow(BasePageFragment pageFragment) {

    }

    protected void onChildPageHide(BasePageFragment pageFragment) {

    }

}
