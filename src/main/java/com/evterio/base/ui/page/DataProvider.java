package com.evterio.base.ui.page;

import android.text.TextUtils;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.Model;
import com.evterio.base.utils.UtilsTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Where a PageData gets its pages from: the list address (setUrl), asked page by page through
 * DefaultHttpManager.
 */
public class DataProvider {

    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Fetches page pageNo (from 1) of the url as currentPage and answers on the main thread: the
     * rows of the paged reply ({code, data:{results}}) to onSuccess, no url, a failed request or a
     * reply that is not a success to onError.
     */
    public void request(int pageNo, boolean fromLocal, String action, final Callback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onError();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", String.valueOf(pageNo));
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                List<Model> rows = UtilsTools.pageResults(data, Model.class);
                if (rows == null) {
                    callback.onError();
                } else {
                    callback.onSuccess(rows);
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                callback.onError();
            }
        });
    }

    public interface Callback {
        void onSuccess(List<? extends Model> items);

        void onError();
    }
}
