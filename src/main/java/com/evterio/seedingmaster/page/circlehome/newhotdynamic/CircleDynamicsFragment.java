/*
 * Shows one circle's dynamics as a paged list and, alongside, fetches the current user's standing
 * in that circle. The circle id comes from the arguments in getDataFromBundle; init starts the
 * standing request, and the base fragment's paging calls requestData, which reuses
 * CircleHomeNewDynamicsFragment.queryDynamics and reports each finished load to the optional
 * RefreshListener. The standing reply is split over the four ShowUploadCallBack methods, so the
 * callback must be set before the reply arrives or it is dropped. clickApplyCicle posts a join or
 * leave and then asks for the standing again; onResume removes a row deleted on the detail page.
 */
package com.evterio.seedingmaster.page.circlehome.newhotdynamic;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.DynamicDeleteUtils;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.business.model.MemberModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.network.Api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The dynamics of one circle. It also loads the user's standing in the circle (member or not,
 * muted or not, the members and the circle's company) and reports it to the host through
 * ShowUploadCallBack; joining and leaving go through clickApplyCicle.
 */
public class CircleDynamicsFragment extends BaseRecyclerViewFragment {

    /**
     * Argument key shared by newInstance and getDataFromBundle.
     */
    private static final String CIRCLE_ID = "CIRCLE_ID";

    private String circleId;
    private DynamicListAdapter adapter;
    private ShowUploadCallBack showUploadCallBack;
    private RefreshListener refreshListener;

    /**
     * What the circle page shows from the user's standing.
     */
    public interface ShowUploadCallBack {
        /**
         * @param canUpload the user may publish here (a member)
         * @param status    0 muted, 1 may speak
         */
        void showUploadBtn(boolean canUpload, int status);

        /**
         * @param isAll   the circle is open to everyone, so there is nothing to join
         * @param canJion the user is not a member yet
         */
        void setApplyStatus(boolean isAll, boolean canJion);

        void setHeadViewData(List<MemberModel> list);

        void getCompayId(String companyId);
    }

    /**
     * loadType 1 is a reload of the first page, 2 a further page.
     */
    public interface RefreshListener {
        void onFinish(int loadType, boolean success);
    }

