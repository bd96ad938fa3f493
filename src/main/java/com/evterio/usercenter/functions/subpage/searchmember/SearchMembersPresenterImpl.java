/*
 * Sends the member search and the invite as JSON POSTs and reports each result to the view. Search
 * replies are parsed into FansInfo rows, and an unreadable page or a network error goes to
 * showFinish(false). An invite shows a success or failure toast and then calls inviteComplete with
 * the same outcome. The callbacks do nothing when getView() is null.
 */
package com.evterio.usercenter.functions.subpage.searchmember;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.baseui.BasePresenter;
import com.evterio.base.utils.UtilsTools;
import com.evterio.usercenter.bean.FansInfo;
import com.evterio.usercenter.network.Api;

import java.util.List;

/**
 * Searches users by name (with their state towards the circle) and invites one into the circle.
 */
public class SearchMembersPresenterImpl extends BasePresenter<SearchMembersListConstant.SearchMembersListView> implements SearchMembersListConstant.SearchMembersPresenter {

    @Override
    public void queryV2Fans4page(String json) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.queryV2Fans4page(), json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (getView() == null) {
                    return;
                }
                // A null list counts as failure, the same as a network error.
                List<FansInfo> list = UtilsTools.pageResults(response, FansInfo.class);
                if (list != null) {
                    getView().queryFansSuccess(list);
                } else {
                    getView().showFinish(false);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (getView() != null) {
                    getView().showFinish(false);
                }
            }
        });
    }

    @Override
    public void invitCircleMember(String json) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.invitCircleMember(), json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (getView() == null) {
                    return;
                }
                JSONObject object = JSON.parseObject(response);
                // An invite succeeds only when the reply parses to an object whose code is 0.
                boolean ok = object != null && object.getIntValue("code") == 0;
                // The toast and inviteComplete follow the same ok flag, so the message and the
                // result agree.
                getView().showToast(ok ? "邀请成功" : "邀请失败");
                getView().inviteComplete(ok);
            }

            @Override
            public void onResponseError(Throwable e) {
                if (getView() != null) {
                    // A network error gives the failure toast and inviteComplete(false), like a
                    // rejected reply.
                    getView().showToast("邀请失败");
                    getView().inviteComplete(false);
                }
            }
        });
    }
}
