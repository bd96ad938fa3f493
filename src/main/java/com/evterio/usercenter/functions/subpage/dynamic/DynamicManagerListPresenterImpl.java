/*
 * Runs the post review actions against the server and reports each outcome to the view. Paging
 * parses the reply into DynamicInfo rows. Publish, recall and pin all use isOk to judge the reply.
 * Pinning goes through callForStringData with a parameter map, while the other actions POST a JSON
 * string. Each request answers the view on both the response and the error path, and skips the
 * view when getView() is null.
 */
package com.evterio.usercenter.functions.subpage.dynamic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.baseui.BasePresenter;
import com.evterio.base.utils.UtilsTools;
import com.evterio.usercenter.network.Api;

import java.util.List;
import java.util.Map;

/**
 * Pages a circle's posts (unpublished or published) and publishes, recalls, pins or unpins one.
 */
public class DynamicManagerListPresenterImpl extends BasePresenter<DynamicManagerListConstant.DynamicManagerListView> implements DynamicManagerListConstant.DynamicManagerListPresenter {

    /**
     * A reply is ok only when it parses to a JSON object whose code is 0. For example, {"code":0}
     * is ok and {"code":1} is not. fastjson's getIntValue reads a missing code as 0.
     */
    private static boolean isOk(String response) {
        JSONObject object = JSON.parseObject(response);
        return object != null && object.getIntValue("code") == 0;
    }

    @Override
    public void getDynamicsByCircleId(String json) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.getDynamicsByCircleId(), json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (getView() == null) {
                    return;
                }
                // A null list means the page could not be read, and it is reported like a network
                // error, through showFinish(false).
                List<DynamicInfo> list = UtilsTools.pageResults(response, DynamicInfo.class);
                if (list != null) {
                    getView().queryDynamicSuccess(list);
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
    public void releaseContent(String json) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.releaseContent(), json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (getView() != null) {
                    // The response path and the error path each end in one releaseContentSuccess
                    // call.
                    getView().releaseContentSuccess(isOk(response));
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (getView() != null) {
                    getView().releaseContentSuccess(false);
                }
            }
        });
    }

    @Override
    public void disRecallContent(String json) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.disRecallContent(), json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (getView() != null) {
                    // Recall uses the same ok test as publishing.
                    getView().disRecallContentSuccess(isOk(response));
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (getView() != null) {
                    getView().disRecallContentSuccess(false);
                }
            }
        });
    }

    @Override
    public void changeTop(Map<String, String> params, final int state) {
        DefaultHttpManager.getInstance().callForStringData(1, Api.changeTop(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (getView() != null) {
                    getView().changeTopContentSuccess(isOk(response), state);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (getView() != null) {
                    getView().changeTopContentSuccess(false, state);
                }
            }
        });
    }
}
