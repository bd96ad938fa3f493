/*
 * Fetches data about one account, identified by fansId, and reports every outcome through a single
 * DetailDataListener: its profile, a paged list of its published content with view counts, and
 * whether the current user follows it. The content list takes a chain of steps:
 * getContentOfficial4PageV2 fetches a page, handlerList collects its docids, queryViewCount asks
 * for their counts, and setViewCount writes them into the items before onListSuccess delivers the
 * page. The fields results and queryPvUvIds carry that page between these steps and hold only the
 * page most recently handed to handlerList. Follow, unfollow and status calls post the current
 * user id, the company id and fansId, and report through focusStatus or a fail callback.
 */
package com.evterio.medianumber.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.medianumber.model.MediaFansInfo;
import com.evterio.medianumber.model.MediaFansResult;
import com.evterio.medianumber.model.MediaNumPublishListModel;
import com.evterio.medianumber.model.MediaNumPublishListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewMediaNumberDetailApi {

    private String fansId;
    private String mediaNumId;
    private String pageType;
    /**
     * The page most recently handed to handlerList; setViewCount writes counts into these same
     * items, and queryViewCount passes this list to onListSuccess.
     */
    private List<DynamicInfo> results;
    /**
     * Every callback checks this for null first, so a request made before a listener is set still
     * runs but reports nothing.
     */
    private DetailDataListener detailDataListener;
    /**
     * Docids of the current page that were judged usable; rebuilt on each handlerList call and
     * read by buildIds and setViewCount.
     */
    private List<String> queryPvUvIds;

    public NewMediaNumberDetailApi(String mediaNumId, String fansId) {
        this.mediaNumId = mediaNumId;
        this.fansId = fansId;
    }

    /**
     * When pageType is non-empty, getContentOfficial4PageV2 adds an articleType filter derived
     * from it.
     */
    public NewMediaNumberDetailApi(String mediaNumId, String fansId, String pageType) {
        this.mediaNumId = mediaNumId;
        this.fansId = fansId;
        this.pageType = pageType;
    }

    public void setDetailDataListener(DetailDataListener listener) {
        detailDataListener = listener;
    }

    /**
     * Success needs all three: a parsed result, code 0 and non-null data; anything else, including
     * a network error, calls onDetailInfoFail.
     */
    public void queryDetail() {
        String url = Api.queryFansInfo();
        Map<String, String> params = new HashMap<>();
        params.put("id", fansId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "/queryColorfulFansDetail: " + response);
                MediaFansResult result = JSON.parseObject(response, MediaFansResult.class);
                if (result == null || result.getCode() != 0 || result.getData() == null) {
                    if (detailDataListener != null) {
                        detailDataListener.onDetailInfoFail();
                    }
                    return;
                }
                if (detailDataListener != null) {
                    detailDataListener.onDetailInfoSuccess(result.getData());
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
                if (detailDataListener != null) {
                    detailDataListener.onDetailInfoFail();
                }
            }
        });
    }

    /**
     * pageNo is sent as currentPage with a fixed page size of 10, and the same pageNo is echoed to
     * onListSuccess so the caller can tell which page arrived.
     */
    public void getContentOfficial4PageV2(int pageNo) {
        String url = Api.getContentOfficial4PageV2();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userIds", fansId);
        params.put("currentPage", String.valueOf(pageNo));
        params.put("pageNum", String.valueOf(10));
        if (!TextUtils.isEmpty(pageType)) {
            params.put("articleType", getArticleType(pageType));
        }
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "/getContentOfficial4Page: " + response);
                MediaNumPublishListResult result = JSON.parseObject(response, MediaNumPublishListResult.class);
                // Only a parsed result with code 0, data and a results list goes on to the
                // view-count step; every other case falls through to onListSuccess with a null
                // list.
                if (result != null && result.getCode() == 0) {
                    if (result.getData() != null
                            && result.getData().getResults() != null) {
                        handlerList(pageNo, result.getData().getResults());
                        return;
                    }
                }
                if (detailDataListener != null) {
                    detailDataListener.onListSuccess(pageNo, null);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
                // Network errors also end in onListSuccess with null, so the listener sees a null
                // list for every failure of the list request.
                if (detailDataListener != null) {
                    detailDataListener.onListSuccess(pageNo, null);
                }
            }
        });
    }

    /**
     * Maps the four page-type labels to the codes "0", "1", "3" and "2"; any other label gives "",
     * which is still sent as articleType because the caller only checks that pageType is
     * non-empty.
     */
    private String getArticleType(String pageType) {
        String typeName = "";
        if ("动态".equals(pageType)) {
            typeName = "0";
        } else if ("文章".equals(pageType)) {
            typeName = "1";
        } else if ("视频".equals(pageType)) {
            typeName = "3";
        } else if ("图集".equals(pageType)) {
            typeName = "2";
        }
        return typeName;
    }

    /**
     * Stores the page, then keeps only docids that are non-empty and not the literal text "null".
     * Example: items with docids "a", "" and "b" give ["a", "b"] and a view-count request; if no
     * item has a usable docid, the page is delivered at once without counts.
     */
    private void handlerList(final int pageNo, List<DynamicInfo> results) {
        queryPvUvIds = new ArrayList<>();
        this.results = results;
        if (results != null && results.size() > 0) {
            for (int k = 0; k < results.size(); k++) {
                String docid = results.get(k).getDocid();
                if (!TextUtils.isEmpty(docid) && !"null".equals(docid)) {
                    queryPvUvIds.add(docid);
                }
            }
        }

        if (queryPvUvIds.size() == 0) {
            if (detailDataListener != null) {
                detailDataListener.onListSuccess(pageNo, results);
            }
        } else {
            queryViewCount(pageNo);
        }
    }

    /**
     * Whatever the count request returns, the page is always delivered through onListSuccess; only
     * the view counts on its items differ.
     */
    private void queryViewCount(final int pageNo) {
        String url = Api.queryPvUvNumBatch();
        Map<String, String> header = new HashMap<>();
        header.put("token", "TOKEN");
        // The map carries the token and the comma-joined docids under beCountIds.
        String ids = buildIds();
        Log.e("TAG", "ids ---- " + ids);
        header.put("beCountIds", ids);
        // buildIds returns "" when there are no ids, so this branch delivers the page without a
        // network call.
        if (TextUtils.isEmpty(ids)) {
            if (detailDataListener != null) {
                detailDataListener.onListSuccess(pageNo, results);
            }
        } else {
            DefaultHttpManager.getInstance().callForStringData(1, url, header, new DefaultHttpCallback<String>() {
                @Override
                public void handleResponse(String s) {
                    Log.d("TAG", "pv uv: " + s);
                    JSONObject object = JSON.parseObject(s);
                    if (object != null) {
                        int code = object.getInteger("code");
                        // Counts are applied only when code is 0, but the page is delivered after
                        // the check either way.
                        if (code == 0) {
                            JSONObject data = object.getJSONObject("data");
                            setViewCount(data);
                        }

                        if (detailDataListener != null) {
                            detailDataListener.onListSuccess(pageNo, results);
                        }
                    } else {
                        Log.e("TAG", "query pv uv failed ");
                        if (detailDataListener != null) {
                            detailDataListener.onListSuccess(pageNo, results);
                        }
                    }
                }

                @Override
                public void onResponseError(Throwable throwable) {
                    Log.e("TAG", "query pv uv error:" + throwable.getMessage());
                    throwable.printStackTrace();
                    if (detailDataListener != null) {
                        detailDataListener.onListSuccess(pageNo, results);
                    }
                }
            });
        }
    }

    /**
     * Walks results rather than queryPvUvIds so that each count lands on the item with the
     * matching docid. Example: pvResults {"a": 5} sets viewCount 5 on the item whose docid is "a";
     * items whose docid is not a key keep their current count. Nothing is done when queryPvUvIds
     * is empty or pvResults has no entries.
     */
    public void setViewCount(JSONObject data) {
        if (queryPvUvIds != null && queryPvUvIds.size() > 0) {
            JSONObject pvResults = data.getJSONObject("pvResults");
            if (!pvResults.isEmpty()) {
                // match counts by docid, since items without a docid are not in queryPvUvIds
                for (int k = 0; k < results.size(); k++) {
                    DynamicInfo info = results.get(k);
                    String docid = info.getDocid();
                    if (docid != null && pvResults.containsKey(docid)) {
                        int pv = pvResults.getInteger(docid);
                        info.setViewCount(pv);
                        results.set(k, info);
                    }
                }
            }
        }
    }

    /**
     * Joins the ids with commas. Example: ["a", "b"] builds "a,b," and returns "a,b".
     */
    private String buildIds() {
        StringBuilder ids = new StringBuilder();
        if (queryPvUvIds != null && queryPvUvIds.size() > 0) {
            for (String id : queryPvUvIds) {
                ids.append(id);
                ids.append(",");
            }
        } else {
            // The lone comma gives the substring below a character to remove, so an empty id list
            // returns "" instead of throwing.
            ids.append(",");
        }
        String result = ids.toString();
        // Drops the trailing comma left by the loop.
        result = result.substring(0, result.length() - 1);
        return result;
    }

    /**
     * Asks whether the current user follows fansId; the reply is reported as a status query by
     * passing false as the first flag.
     */
    public void queryFocus() {
        String url = Api.queryColorfulFansAttentionStatus();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fansId", IService.getService(IUserData.class).getUserId());
        jsonObject.put("companyId", OnAirConsts.COMPANY_ID);
        jsonObject.put("attentionFansId", fansId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + jsonObject.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "/queryColorfulFansAttentionStatus: " + response);
                JSONObject object = JSON.parseObject(response);
                if (object != null) {
                    int code = object.getInteger("code");
                    // A non-zero code produces no callback, and network errors below only log, so
                    // a failed status query leaves the listener unaware.
                    if (code == 0) {
                        JSONObject data = object.getJSONObject("data");
                        // A code-0 reply with null data means the account is not followed.
                        if (data == null) {
                            updateFocusStatus(false, false);
                        } else {
                            // 已关注
                            updateFocusStatus(false, true);
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
            }
        });
    }

    /**
     * The first flag tells the listener whether the status comes from a follow or unfollow action
     * (true) or from queryFocus (false); the second tells whether the account is now followed.
     */
    private void updateFocusStatus(boolean isCancelFocus, boolean hasFocus) {
        if (detailDataListener != null) {
            detailDataListener.focusStatus(isCancelFocus, hasFocus);
        }
    }

    /**
     * Follows fansId; code 0 reports focusStatus(true, true), while any other reply or a network
     * error calls focusFail.
     */
    public void addFocus() {
        String url = CommonApi.attention();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fansId", IService.getService(IUserData.class).getUserId());
        jsonObject.put("companyId", OnAirConsts.COMPANY_ID);
        jsonObject.put("attentionFansId", fansId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + jsonObject.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                Log.d("TAG", "/queryColorfulFansAttentionStatus: " + s);
                JSONObject object = JSON.parseObject(s);
                if (object != null && object.getInteger("code") == 0) {
                    // 已关注
                    updateFocusStatus(true, true);
                } else {
                    if (detailDataListener != null) {
                        detailDataListener.focusFail();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
                if (detailDataListener != null) {
                    detailDataListener.focusFail();
                }
            }
        });
    }

    /**
     * Unfollows fansId; success needs code 0 and data equal to 1, which reports focusStatus(true,
     * false). Anything else, including a network error, calls cancelFocusFail.
     */
    public void cancelFocus() {
        String url = CommonApi.unsubscribe();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fansId", IService.getService(IUserData.class).getUserId());
        jsonObject.put("companyId", OnAirConsts.COMPANY_ID);
        jsonObject.put("attentionFansId", fansId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + jsonObject.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                Log.d("TAG", "/queryColorfulFansAttentionStatus: " + s);
                JSONObject object = JSON.parseObject(s);
                if (object != null && object.getInteger("code") == 0) {
                    int data = object.getInteger("data");
                    if (data == 1) {
                        updateFocusStatus(true, false);
                    } else {
                        if (detailDataListener != null) {
                            detailDataListener.cancelFocusFail();
                        }
                    }
                } else {
                    if (detailDataListener != null) {
                        detailDataListener.cancelFocusFail();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
                if (detailDataListener != null) {
                    detailDataListener.cancelFocusFail();
                }
            }
        });
    }

    /**
     * Failures are not reported uniformly: the content list signals failure with a null list in
     * onListSuccess, and queryFocus has no failure callback at all.
     */
    public interface DetailDataListener {
        void onDetailInfoSuccess(MediaFansInfo data);

        void onDetailInfoFail();

        void onListSuccess(int pageNo, List<DynamicInfo> results);

        void focusStatus(boolean isCancelFocus, boolean hasFocus);

        void focusFail();

        void cancelFocusFail();
    }
}
