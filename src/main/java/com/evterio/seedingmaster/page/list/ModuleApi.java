/*
 * Posts a paged label query filtered by module name and passes the label list of a successful
 * reply to the listener. A non-zero code, a null parse or a request error gives the listener null
 * for that page.
 */
package com.evterio.seedingmaster.page.list;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.LabelModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.seedingmaster.model.LabelListResult;
import com.evterio.seedingmaster.network.Api;

import java.util.List;

public class ModuleApi {

    private ModuleListener listener;

    public void queryAppModule4page(int pageNo, String moduleName) {
        String url = Api.queryModuleLabel4Page();
        JSONObject params = new JSONObject();
        // pageNum is fixed at 10 and currentPage carries the caller's page number.
        params.put("pageNum", 10);
        params.put("currentPage", pageNo);
        //分类
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("moduleName", moduleName);
        params.put("conditionParam", conditionParam);
        //排序
        JSONObject sort = new JSONObject();
        sort.put("order", -1);
        params.put("sort", sort);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "queryAppModule4page: " + response);
                LabelListResult labelListResult = JSON.parseObject(response, LabelListResult.class);
                if (labelListResult != null && labelListResult.getCode() == 0) {
                    // Only the results list inside data is passed on to the listener.
                    List<LabelModel> labelModels = labelListResult.getData().getResults();
                    handleSuccess(pageNo, labelModels);
                } else {
                    handleSuccess(pageNo, null);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", String.valueOf(e.getMessage()));
                e.printStackTrace();
                // A request error gets the same null result as a rejected reply, so the listener
                // cannot tell them apart.
                handleSuccess(pageNo, null);
            }
        });
    }

    /**
     * Does nothing when no listener is set, so a reply that arrives before setListener is dropped.
     */
    private void handleSuccess(int pageNo, List<LabelModel> labelModels) {
        if (listener != null) {
            listener.onSuccess(pageNo, labelModels);
        }
    }


    public void setListener(ModuleListener listener) {
        this.listener = listener;
    }

    public interface ModuleListener {
        public void onSuccess(int pageNo, List<LabelModel> labelModels);
    }

}
