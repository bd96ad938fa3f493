/*
 * Pages the members of a circle and carries out member actions, reporting each result to the view.
 * Mute and unmute share speakStatus, differing only in endpoint and target status, and it turns
 * the outcome into a status for forbindenStatusUpdate. Removal and both speak actions show a toast
 * on failure before calling the view. Listing falls back to showFinish(false).
 */
package com.evterio.usercenter.functions.subpage.member;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.MemberModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.baseui.BasePresenter;
import com.evterio.base.utils.UtilsTools;
import com.evterio.usercenter.network.Api;

import java.util.List;

/**
 * Pages a circle's members and mutes, unmutes or removes one. Every action answers the view also
 * on failure, since that is what closes its loading dialog.
 */
public class MembersManagerListPresenterImpl extends BasePresenter<MembersManagerListConstant.MembersManagerListView> implements MembersManagerListConstant.MembersManagerListPresenter {

    /**
     * A parsed JSON object with code 0 counts as success; a null parse counts as failure.
     */
    private static boolean isOk(String response) {
        JSONObject object = JSON.parseObject(response);
        return object != null && object.getIntValue("code") == 0;
    }

    @Override
    public void listCircleMember(String json) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.listCircleMember(), json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (getView() == null) {
                    return;
                }
                // A null list is reported like a network error, through showFinish(false).
                List<MemberModel> list = UtilsTools.pageResults(response, MemberModel.class);
                if (list != null) {
                    getView().queryManagerMembersSuccess(list);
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
    public void forbidenSpeak(String json) {
        // 0 is the status the member should have once the mute succeeds.
        speakStatus(Api.forbidenSpeak(), json, 0);
    }

    @Override
    public void relieveForbidenSpeak(String json) {
        // 1 is the status for an unmuted member, who can speak again.
        speakStatus(Api.relieveForbidenSpeak(), json, 1);
    }

    /**
     * On success the view gets the new status, on failure the old one and a toast.
     */
    private void speakStatus(String url, String json, final int newStatus) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (getView() == null) {
                    return;
                }
                // newStatus is applied only when the reply parses with code 0.
                if (isOk(response)) {
                    getView().forbindenStatusUpdate(newStatus);
                } else {
                    getView().showToast("操作失败");
                    // 1 - newStatus is the status before the call. A failed mute (newStatus 0)
                    // reports 1, and a failed unmute (1) reports 0, so the view is told the member
                    // kept the old status.
                    getView().forbindenStatusUpdate(1 - newStatus);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (getView() != null) {
                    getView().showToast("操作失败");
                    // A network error rolls back the same way as a rejected reply.
                    getView().forbindenStatusUpdate(1 - newStatus);
                }
            }
        });
    }

    @Override
    public void removeMember2Circle(String json) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.removeMember2Circle(), json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (getView() == null) {
                    return;
                }
                // The failure toast comes before removeMemberSuccess, and the view gets the flag
                // either way.
                boolean ok = isOk(response);
                if (!ok) {
                    getView().showToast("移出失败");
                }
                getView().removeMemberSuccess(ok);
            }

            @Override
            public void onResponseError(Throwable e) {
                if (getView() != null) {
                    getView().showToast("移出失败");
                    getView().removeMemberSuccess(false);
                }
            }
        });
    }
}
