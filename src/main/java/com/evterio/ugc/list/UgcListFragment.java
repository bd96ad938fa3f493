/*
 * Shows a paged list of user posts for one page type on top of BaseRecyclerViewFragment.
 * requestData picks the query for a page. The listener set in init turns each result into
 * complete, empty, no-more-data or error states while filling UgcListAdapter. EventBus delivers
 * refresh and like events between init and onDestroy. On resume, a like count held in ViewCountApi
 * is written into the row whose position the adapter stored when it was tapped.
 */
package com.evterio.ugc.list;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.ugc.R;
import com.evterio.ugc.model.UgcModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/ugc/list/UgcListFragment")
public class UgcListFragment extends BaseRecyclerViewFragment {
    /**
     * Argument key holding the page type. newInstance writes it and init reads it.
     */
    public static final String PAGE_TYPE = "PAGE_TYPE";
    private UgcListAdapter mAdapter;
    private UgcFragmentApi ugcFragmentApi;
    private String pageType;
    private ScrollingListener listener;

    public static UgcListFragment newInstance(String pageType) {
        Bundle bundle = new Bundle();
        bundle.putString(PAGE_TYPE, pageType);
        UgcListFragment fragment = new UgcListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean init() {
        super.init();
        EventBus.getDefault().register(this);
        // Arguments must be present, so the fragment should be created through newInstance or
        // given a PAGE_TYPE bundle.
        pageType = getArguments().getString(PAGE_TYPE);
        ugcFragmentApi = new UgcFragmentApi(pageType);
        ugcFragmentApi.setListener(new UgcFragmentApi.onServiceDataListener() {
            @Override
            public void onSuccess(int page, List<UgcModel> dataList) {
                if (dataList != null && dataList.size() > 0) {
                    // A non-empty first page replaces all rows: the list is cleared and redrawn,
                    // and the base class is told the request completed.
                    if (page == 1) {
                        mAdapter.getmMessageList().clear();
                        mAdapter.notifyDataSetChanged();
                        UgcListFragment.this.requestComplete();
                    }
                    // Paging state is updated from this page's size before the rows are appended.
                    UgcListFragment.this.hasMoreData(dataList.size(), page);
                    mAdapter.setmMessageList(dataList);
                } else {
                    // An empty first page clears the list and shows the empty state. An empty
                    // later page reports zero items, which ends paging.
                    if (page == 1) {
                        mAdapter.getmMessageList().clear();
                        mAdapter.notifyDataSetChanged();
                        UgcListFragment.this.requestEmpty();
                    } else {
                        UgcListFragment.this.hasMoreData(0, page);
                    }
                }
            }

            @Override
            public void onFailed(int page, String msg) {
                // A failed first page shows the network error. A failed later page shows only the
                // load-more error.
                if (page == 1) {
                    UgcListFragment.this.requestNetError();
                } else {
                    UgcListFragment.this.loadMoreError();
                }
            }
        });
        return false;
    }

    @Override
    public void requestData(int page) {
        // The "myugc" page type loads the user's own posts. Any other type, including null, loads
        // the general feed for that type.
        if ("myugc".equals(pageType)) {
            ugcFragmentApi.queryMyUgc(page);
        } else {
            ugcFragmentApi.initData(page);
        }
    }

    @Subscribe
    public void onRefresh(RefreshEvent event) {
        // Only refresh value 0 reloads from page 1. Other values and null events are ignored.
        if (event != null && event.refresh == 0) {
            requestData(1);
        }
    }

    /**
     * 修饰隔离线
     */
    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 10 dp of space below each row and none on the other sides.
                outRect.bottom = DPUtils.dp2px(10.0F);
                outRect.right = 0;
                outRect.left = 0;
                outRect.top = 0;
            }
        };
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // 实例化adapter
        mAdapter = new UgcListAdapter(getActivity());
        // The adapter needs pageType here, so this relies on init having already set it.
        mAdapter.setPageType(pageType);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Dragging and settling both report onScrolling, and idle reports onIdle. Without
                // a listener, scroll states are ignored.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (listener != null) {
                            listener.onIdle();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:  //拖动
                        if (listener != null) {
                            listener.onScrolling();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:  //自主滑动、惯性
                        if (listener != null) {
                            listener.onScrolling();
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        return mAdapter;
    }

    public void setListener(ScrollingListener listener) {
        this.listener = listener;
    }


    @Override
    public int getTitleVisible() {
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation button closes the whole hosting activity.
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView mTitle = commonTitle.findViewById(R.id.title);
        mTitle.setVisibility(View.VISIBLE);
        // The page type becomes the title, and "二手" gets 交易 appended.
        if ("二手".equalsIgnoreCase(pageType)) {
            mTitle.setText(pageType + "交易");
        } else {
            mTitle.setText(pageType);
        }
        // The title bar is hidden for "myugc" and "culture" and shown for every other type.
        if ("myugc".equals(pageType)) {
            return View.GONE;
        }
        if ("culture".equals(pageType)) {
            return View.GONE;
        }
        return View.VISIBLE;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The stored position must fall inside the current list, so a stale index is skipped
        // instead of throwing. mAdapter must already exist at this point.
        if (ViewCountApi.getInstance().isRefreshItem() &&
                ViewCountApi.getInstance().getItemPosition() > -1 &&
                ViewCountApi.getInstance().getItemPosition() < mAdapter.getmMessageList().size()) {
            int position = ViewCountApi.getInstance().getItemPosition();
            List<UgcModel> resultList = mAdapter.getmMessageList();
            UgcModel bean = resultList.get(position);
            // The count from ViewCountApi replaces the row's like count in the same object, and
            // the whole list is redrawn.
            bean.setLikeNum(ViewCountApi.getInstance().getViewCount());
            resultList.set(position, bean);
            mAdapter.notifyDataSetChanged();
            // Cleared so the same update is not applied again on a later resume.
            ViewCountApi.getInstance().reset();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent likeEvent) {
        // Only add value 1 plays the animation. UgcItemView posts that value after a successful
        // like.
        if (likeEvent.add == 1) {
            showLikeAnim();
        }
    }

    @Override
    public boolean isNeedItemDecoration() {
        return true;
    }

    public interface ScrollingListener {
        void onScrolling();

        void onIdle();
    }
}
