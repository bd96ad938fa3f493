/*
 * Builds a pull-to-refresh list screen whose rows come from a PageData source and whose loading,
 * empty and offline states are switched by observing that source. initUI wires the refresh header,
 * the RecyclerView, the adapter wrapped with a footer slot, and the retry buttons. Pulls, retry
 * clicks and the first show of an empty page all call refresh, which goes to PageData. PageData
 * answers through dataObserver, which updates the footer, the loading overlay and the empty or
 * error views, and ends the refresh animation. Subclasses swap parts through the build methods,
 * which initUI calls once while the view is being created.
 */
package com.evterio.base.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evterio.base.R;
import com.evterio.base.RippleApi;
import com.evterio.base.model.Model;
import com.evterio.base.ui.DefaultLoadingMore;
import com.evterio.base.ui.IFooterView;
import com.evterio.base.ui.firsteyerefresh.DefaultRefreshView;
import com.evterio.base.ui.page.DataObserver;
import com.evterio.base.ui.page.PageData;
import com.evterio.base.ui.presenter.CardPresenter;
import com.evterio.base.ui.recyclerview.HeaderFooterHelper;
import com.evterio.base.ui.recyclerview.PageDataAdapter;
import com.evterio.base.ui.recyclerview.RippleViewHolder;
import com.evterio.base.ui.smartrefreshlayout.SmartRefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshHeader;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.listener.SimpleMultiPurposeListener;
import com.evterio.base.utils.ModelUtils;
import com.evterio.base.utils.NetUtils;
import com.evterio.base.utils.TimeUtils;
import com.evterio.base.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class BaseListFragment extends BasePageFragment {

  /**
   * Holds the inflated layout; every later lookup by view id, including the visibility switches,
   * searches inside it.
   */
  protected View rootView;
  protected SmartRefreshLayout refreshLayout;
  protected RecyclerView recyclerView;
  protected PageData pageData;
  protected PageDataAdapter pageAdapter;
  protected HeaderFooterHelper headerFooterHelper;
  protected IFooterView footerView;
  protected LinearLayoutManager linearLayoutManager;

  protected DefaultRefreshView headerView;
  /**
   * Fires only if set before onCreateView runs, because it is read once there.
   */
  protected ICreateViewCallback mCreateViewListener;


  /**
   * When onRefresh sees "clickTabRefresh" here, it passes that action through once and then clears
   * it, so the next plain pull reports "pullRefresh".
   */
  protected volatile String mRefreshAction;
  //用来记录ui上次显示错误提示的时间点，防止快速刷新的时候，重复多次显示网络错误信息Toast
  private long preShowTime = 0;

    /**
     * 设置视图创建完成时的回调
     */
    protected void setCreateViewListener(ICreateViewCallback callback) {
        this.mCreateViewListener = callback;
    }

    /**
     * Final, so subclasses change the layout through getLayoutResId rather than by overriding.
     * initUI runs before the callback, so the callback already sees the list, adapter and PageData
     * built. The layout is inflated with attachToRoot false because the fragment host attaches the
     * returned view itself.
     */
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResId(), container, false);
        initUI();
        if (mCreateViewListener != null) {
            mCreateViewListener.createView();
        }
        return rootView;
    }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Detaches the observer so later load results do not touch views that are gone. This relies on
    // initUI having created pageData.
    pageData.removeObserver(dataObserver);
    pageAdapter.recycleAllViews();
  }

  @Override
  public void onPageShow() {
    super.onPageShow();
    // Loads only when nothing is held yet, so coming back to a page that already has rows keeps
    // them and their scroll position.
    if (pageData != null && pageData.isEmpty()) {
      refresh(false, "pageShow");
    }
  }

  /**
   * An override must still contain list_root and recycler_view, which initUI uses directly, plus
   * the empty, error and loading views used by the retry and visibility code.
   */
  protected int getLayoutResId() {
    return R.layout.febase_list_fragment;
  }

  private void initUI() {
    refreshLayout = rootView.findViewById(R.id.list_root);

    //自定义刷新动画
    headerView = buildRefreshHeader();
    // The header can be dragged to 1.5 times its height, and a drag rate of 1 moves the content
    // one to one with the finger.
    refreshLayout.setRefreshHeader(headerView);
    refreshLayout.setHeaderMaxDragRate(1.5f);
    refreshLayout.setHeaderHeight(83);
    refreshLayout.setDragRate(1);

    // The list stays touchable during a refresh, and over-scroll bounce is turned off.
    refreshLayout.setDisableContentWhenRefresh(false);
    refreshLayout.setEnableOverScrollBounce(false);

    recyclerView = rootView.findViewById(R.id.recycler_view);
    ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
    // Forces the list to the full screen width in pixels, whatever the parent gives it.
    params.width = getResources().getDisplayMetrics().widthPixels;
    recyclerView.requestLayout();
    // 仅仅缓存2个View
    recyclerView.setItemViewCacheSize(2);
    linearLayoutManager = new LinearLayoutManager(rootView.getContext());
    recyclerView.setLayoutManager(linearLayoutManager);
    // With no item animator, data changes redraw at once without change animations.
    recyclerView.setItemAnimator(null);
    // PageData is created and observed before the adapter receives it, so no load result can
    // arrive unobserved.
    pageData = buildPageData();
    pageData.addObserver(dataObserver);

    pageAdapter = buildPageDataAdapter();
    pageAdapter.setPageData(pageData);
    // The helper wraps pageAdapter so header and footer rows can sit around the data rows. Those
    // extra rows get plain RippleViewHolders.
    headerFooterHelper = new HeaderFooterHelper(pageAdapter, new HeaderFooterHelper.HeaderFooterHolderCreator<RippleViewHolder>() {
      @Override
      public RippleViewHolder generateHolder(View view) {
        return new RippleViewHolder(view);
      }
    });

    footerView = buildFooterView();
    // Full width and wrap-content height let the footer sit in the list as an ordinary row.
    footerView.getView().setLayoutParams(new RecyclerView.LayoutParams(
        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

    // The wrapper is installed rather than pageAdapter, so the footer set later through
    // headerFooterHelper appears in the list.
    recyclerView.setAdapter(headerFooterHelper.getWrapperAdapter());
    refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
      @Override
      public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight,
                                  int extendHeight) {
        // Makes the custom header visible as soon as the user starts pulling.
        headerView.setVisibility(View.VISIBLE);
        super.onHeaderPulling(header, percent, offset, headerHeight, extendHeight);
      }

      @Override
      public void onRefresh(RefreshLayout layout) {
        super.onRefresh(layout);
        if (!TextUtils.isEmpty(mRefreshAction) && mRefreshAction.equals("clickTabRefresh")) {
          refresh(true, mRefreshAction);
          mRefreshAction = "";
        } else {
          refresh(true, "pullRefresh");
        }
      }
    });

    // The retry button in the empty view reloads with fromLocal true and hides the empty view
    // straight away; the click is also reported to the analytics tracker.
    ViewUtils.bindSingleClick(rootView.findViewById(R.id.empty_view), R.id.btn_retry, new ViewUtils.SingleOnClicklistener() {
      @Override
      public void onClick(View view) {
        refresh(true, "emptyRefresh");
        ViewUtils.setVisibility(rootView, R.id.empty_view, View.GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
    });

    ViewUtils.bindSingleClick(rootView.findViewById(R.id.net_error_view), R.id.btn_retry, new ViewUtils.SingleOnClicklistener() {
      @Override
      public void onClick(View view) {
        refresh(true, "errorRefresh");
        ViewUtils.setVisibility(rootView, R.id.net_error_view, View.GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
    });
  }

  /**
   * Called from initUI after refreshLayout has been found, so an override may use it.
   */
  public DefaultRefreshView buildRefreshHeader() {
    return new DefaultRefreshView(getContext(), refreshLayout);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * Called after recyclerView is assigned, so using its context is valid here.
   */
  public IFooterView buildFooterView() {
    return new DefaultLoadingMore(recyclerView.getContext());
  }

  public PageDataAdapter buildPageDataAdapter() {
    return new PageDataAdapter();
  }

  /**
   * 设置显示头部提示无结果的消息
   */
  public void setNoResultMessage(boolean isNoResult) {
    // headerView is null until the view has been created, so calls made earlier are ignored.
    if (headerView == null)
      return;

    headerView.setNoResultMessage(isNoResult);
  }

  /**
   * Turns PageData events into UI state. On start it shows loading progress. On success it picks
   * the visible content view, may show the offline toast, hides the loading state, ends any pull
   * refresh and, for a full REFRESH, jumps back to the top. On error it ends the refresh, puts the
   * footer in its failed state and updates the content views without a toast.
   */
  private DataObserver dataObserver = new DataObserver() {
    @Override
    public void onLoadingStart(OpParam param) {
      updateLoadingView(true, param.op);
    }

    @Override
    public void onLoadingSuccess(OpParam param) {
      updateEmptyView(true);
      updateLoadingView(false, param.op);

      if (refreshLayout.isRefreshing()) {
        refreshLayout.finishRefresh();
      }
      if (param.op == Operate.REFRESH) {
        recyclerView.scrollToPosition(0);
      }
    }

    @Override
    public void onLoadingError(OpParam param) {
      if (refreshLayout.isRefreshing()) {
        refreshLayout.finishRefresh();
      }

      updateLoadingErrorView();
      updateEmptyView(false);
    }
  };

  /**
   * The null check means calls made before initUI are dropped rather than queued.
   */
  public void refresh(boolean fromLocal, String action) {
    if (pageData != null) {
      pageData.refresh(fromLocal, action);
    }
  }

  /**
   * Only changes the provider's URL; no reload is started here.
   */
  public void setUrl(String url) {
    if (pageData != null) {
      pageData.getDataProvider().setUrl(url);
    }
  }

  /**
   * Override point for a custom data source; initUI calls it once per created view.
   */
  protected PageData buildPageData() {
    return new PageData();
  }

  /**
   * Example: with rows present, no loading under way and no more pages, the footer is first set to
   * loading and then to the end layout, so the end layout is what shows. The full-screen loading
   * overlay and footer attachment are skipped while a pull refresh is running, because the header
   * already shows progress, and for ADD (next-page) loads, where only the footer changes.
   */
  private void updateLoadingView(boolean loading, DataObserver.Operate op) {
    if (!pageData.isEmpty()) {
      footerView.setChangeLoadingLayout();
    }

    if (!loading && !pageData.hasMore()) {
      footerView.setChangeEndLoadingLayout();
    }

    if (!refreshLayout.isRefreshing() && op != DataObserver.Operate.ADD) {
      Log.e("refreshLayout", refreshLayout.isRefreshing() + op.name());

      headerFooterHelper.setFooter(footerView.getView());
      if (loading) {
        ViewUtils.setVisibility(rootView, R.id.rip2_loading_layout, View.VISIBLE);
        ViewUtils.setVisibility(rootView, R.id.rip2_loading_view, View.VISIBLE);
      } else {
        ViewUtils.setVisibility(rootView, R.id.rip2_loading_layout, View.GONE);
        ViewUtils.setVisibility(rootView, R.id.rip2_loading_view, View.GONE);
      }
    }
  }

  /**
   * Ends the refresh even if it was never started, so the header cannot stay stuck after a
   * failure.
   */
  private void updateLoadingErrorView() {
    footerView.setChangeLoadingRefreshFailLayout();
    headerFooterHelper.setFooter(footerView.getView());
    refreshLayout.finishRefresh();
  }

  /**
   * Example: rows present gives recycler_view; no rows and network up gives empty_view; no rows
   * and network down gives net_error_view. All four views are hidden first, so exactly one of the
   * three content views ends up visible and the loading overlay is cleared.
   */
  private void updateEmptyView(boolean needToast) {
    boolean isEmpty = pageData != null && pageData.isEmpty();

    int showViewID = R.id.recycler_view;
    boolean isNetworkAvailable = NetUtils.isNetworkAvailable();
    if (isEmpty) {
      showViewID = isNetworkAvailable ? R.id.empty_view : R.id.net_error_view;
    }

    ViewUtils.setVisibility(rootView, R.id.recycler_view, View.GONE);
    ViewUtils.setVisibility(rootView, R.id.empty_view, View.GONE);
    ViewUtils.setVisibility(rootView, R.id.net_error_view, View.GONE);
    ViewUtils.setVisibility(rootView, R.id.rip2_loading_layout, View.GONE);

    ViewUtils.setVisibility(rootView, showViewID, View.VISIBLE);

    long curTime = System.currentTimeMillis();
    // The offline toast is throttled against preShowTime through TimeUtils, and it uses the
    // context held by RippleApi.
    if (needToast && !isNetworkAvailable && TimeUtils.isTimesAvaiable(curTime, preShowTime)) {
      Toast.makeText(RippleApi.getInstance().getContext(), R.string.toast_net_error, Toast.LENGTH_LONG).show();
      preShowTime = curTime;
    }

    // Subclass hook that receives the same two flags used to pick the visible view.
    showErrorView(isEmpty, isNetworkAvailable);
  }

  /**
   * Empty by default.
   */
  public void showErrorView(boolean isEmpty, boolean isNetworkAvailable) {

  }

  public void scrollToModel(Model model) {
    if (model != null) {
      // Offset 0 puts the model's stored position at the top edge of the list.
      linearLayoutManager.scrollToPositionWithOffset(model.getPosition(), 0);
    }
  }

  /**
   * Searches only the child views currently attached, matching by identity, so it returns null for
   * a model that is scrolled off screen or not shown.
   */
  public CardPresenter getCardPresenter(Model model) {
    int count = recyclerView.getChildCount();

    for (int i = 0; i < count; i++) {
      View child = recyclerView.getChildAt(i);
      Model m = ModelUtils.getModel(child);
      if (m == model) {
        return ModelUtils.getCardPresenter(child);
      }
    }

    return null;
  }

}
