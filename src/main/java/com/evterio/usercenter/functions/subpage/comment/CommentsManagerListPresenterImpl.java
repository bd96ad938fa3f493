/*
 * Sends each comment review action as a JSON POST and turns the reply into a single view callback.
 * A page query yields the parsed list or showFinish(false). Publishing or retracting yields
 * updateCommentsSuccess. Muting or unmuting yields updateFansSuccess with the caller's flag. Every
 * path, network errors included, ends in a view callback unless getView() is null.
 */
package com.evterio.usercenter.functions.subpage.comment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.baseui.BasePresenter;
import com.evterio.base.utils.UtilsTools;
import com.evterio.usercenter.bean.CommentInfo;
import com.evterio.usercenter.network.Api;

import java.util.List;

/**
 * Pages a circle's comments (pending or published), publishes/retracts one and mutes/unmutes its
 * author.
 */
public class CommentsManagerListPresenterImpl extends BasePresenter<CommentsManagerListConstant.CommentsManagerListView> implements CommentsManagerListConstant.CommentsManagerListPresenter {

    @Override
    public void queryComments4Page(String json) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.queryComments4Page(), json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // Each callback returns quietly when getView() is null instead of calling into a
                // missing view.
                if (getView() == null) {
                    return;
                }
                // A null list is the failure case and is reported like a network error, through
                // showFinish(false).
                List<CommentInfo> list = UtilsTools.pageResults(response, CommentInfo.class);
                if (list != null) {
                    getView().queryCommentsSuccess(list);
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
    public void updateComment(String json) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.updateComment(), json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (getView() != null) {
                    // Success means the reply parses to an object whose code is 0. fastjson's
                    // getIntValue also reads a missing code as 0.
                    JSONObject object = JSON.parseObject(response);
                    getView().updateCommentsSuccess(object != null && object.getIntValue("code") == 0);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (getView() != null) {
                    getView().updateCommentsSuccess(false);
                }
            }
        });
    }

    @Override
    public void updateFansById(String json, final int flag) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.updateFansById(), json, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (getView() != null) {
                    JSONObject object = JSON.parseObject(response);
                    getView().updateFansSuccess(object != null && object.getIntValue("code") == 0, flag);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                if (getView() != null) {
                    getView().updateFansSuccess(false, flag);
                }
            }
        });
    }
}
