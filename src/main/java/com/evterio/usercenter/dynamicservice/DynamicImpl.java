/*
 * Asks the server to move content to the trash and reports only success or failure. trashContent
 * posts the caller's JSON string to the trash endpoint through the shared HTTP manager. The
 * response callback calls onTrash(true) only for a non-null result with code 0, and onTrash(false)
 * for a null result, a non-zero code or a request error.
 */
package com.evterio.usercenter.dynamicservice;

import android.util.Log;

import com.evterio.base.business.model.InfluenceNumResult;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.dynamic.IDynamic;
import com.evterio.usercenter.network.Api;

public class DynamicImpl implements IDynamic {

    @Override
    public void trashContent(String params, DynamicCallback callback) {
        String url = Api.trashContent();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params);
        DefaultHttpManager.getInstance().postJsonStringForData(2,
                url,
                params,
                new DefaultHttpCallback<InfluenceNumResult>() {
                    @Override
                    public void handleResponse(InfluenceNumResult data) {
                        Log.d("yzp", "---- data:" + data);
                        // A null body counts as failure just like a non-zero code, and each
                        // callback call is guarded because the caller may pass null.
                        if (data != null) {
                            if (data.getCode() == 0) {
                                if (callback != null) {
                                    callback.onTrash(true);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onTrash(false);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onTrash(false);
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        // On a request error the stack trace is printed, and the caller then hears
                        // false the same way as for a rejected reply.
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onTrash(false);
                        }
                    }

                });
    }
}
