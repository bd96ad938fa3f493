/*
 * Presenter of the invite-code screen. Each request takes the logged-in user's id from the
 * user-data service, sends it to the server and passes the raw reply string to the view.
 * queryFansByid sends the id in a parameter map; bindCode posts a JSON body with the id and the
 * code. Neither parses the reply, so deciding success is left to the view.
 */
package com.evterio.usercenter.bindcode;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.baseui.BasePresenter;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.usercenter.network.Api;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the logged-in user's bound invite code and binds a new one. Both hand the raw reply to
 * the view; a failed request hands over null.
 */
public class BindCodePresenterImpl extends BasePresenter<BindCodeContract.BindCodeView> implements BindCodeContract.BindCodePresenter {

    @Override
    public void queryFansByid() {
        Map<String, String> params = new HashMap<>();
        params.put("id", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().callForStringData(1, Api.queryFansById(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // getView() can be null, as this check allows for; the reply is then dropped
                // instead of reaching a view that is gone.
                if (getView() != null) {
                    getView().controlResult(response);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (getView() != null) {
                    getView().controlResult(null);
                }
            }
        });
    }

    @Override
    public void bindCode(String code) {
        // The code is sent as given, with no check for null or empty. params.toString() renders
        // the fastjson object as the JSON text that postJsonStringForData posts.
        JSONObject params = new JSONObject();
        params.put("id", IService.getService(IUserData.class).getUserId());
        params.put("inviteCode", code);
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.bindInviteCode(), params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (getView() != null) {
                    getView().bindCodeResult(response);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (getView() != null) {
                    getView().bindCodeResult(null);
                }
            }
        });
    }
}