    public static CircleDynamicsFragment newInstance(String circleId) {
        Bundle bundle = new Bundle();
        bundle.putString(CIRCLE_ID, circleId);
        CircleDynamicsFragment fragment = new CircleDynamicsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setShowUploadCallBack(ShowUploadCallBack showUploadCallBack) {
        this.showUploadCallBack = showUploadCallBack;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void getDataFromBundle() {
        super.getDataFromBundle();
        // Without arguments the id becomes ""; getString can still give null when the key is
        // absent, which is why queryUserData guards against null again.
        circleId = getArguments() != null ? getArguments().getString(CIRCLE_ID) : "";
    }

    @Override
    protected boolean init() {
        super.init();
        queryUserData();
        return false;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new DynamicListAdapter();
        return adapter;
    }

    @Override
    public void requestData(final int page) {
        CircleHomeNewDynamicsFragment.queryDynamics(circleId, page, new CircleHomeNewDynamicsFragment.DynamicsListener() {
            @Override
            public void onSuccess(List<DynamicInfo> list) {
                // A non-empty page: page 1 ends the pull-to-refresh through requestComplete, every
                // page passes its row count to hasMoreData, and the adapter replaces its rows on
                // page 1 and appends on later pages.
                if (list != null && list.size() > 0) {
                    if (page == 1) {
                        requestComplete();
                    }
                    hasMoreData(list.size(), page);
                    adapter.setData(page, list);
                } else if (page == 1) {
                    requestComplete();
                    adapter.setData(1, null);
                    requestEmpty();
                } else {
                    // An empty later page reports zero rows to hasMoreData and leaves the rows
                    // already shown untouched.
                    hasMoreData(0, page);
                }
                // Reached for empty and non-empty pages alike, so the listener hears about every
                // successful load.
                finish(page, true);
            }

            @Override
            public void onError() {
                if (page == 1) {
                    // A failed first page ends the refresh animation directly on refreshLayout
                    // before the network-error state is shown.
                    refreshLayout.finishRefresh();
                    requestNetError();
                } else {
                    loadMoreError();
                }
                finish(page, false);
            }
        });
    }

    private void finish(int page, boolean success) {
        if (refreshListener != null) {
            // Maps page numbers onto the listener's two load types: page 1 gives 1, and page 2, 3
            // or any other gives 2.
            refreshListener.onFinish(page == 1 ? 1 : 2, success);
        }
    }

    /**
     * Reloads the user's standing and the first page of dynamics.
     */
    public void getUserData() {
        queryUserData();
        requestData(1);
    }

    private void queryUserData() {
        Map<String, String> params = new HashMap<>();
        // A null id is sent as "" rather than left out of the map.
        params.put("circleId", circleId == null ? "" : circleId);
        params.put("userId", userId());
        DefaultHttpManager.getInstance().callForStringData(1, Api.getCircleUserData(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject result = JSON.parseObject(response);
                // The reply is dropped when parsing gives null, the code is not 0, data is missing
                // or no callback is set; a failed request is ignored as well, so in all these
                // cases the host keeps whatever standing it showed before.
                if (result == null || result.getIntValue("code") != 0 || result.getJSONObject("data") == null
                        || showUploadCallBack == null) {
                    return;
                }
                JSONObject data = result.getJSONObject("data");
                boolean isJoin = data.getBooleanValue("isJoin");
                showUploadCallBack.showUploadBtn(data.getBooleanValue("canUpload"), data.getIntValue("speakStatus"));
                // canJion is the inverse of isJoin: a member gets false, a non-member true.
                showUploadCallBack.setApplyStatus(data.getBooleanValue("isAll"), !isJoin);
                // members arrives as JSON text inside data and is parsed again into a MemberModel
                // list for the header.
                showUploadCallBack.setHeadViewData(JSON.parseArray(data.getString("members"), MemberModel.class));
                showUploadCallBack.getCompayId(data.getString("companyId"));
            }

            @Override
            public void onResponseError(Throwable error) {
            }
        });
    }

    /**
     * join true joins the circle, false leaves it; needs a logged-in user. The standing is
     * reloaded afterwards.
     */
    public void clickApplyCicle(final boolean join) {
        // A logged-out user is sent to the login page and nothing is posted.
        if (!IService.getService(IUserData.class).isLogined()) {
            Router.launchLoginActivity(getActivity());
            return;
        }
        // Unlike queryUserData, this request goes out as a JSON body, with join sent as a boolean.
        JSONObject params = new JSONObject();
        params.put("circleId", circleId);
        params.put("userId", userId());
        params.put("join", join);
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.applyCircle(), params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject result = JSON.parseObject(response);
                if (result != null && result.getIntValue("code") == 0) {
                    ToastUtils.show(join ? "加入成功" : "已退出圈子");
                    // Re-reading the standing updates the join button and upload state through
                    // ShowUploadCallBack; the dynamics list itself is not reloaded.
                    queryUserData();
                } else {
                    // Shows the server's message when the reply carries one, otherwise a generic
                    // failure text.
                    ToastUtils.show(result != null && result.getString("message") != null ? result.getString("message") : "操作失败");
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                ToastUtils.show("操作失败");
            }
        });
    }

    private String userId() {
        // Used by both requests, so a user without an id is sent as "" instead of null.
        String userId = IService.getService(IUserData.class).getUserId();
        return userId == null ? "" : userId;
    }

    @Override
    public void onResume() {
        super.onResume();
        // DynamicDeleteUtils holds a deletion made on the detail page; the row is removed and the
        // flag reset so it is applied once. CircleHomeNewDynamicsFragment resets the same flag, so
        // whichever of the two lists resumes first consumes it, and the adapter check skips a list
        // that was never built.
        if (DynamicDeleteUtils.getInstance().isDelete() && adapter != null) {
            adapter.removeDynamic(DynamicDeleteUtils.getInstance().getDocId());
            DynamicDeleteUtils.getInstance().reset();
        }
    }
}
