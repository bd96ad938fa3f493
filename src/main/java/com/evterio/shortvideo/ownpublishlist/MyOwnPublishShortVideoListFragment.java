/*
 * Lists the short videos published by one user in a two-column staggered grid, page by page.
 * initViews builds the grid, the adapter and the click handling. initData reads fansId, shows a
 * loading view and asks the presenter for page 1, so it depends on initViews having run. Each
 * response lands in queryShortVideoListSuccess, which replaces the list on page 1, appends to it
 * otherwise and sets isNextPage. A tap copies the whole list and the tapped position into
 * ShortVideoSession and then opens ShortVideoDetailTabActivity.
 */
package com.evterio.shortvideo.ownpublishlist;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.ShortVideoSession;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.shortvideo.R;
import com.evterio.shortvideo.detailtab.ShortVideoDetailTabActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOwnPublishShortVideoListFragment extends BaseFragment<MyOwnPublishShortVideoListPresenter> implements MyOwnPublishShortVideoListConst.MyOwnPublishShortVideoListView {
    private String fansId ;

    private MyOwnPublishShortVideoListAdapter mAdapter;
    /**
     * This page size is sent as pageNum, and a response shorter than it marks the last page.
     */
    private int pageCount = 10;
    private List<DynamicInfo> videoInfos;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;

    @Override
    protected MyOwnPublishShortVideoListPresenter createPresenter() {
        return new MyOwnPublishShortVideoListPresenter();
    }
    @Override
    protected void initData() {
        if(getArguments()!=null){
            // Without arguments fansId is empty, and that empty value is still sent as userIds.
            fansId = getArguments().getString("fansId");
        }else{
            fansId = "";
        }
        // The loading layout acts as the empty view until the first response replaces it with data
        // or with notDataView.
        mAdapter.setEmptyView(R.layout.febase_loading_view, (ViewGroup) mRecyclerView.getParent());
        pageNo = 1;
        requestData();
    }
    @Override
    public void requestData() {
        Map<String, String> queryMap = new HashMap<>();
        // pageNo is the inherited page counter; articleType is fixed at 4, and userIds carries
        // fansId.
        queryMap.put("currentPage", String.valueOf(pageNo));
        queryMap.put("pageNum", String.valueOf(pageCount));
        queryMap.put("articleType", "4");
        queryMap.put("userIds",fansId);
        mPresenter.queryShortVideoSquareList(queryMap);
    }

    @Override
    protected void initViews(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.recyclerview);
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Span assignments are recomputed on each scroll state change, with
                // GAP_HANDLING_NONE set above, so the manager can rebalance the two columns when
                // cells of different heights leave gaps.
                staggeredGridLayoutManager.invalidateSpanAssignments();
            }
        });
        mSmartRefreshLayout = rootView.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);

        videoInfos = new ArrayList<>();
        mAdapter = new MyOwnPublishShortVideoListAdapter(R.layout.sv_shortvideo_list_item_layout, videoInfos);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                // The cast assumes the staggered manager set above. Items in span 0 get a 2dp
                // right gap and span 1 gets none, so the columns are 2dp apart, with 2dp under
                // every item.
                int column = params.getSpanIndex();
                outRect.left = 0;
                outRect.top = 0;
                outRect.bottom = DPUtils.dp2px(2);
                if (column % 2 == 0) {
                    outRect.right = DPUtils.dp2px(2);
                } else {
                    outRect.right = 0;
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail screen is started without extras. This list (as the session's
                // ShortVideoInfoModel), the tapped position, the page number and the page (1 for
                // the first item, otherwise 2) are stored in ShortVideoSession before the start.
                ShortVideoSession.getInstance().setPlayList(JSON.parseArray(JSON.toJSONString(videoInfos), ShortVideoInfoModel.class));
                ShortVideoSession.getInstance().setCurrentPosition(position);
                ShortVideoSession.getInstance().setPageNum(pageNo);
                int page = position == 0?1:2;
                ShortVideoSession.getInstance().setPage(page);
                getActivity().startActivity(new Intent(getActivity(), ShortVideoDetailTabActivity.class));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    public void showToast(String text) {

    }

    @Override
    public void queryShortVideoListSuccess(List<DynamicInfo> videoList) {
        if (videoList != null && videoList.size() > 0) {
            // Example: 10 items mean more may follow and 7 mean this is the last page. On page 1
            // the old list is cleared first, so a refresh replaces it.
            if (videoList.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            if (pageNo == 1) {
                videoInfos.clear();
            }
            videoInfos.addAll(videoList);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // An empty or null page 1 clears the grid and shows notDataView; an empty later page
            // changes nothing and leaves isNextPage as it was.
            if (pageNo == 1) {
                showFinish(false);
                videoInfos.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                showFinish(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
