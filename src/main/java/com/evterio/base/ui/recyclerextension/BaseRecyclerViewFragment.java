/*
 * Base fragment for a pull-to-refresh paged list: it inflates a shared layout with a refresh
 * header, a RecyclerView, loading, empty, follow-empty and network-error views, a title bar, a
 * like animation and a bottom bar. Subclasses supply the adapter and requestData(page). They
 * report back through requestComplete, requestEmpty, requestFollowEmpty, requestNetError,
 * hasMoreData and loadMoreError, which switch the overlay views and the paging footer. Page 1 is
 * requested on first load, pull-to-refresh and retry, unless init() returned true, in which case
 * extraAction runs instead; later pages come from NextPageControl through requestNextPageData.
 */
package com.evterio.base.ui.recyclerextension;

import android.support.v4.content.ContextCompat;
import android.animation.Animator;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.evterio.base.R;
import com.evterio.base.ui.firsteyerefresh.DefaultRefreshView;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.smartrefreshlayout.SmartRefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshHeader;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.listener.SimpleMultiPurposeListener;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public abstract class BaseRecyclerViewFragment extends BasePageFragment implements NextPageControl.Listener{


    protected View rootView;

    protected RecyclerView recyclerView;

    protected RecyclerView.LayoutManager linearLayoutManager;

    protected SmartRefreshLayout refreshLayout;

    protected DefaultRefreshView headerView;

    private HFRecyclerControl hfRecyclerControl;

    private LinearLayout empty_view;
    private LinearLayout net_error_view;
    private LinearLayout empty_follow_view;
    private RelativeLayout rip2_loading_layout;

    private NextPageControl nextPageControl;

    private boolean needItemDecoration = false;


    protected FrameLayout baseLikeAnimLayout;
    protected LottieAnimationView lottieView;
    protected RelativeLayout commonTitle;

    protected Toolbar toolbar;

    private boolean hasExtraAction = false;

    protected LinearLayout bottomLayout;

    protected TextView oneKeyClear;

    protected TextView delete;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before inflating, so a subclass can read its arguments before init and the first
        // request use them.
        getDataFromBundle();
        rootView = inflater.inflate(R.layout.febase_list_fragment, container, false);
        // The flag is kept for every later first-page load: true sends the initial load, refresh
        // and retries to extraAction instead of requestData(1).
        hasExtraAction = init();
        initViews();
        // Read only after initViews, because commonTitle is looked up there; the default value is
        // GONE.
        int titleVisible = getTitleVisible();
        commonTitle.setVisibility(titleVisible);
        // Called last, when all views exist, so subclasses can attach extra actions to them.
        addAction();
        return rootView;
    }

    private void initViews() {
        empty_view = rootView.findViewById(R.id.empty_view);
        baseLikeAnimLayout = rootView.findViewById(R.id.baseLikeAnimLayout);
        lottieView = rootView.findViewById(R.id.lottieView);
        commonTitle = rootView.findViewById(R.id.commonTitle);
        toolbar = rootView.findViewById(R.id.toolbar);
        // ContextCompat.getColor works on every API level; getActivity() is only non-null while the
        // fragment is attached.
        toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));

        net_error_view = rootView.findViewById(R.id.net_error_view);
        empty_follow_view = rootView.findViewById(R.id.empty_follow_view);
        rip2_loading_layout = rootView.findViewById(R.id.rip2_loading_layout);

        refreshLayout = rootView.findViewById(R.id.list_root);
        // Built after refreshLayout is assigned, because the default header takes the layout as an
        // argument.
        headerView = buildRefreshHeader();
        refreshLayout.setRefreshHeader(headerView);
        refreshLayout.setHeaderMaxDragRate(1.5f);//最大显示下拉高度/Header标准高度
        refreshLayout.setHeaderHeight(50);
        refreshLayout.setDragRate(1f);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setEnableOverScrollBounce(false);


        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Forces the list to the full screen width in pixels; the requestLayout below applies the
        // changed layout params.
        recyclerView.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
        // isNeedItemDecoration returns false unless overridden, so by default no spacing
        // decoration is added.
        if (isNeedItemDecoration()) {
            recyclerView.addItemDecoration(getItemDecoration());
        }
        recyclerView.requestLayout();
        recyclerView.setItemViewCacheSize(2);
        linearLayoutManager = getLayoutManager();
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(null);

        hfRecyclerControl = new HFRecyclerControl();
        RecyclerView.Adapter adapter = getAdapter();
        hfRecyclerControl.setAdapter(recyclerView, adapter);

        nextPageControl = new NextPageControl();
        // The pager is tied to this RecyclerView and to the header/footer control, and calls back
        // through requestNextPageData on this fragment.
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        nextPageControl.setListener(this);


        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {

            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                // The header is made visible as soon as a pull starts.
                headerView.setVisibility(View.VISIBLE);
                super.onHeaderPulling(header, percent, offset, headerHeight, extendHeight);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                super.onRefresh(refreshlayout);
                if (!hasExtraAction) {
                    requestData(1);
                } else {
                    extraAction();
                }
            }
        });
        // Tapping the empty view shows the loading overlay, hides the empty view and repeats the
        // first-page load.
        ViewUtils.bindSingleClick(rootView, R.id.empty_view, new ViewUtils.SingleOnClicklistener() {
            @Override
            public void onClick(View view) {
                rip2_loading_layout.setVisibility(View.VISIBLE);
                ViewUtils.setVisibility(rootView, R.id.empty_view, View.GONE);
                if (!hasExtraAction) {
                    requestData(1);
                } else {
                    extraAction();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The same reload as the empty view, bound to the retry button inside the network-error
        // view.
        ViewUtils.bindSingleClick(rootView.findViewById(R.id.net_error_view), R.id.btn_retry,
                new ViewUtils.SingleOnClicklistener() {
                    @Override
                    public void onClick(View view) {
                        rip2_loading_layout.setVisibility(View.VISIBLE);
                        ViewUtils.setVisibility(rootView, R.id.net_error_view, View.GONE);
                        if (!hasExtraAction) {
                            requestData(1);
                        } else {
                            extraAction();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
        // The loading overlay starts visible and stays until one of the request callbacks hides
        // it.
        rip2_loading_layout.setVisibility(View.VISIBLE);
        // When resumeRefresh is true, the first request is left to onResume; loading here as well
        // would request page 1 twice.
        if (!resumeRefresh()) {
            if (!hasExtraAction) {
                requestData(1);
            } else {
                extraAction();
            }
        }
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding the container when the animation ends undoes showLikeAnim.
                baseLikeAnimLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        bottomLayout = rootView.findViewById(R.id.bottomLayout);
        oneKeyClear = rootView.findViewById(R.id.oneKeyClear);
        delete = rootView.findViewById(R.id.delete);
    }

    /**
     * Does nothing before onCreateView, while refreshLayout is still null; otherwise it starts the
     * layout's automatic refresh.
     */
    public void startRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Needs onCreateView to have run, since refreshLayout is not null-checked here.
     */
    public void noDownRefresh() {
        refreshLayout.setEnableRefresh(false);
    }


    /**
     * Ends the pull-to-refresh animation, then hides the loading overlay, both empty views and the
     * paging layout.
     */
    public void requestComplete() {
        refreshLayout.finishRefresh();
        rip2_loading_layout.setVisibility(View.GONE);
        empty_follow_view.setVisibility(View.GONE);
        empty_view.setVisibility(View.GONE);
        hideBottomLayout();
    }

    /**
     * Only the general empty view is shown; the loading overlay is hidden and the other overlays
     * are left as they are.
     */
    public void requestEmpty() {
        rip2_loading_layout.setVisibility(View.GONE);
        empty_view.setVisibility(View.VISIBLE);
    }

    public void requestFollowEmpty() {
        rip2_loading_layout.setVisibility(View.GONE);
        empty_follow_view.setVisibility(View.VISIBLE);
    }

    public void hideEndLayout() {
        nextPageControl.hideEndLayout();
    }

    public void requestNetError() {
        rip2_loading_layout.setVisibility(View.GONE);
        net_error_view.setVisibility(View.VISIBLE);
    }

    public void hasMoreData(int count, int pageNo) {
        nextPageControl.parsePageData(count, pageNo);
    }

    public void parsePageDataHome(int count, int pageNo) {
        nextPageControl.parsePageDataHome(count, pageNo);
    }

    public void loadMoreError() {
        nextPageControl.error();
    }

    /**
     * Overridable; initViews calls it after refreshLayout is set and also stores the result in
     * headerView for onHeaderPulling.
     */
    public DefaultRefreshView buildRefreshHeader() {
        return new DefaultRefreshView(getContext(), refreshLayout);
    }

    @Override
    public void requestNextPageData(int page) {
        // Paging uses the same requestData as the first load, even when init() returned true.
        requestData(page);
    }

    public void hideBottomLayout() {
        nextPageControl.hideLayout();
    }
    @Override
    public void onPageShow() {
        super.onPageShow();
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
    }

    public boolean isNeedItemDecoration() {
        return needItemDecoration;
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item except the one at adapter position 0 gets a 5 dp top gap; with items
                // 0, 1 and 2, the gaps fall above 1 and 2 only.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = DPUtils.dp2px(5);
                }
            }
        };
    }


    public abstract RecyclerView.Adapter getAdapter();

    public abstract void requestData(int page);

    public void getDataFromBundle() {

    }

    /**
     * The value goes straight to setVisibility on the title bar, so it must be View.VISIBLE,
     * INVISIBLE or GONE.
     */
    public int getTitleVisible() {
        return View.GONE;
    }

    /**
     * Hook called after the layout is inflated but before any view is looked up; returning true
     * routes first-page loads to extraAction.
     */
    protected boolean init() {
        return false;
    }

    protected void extraAction() {

    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    protected void setNavigationOnClickListener(View.OnClickListener listener) {
        toolbar.setNavigationOnClickListener(listener);
    }

    protected void addAction() {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 every time the fragment resumes when a subclass opts in; otherwise
        // resuming requests nothing.
        if (resumeRefresh()) {
            requestData(1);
        }
    }

    public boolean resumeRefresh() {
        return false;
    }

    /**
     * The container stays visible until the Lottie animation ends and the listener set in
     * initViews hides it.
     */
    protected void showLikeAnim() {
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.playAnimation();
    }
}
