/*
 * Holds one docId and one listener; each query method starts its own asynchronous request through
 * DefaultHttpManager and reports back through the listener when the reply arrives. Content and
 * media number replies are forwarded as unparsed text. The follow calls read the code field and
 * turn it into focusStatus, focusFail or cancelFocusFail. The media id is passed in by the caller
 * on each call rather than taken from docId.
 */
package com.evterio.news.page.newsdetail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.news.model.configmodel.DocDetailPageBean;
import com.evterio.news.network.Api;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of a content detail page: the content itself, its media number (author) and the
 * user's follow of that media number. Replies go to the listener as raw JSON text.
 */
public class CommonNewsDetailApi {
    private String docId;
    /**
     * Null until setListener; every callback checks it, so a reply arriving with no listener is
     * dropped.
     */
    private CommonNewsDetailListener listener;

    public CommonNewsDetailApi(String docId) {
        this.docId = docId;
    }

    public void setListener(CommonNewsDetailListener listener) {
        this.listener = listener;
    }

    public void queryContentByDocId() {
        Map<String, String> params = new HashMap<>();
        params.put("docId", docId);
        DefaultHttpManager.getInstance().callForStringData(1, Api.queryContentByDocId(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                if (listener != null) {
                    listener.onDetailInfoSuccess(s);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // Failures of the content query are only printed; the listener gets no callback
                // for them.
                throwable.printStackTrace();
            }
        });
    }

    public void queryMediaNumDetail(String mediaId) {
        Map<String, String> params = new HashMap<>();
        params.put("id", mediaId);
        DefaultHttpManager.getInstance().callForStringData(1, Api.queryMediaNumDetail(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                if (listener != null) {
                    listener.onMediaNumInfo(s);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // As with the content query, a failure here reaches the listener in no form.
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Reports the current follow state as focusStatus(false, followed).
     */
    public void queryFocus(String mediaId) {
        Map<String, String> params = new HashMap<>();
        // The current user's id is sent as fansId and the media id as attentionFansId, asking
        // whether that user follows that media number.
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("attentionFansId", mediaId);
        DefaultHttpManager.getInstance().callForStringData(1, Api.queryMediaNumFocus(), params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject object = JSON.parseObject(s);
                // Only a reply with code 0 and a data object reaches the listener; any other reply
                // or an error is silent, so the page is never told that this query failed.
                if (object != null && object.getIntValue("code") == 0 && object.getJSONObject("data") != null
                        && listener != null) {
                    // getBooleanValue yields false when checkFlag is missing, so such a reply
                    // reads as not followed.
                    listener.focusStatus(false, object.getJSONObject("data").getBooleanValue("checkFlag"));
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    public void addFocus(String mediaId) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.attention(), params(mediaId), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject object = JSON.parseObject(s);
                // Only code is checked here, unlike cancelFocus, which also needs data to be 1.
                if (object != null && object.getIntValue("code") == 0) {
                    if (listener != null) {
                        listener.focusStatus(true, true);
                    }
                } else if (listener != null) {
                    listener.focusFail();
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // A network failure is reported the same way as a non-zero code, through
                // focusFail.
                if (listener != null) {
                    listener.focusFail();
                }
            }
        });
    }

    /**
     * The server answers data 1 when a follow was removed; anything else is a failure.
     */
    public void cancelFocus(String mediaId) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.unsubscribe(), params(mediaId), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject object = JSON.parseObject(s);
                // Both conditions must hold: for example {code:0, data:0} goes to cancelFocusFail,
                // while {code:0, data:1} reports focusStatus(true, false).
                if (object != null && object.getIntValue("code") == 0 && object.getIntValue("data") == 1) {
                    if (listener != null) {
                        listener.focusStatus(true, false);
                    }
                } else if (listener != null) {
                    listener.cancelFocusFail();
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (listener != null) {
                    listener.cancelFocusFail();
                }
            }
        });
    }

    /**
     * Builds the JSON body shared by addFocus and cancelFocus from the user id, the fixed company
     * id and the media id. The user id is read at call time, so each request uses whoever is
     * logged in at that moment.
     */
    private String params(String mediaId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fansId", IService.getService(IUserData.class).getUserId());
        jsonObject.put("companyId", OnAirConsts.COMPANY_ID);
        jsonObject.put("attentionFansId", mediaId);
        return jsonObject.toString();
    }

    public interface CommonNewsDetailListener {
        /**
         * Receives the raw reply text of queryContentByDocId, including replies with a non-zero
         * code.
         */
        void onDetailInfoSuccess(String json);

        /**
         * Receives the raw reply text of queryMediaNumDetail, unchecked in the same way.
         */
        void onMediaNumInfo(String json);

        /**
         * isChanged is true after the user's own follow/unfollow, false for a state query.
         */
        void focusStatus(boolean isChanged, boolean focused);

        void focusFail();

        void cancelFocusFail();

        void showDetailPv(DocDetailPageBean bean);
    }
}
