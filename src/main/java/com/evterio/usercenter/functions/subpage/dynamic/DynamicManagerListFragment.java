/*
 * Shows one page of the dynamic manager. Page 0 lists posts that are not yet released and lets
 * each one be published. Any other page lists released posts, whose menu can pin, unpin or
 * withdraw them. Requests go through DynamicManagerListPresenterImpl as JSON strings or a map.
 * Results come back through the view callbacks, which update mDynamics and the adapter. An action
 * on a row stores that row's index in currentPosition, and the result callbacks apply the change
 * at that index. Paging uses pageNo and isNextPage from the base class, with pageCount items per
 * request.
 */
package com.evterio.usercenter.functions.subpage.dynamic;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.JZVideoPlayerStandard;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.imageShower.BottomMenuDialog;
import com.evterio.usercenter.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicManagerListFragment extends BaseFragment<DynamicManagerListPresenterImpl> implements DynamicManagerListConstant.DynamicManagerListView {

    /**
     * Kept as a field so that the menu listeners, which are created before the dialog exists, can
     * dismiss it.
     */
    private BottomMenuDialog bottomMenu;
    private List<DynamicInfo> mDynamics;
    private DynamicManagerListAdapter mAdapter;

    private int page;

    /**
     * Sent as pageNum. A reply shorter than this marks the last page.
     */
    private int pageCount = 10;

    /**
     * Index of the row last acted on. It stays -1 until a child click, and the result callbacks
     * ignore replies while it is -1.
     */
    private int currentPosition = -1;

    private String circleId;

    public static DynamicManagerListFragment newInstance(int page, String circleId) {
        DynamicManagerListFragment fragment = new DynamicManagerListFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("page", page);
        arguments.putString("circleId", circleId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    protected DynamicManagerListPresenterImpl createPresenter() {
        return new DynamicManagerListPresenterImpl();
    }

    @Override
    protected void initData() {
        // Relies on initViews having already created mAdapter and mRecyclerView. The loading
        // layout serves as the empty view until the first reply arrives.
        mAdapter.setEmptyView(R.layout.febase_loading_view, (ViewGroup) mRecyclerView.getParent());
        page = getArguments() != null ? getArguments().getInt("page") : 0;
        circleId = getArguments() != null ? getArguments().getString("circleId") : "";
        pageNo = 1;
        requestData();
    }

    @Override
    protected void initViews(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mDynamics = new ArrayList();
        // The adapter takes the page straight from the arguments, with -1 if it is absent, because
        // the page field is not set yet at this point.
        mAdapter = new DynamicManagerListAdapter(R.layout.uc_dynamicmanagerlist_itemview_layout, mDynamics, getArguments().getInt("page", -1));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 1 dp gap above every row except the first, which leaves thin divider
                // lines between posts.
                if (parent.getChildAdapterPosition(view) != 0) outRect.top = DPUtils.dp2px(1);
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored before the null check, so the result callbacks know which row the pending
                // request targets.
                currentPosition = position;
                DynamicInfo item = mDynamics.get(position);
                if (item == null) return;
                int viewId = view.getId();
                if (viewId == R.id.rightBtnLayout) {
                    // On page 0 the right button publishes the post directly. On other pages it
                    // opens the pin or withdraw menu.
                    if (page == 0) {
                        publishDynamic(item);
                    } else {
                        showDialog(mDynamics.get(position));
                    }
                } else if (viewId == R.id.videoLayout) {
                    String videoUrl = "";
                    List<DynamicInfo.VideosBean> videosBeans = item.getVideos();
                    // Uses the same first-non-empty URL rule as the adapter's thumbnail, so the
                    // video that plays matches the one shown.
                    for (DynamicInfo.VideosBean videosBean : videosBeans) {
                        if (videosBean != null) videoUrl = videosBean.getVurl();
                        if (!TextUtils.isEmpty(videoUrl)) break;
                    }
                    JZVideoPlayerStandard.startFullscreen(view.getContext(), JZVideoPlayerStandard.class, videoUrl);
                }
            }
        });
    }

    private void publishDynamic(DynamicInfo item) {
        // The request carries the post's docid and the phone number from the IUserData service.
        JSONObject object = new JSONObject();
        object.put("docid", item.getDocid());
        object.put("phone", IService.getService(IUserData.class).getPhoneNum());
        mPresenter.releaseContent(object.toString());
    }

    private void showDialog(DynamicInfo item) {
        BottomMenuDialog.Builder builder = new BottomMenuDialog.Builder(getActivity());
        // The first entry depends on the current pin state. With isTop 1 it offers unpinning with
        // value 0, otherwise pinning with value 1. The withdraw entry is always added, in red.
        bottomMenu = ((item.getIsTop() == 1) ? builder.addMenu("取消置顶", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bottomMenu.dismiss();
                changeDynamicTop(item, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }) : builder.addMenu("设为置顶", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bottomMenu.dismiss();
                changeDynamicTop(item, 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        })).addMenu("撤回", Color.parseColor("#ff0000"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomMenu.dismiss();
                        rebackDynamic(item);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }).create();

        // When the stored PUT_GRAY flag is true, the dialog window is drawn through a
        // zero-saturation colour filter on a hardware layer, which turns the menu grey.
        boolean isGrey = (boolean) SpManager.getInstance().get("PUT_GRAY", false);
        if (isGrey) {
            Paint grayPaint = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0);
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            grayPaint.setColorFilter(colorFilter);
            bottomMenu.getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, grayPaint);
        }
        bottomMenu.show();
    }

    @Override
    public void showToast(String toast) {
        ToastUtils.show(toast);
    }

    @Override
    public void requestData() {
        JSONObject object = new JSONObject();
        // currentPage and pageNum go at the top level. A conditionParam object selects unreleased
        // posts (page 0) or released posts, with articleType 0 and the circle id.
        object.put("currentPage", pageNo);
        object.put("pageNum", pageCount);
        JSONObject object0 = new JSONObject();
        if (page == 0) {
            object0.put("isRelease", "no");
        } else {
            object0.put("isRelease", "yes");
        }
        object0.put("articleType", 0);
        object0.put("circleId", circleId);
        object.put("conditionParam", object0);
        mPresenter.getDynamicsByCircleId(object.toString());
    }

    @Override
    public void showFinish(boolean success) {
        if (mSmartRefreshLayout == null) return;
        // Page 1 ends a pull-to-refresh, while later pages end a load-more. A failed load-more
        // steps pageNo back, so the same page is requested again.
        if (pageNo == 1) {
            mSmartRefreshLayout.finishRefresh(success);
        } else {
            if (!success) pageNo--;
            mSmartRefreshLayout.finishLoadMore(success);
        }
    }

    @Override
    public void queryDynamicSuccess(List<DynamicInfo> dynamics) {
        if (dynamics != null && dynamics.size() > 0) {
            // Fewer items than pageCount means there is no further page. For example, 7 of 10 sets
            // isNextPage to false, while exactly 10 keeps it true even if nothing follows.
            if (dynamics.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            if (pageNo == 1) {
                // A first-page reply replaces the list rather than appending to it.
                mDynamics.clear();
                mAdapter.notifyDataSetChanged();
            }
            mDynamics.addAll(dynamics);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        } else {
            // An empty first page counts as a failed refresh and shows notDataView. An empty later
            // page just ends the load-more normally.
            if (pageNo == 1) {
                showFinish(false);
                mDynamics.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            } else {
                showFinish(true);
            }
        }
    }

    /**
     * 撤回结果
     */
    @Override
    public void disRecallContentSuccess(boolean success) {
        if (currentPosition > -1) {
            if (success) {
                showToast("撤回成功");
                // A withdrawn post leaves this list, and the empty view is shown once the last one
                // is gone.
                mDynamics.remove(currentPosition);
                mAdapter.notifyDataSetChanged();
                if (mDynamics.size() == 0) mAdapter.setEmptyView(notDataView);
            } else {
                showToast("撤回失败");
            }
        }
    }

    /**
     * 置顶操作结果
     */
    @Override
    public void changeTopContentSuccess(boolean success, int state) {
        if (currentPosition > -1) {
            // Only a successful reply with state 1 or 0 updates the row. Any other case just shows
            // the failure toast.
            if (success && state == 1) {
                updateItem(state);
                showToast("已置顶");
            } else if (success && state == 0) {
                updateItem(state);
                showToast("已取消置顶");
            } else {
                showToast("操作失败");
            }
        }
    }

    @Override
    public void releaseContentSuccess(boolean success) {
        if (currentPosition > -1) {
            if (success) {
                showToast("发布成功");
                // A published post no longer belongs in the unreleased list, so it is removed at
                // currentPosition.
                mDynamics.remove(currentPosition);
                mAdapter.notifyDataSetChanged();
                if (mDynamics.size() == 0) mAdapter.setEmptyView(notDataView);
            } else {
                showToast("发布失败");
            }
        }
    }

    /**
     * 根据返回结果更新item
     *
     * @param result
     */
    private void updateItem(int result) {
        // Changes isTop in place and refreshes only that row, so the pin marker updates without
        // rebinding the whole list.
        DynamicInfo dynamic = mDynamics.get(currentPosition);
        dynamic.setIsTop(result);
        mDynamics.set(currentPosition, dynamic);
        mAdapter.notifyItemChanged(currentPosition);
    }

    /**
     * 撤回动态
     *
     * @param dynamic
     */
    private void rebackDynamic(DynamicInfo dynamic) {
        JSONObject object = new JSONObject();
        object.put("docid", dynamic.getDocid());
        object.put("phone", IService.getService(IUserData.class).getPhoneNum());
        mPresenter.disRecallContent(object.toString());
    }

    /**
     * 设置或取消置顶
     *
     * @param dynamic
     * @param result
     */
    private void changeDynamicTop(DynamicInfo dynamic, int result) {
        Map<String, String> map = new HashMap<>();
        map.put("docId", dynamic.getDocid());
        map.put("isTop", result + "");
        // Unpinning also sends the post's ctime. Pinning sends only docId and isTop, both as
        // strings.
        if (result == 0)
            map.put("ctime", dynamic.getCtime());
        mPresenter.changeTop(map, result);
    }

}
