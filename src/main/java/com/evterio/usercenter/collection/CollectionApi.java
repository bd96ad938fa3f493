/*
 * Fetches one page of the user's records of a given type and hands it to whichever listeners are
 * set. queryCollectionList posts the user id, type and paging, and parses the reply into
 * CollectionModel rows with UtilsTools.pageResults. Success and failure both go through deliver.
 * The two listener kinds are independent fields with overloaded setters; when both are set, both
 * get the same page number and list.
 */
package com.evterio.usercenter.collection;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.UtilsTools;
import com.evterio.usercenter.model.CollectionModel;
import com.evterio.usercenter.network.Api;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the user's records of one kind: collected items, browse history or followed masters.
 * The type is the record kind the server stores (beFollowedType). A page holds PAGE_SIZE rows, as
 * the lists' paging expects; a failed request is reported as a null page.
 */
public class CollectionApi {

    /**
     * Values for the type argument of queryCollectionList, sent unchanged in the "type" field.
     */
    public static final String TYPE_NEWS = "collection";
    public static final String TYPE_BROWSE = "browse";
    public static final String TYPE_PEOPLE = "fans";

    private static final int PAGE_SIZE = 10;

    public interface CollectionRequestListener {
        void completion(int pageNo, ArrayList<CollectionModel> val);
    }

    public interface CollectionListener {
        void onSuccess(int page, ArrayList<CollectionModel> datas);
    }

    private CollectionRequestListener requestListener;
    private CollectionListener listener;

    /**
     * The two overloads differ only in parameter type, and both interfaces take (int, ArrayList).
     * A lambda or a null argument is therefore ambiguous and needs a cast.
     */
    public void setListener(CollectionRequestListener requestListener) {
        this.requestListener = requestListener;
    }

    public void setListener(CollectionListener listener) {
        this.listener = listener;
    }

    public void queryCollectionList(final int page, String type) {
        JSONObject params = new JSONObject();
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("type", type);
        params.put("currentPage", page);
        params.put("pageNum", PAGE_SIZE);
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.queryCollectionList(), params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                List<CollectionModel> results = UtilsTools.pageResults(response, CollectionModel.class);
                // Copied into an ArrayList because the listeners take that type. A null parse
                // result stays null, so listeners see it just as they see a failed request.
                deliver(page, results == null ? null : new ArrayList<>(results));
            }

            @Override
            public void onResponseError(Throwable e) {
                deliver(page, null);
            }
        });
    }

    /**
     * The page echoed here is the one requested, so a caller with several pages in flight can tell
     * the replies apart; nothing orders them.
     */
    private void deliver(int page, ArrayList<CollectionModel> list) {
        if (requestListener != null) {
            requestListener.completion(page, list);
        }
        if (listener != null) {
            listener.onSuccess(page, list);
        }
    }
}
