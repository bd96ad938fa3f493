package com.evterio.seedingmaster.page.circlehome;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.baseui.BasePresenter;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.UtilsTools;
import com.evterio.seedingmaster.model.CircleListInfo;
import com.evterio.seedingmaster.network.Api;

import java.util.List;
import java.util.Map;

/**
 * Loads circle pages: every circle or those whose keyWord field matches keyValue, and the
 * logged-in user's circles. A reply with a code other than 0 hands an empty page on; a failed
 * request calls showError.
 */
public class CircleHomePresenterImpl extends BasePresenter<CircleHomeConstant.CircleHomeView> {

    /**
     * params: currentPage, pageNum, keyWord, keyValue ("" = every circle).
     */
    public void listAllOrSearchCircle(Map<String, String> params) {
        query(Api.listAllOrSearchCircle(), params);
    }

    /**
     * params: currentPage, pageNum; the user id is added here.
     */
    public void mineCircleList(Map<String, String> params) {
        String userId = IService.getService(IUserData.class).getUserId();
        params.put("userId", userId == null ? "" : userId);
        query(Api.mineCircleList(), params);
    }

    private void query(String url, Map<String, String> params) {
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                if (!isViewAttached()) {
                    return;
                }
                List<CircleListInfo> list = null;
                try {
                    list = UtilsTools.pageResults(response, CircleListInfo.class);
                } catch (Exception e) {
                    list = null;
                }
                getView().queryCircleSuccess(list);
            }

            @Override
            public void onResponseError(Throwable error) {
                if (isViewAttached()) {
                    getView().showError(error.getMessage());
                }
            }
        });
    }
}
