/*
 * Loads one page of posts for a label and fills in their like counts before reporting to a
 * listener. On a successful response, queryPost4page hands the page to preparedIds, which collects
 * the post ids in list order. checkLikeNum then sends those ids, comma-joined, to the batch
 * like-count endpoint, and setLikeCount copies each returned count onto the post at the same
 * index. The id list is instance state reused across pages. Results reach the listener through
 * onSuccess or onError along with the page number; if no listener is set, they are dropped.
 */
package com.evterio.seedingmaster.page.masterdetail;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.evterio.base.business.model.ModuleModel;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.seedingmaster.model.LabelNoteListResult;
import com.evterio.seedingmaster.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * 描述：达人详情请求接口
 */

public class MasterDetailApi {

    /**
     * The label id is sent as labelId in each page query.
     */
    private String id;

    private MasterNoteListener listener;

    /**
     * Holds the ids of the most recently received page, in the same order as that page's post
     * list; setLikeCount depends on this order to match counts to posts.
     */
    private List<String> noteIds;

    public MasterDetailApi(String id) {
        this.id = id;
    }

    /**
     * 查询知识
     */
    public void queryPost4page(final int pageNo) {
        String url = Api.queryPost4page();
        JSONObject object = new JSONObject();
        // pageNum is the page size of 10, and currentPage is the page number the caller passed in.
        object.put("currentPage", pageNo);
        object.put("pageNum", 10);
        object.put("labelId", id);
        JSONObject sort = new JSONObject();
        // Two sort keys are sent, isTop and then ctime_Long, each with the value -1.
        sort.put("isTop", -1);
        sort.put("ctime_Long", -1);
        object.put("sort", sort);
        JSONObject conditionParam = new JSONObject();
        // The query asks only for posts matching isCache "yes" and status 1.
        conditionParam.put("isCache", "yes");
        conditionParam.put("status", 1);
        object.put("conditionParam", conditionParam);
        // Serializes the query with quoted field names to form the JSON request body.
        String data = JSON.toJSONStringZ(object, SerializeConfig.getGlobalInstance(), SerializerFeature.QuoteFieldNames);

        Log.d("http", "url: " + url);
        Log.d("http", "params: " + object.toString());

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, data, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                Log.d("TAG", "api/xy/app/v1/queryPostByModuleId: " + s);
                LabelNoteListResult result = JSON.parseObject(s, LabelNoteListResult.class);
                // A null parse result, or any code other than 0, reports onError for this page.
                if (result != null && result.getCode() == 0) {
                    preparedIds(pageNo, result.getData());
                } else {
                    handleError(pageNo);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
                handleError(pageNo);
            }
        });

    }

    private void preparedIds(final int pageNo, final List<PostModel> noteList) {
        // One list is reused across requests, so the previous page's ids are cleared first.
        if (noteIds == null) {
            noteIds = new ArrayList<>();
        } else {
            noteIds.clear();
        }
        if (noteList != null && noteList.size() > 0) {
            for (PostModel model : noteList) {
                noteIds.add(model.getPostId());
            }
        }
        // A page with no post ids skips the like-count call and passes the list to the listener as
        // received, even if it is null or empty.
        if (noteIds.size() == 0 && listener != null) {
            listener.onSuccess(pageNo, noteList);
        } else {
            checkLikeNum(pageNo, noteList);
        }
    }

    /**
     * Joins the ids with commas; for example, ["a","b"] builds "a,b," and the last character is
     * cut to give "a,b". With no ids, a lone comma is appended so the cut still has a character to
     * remove.
     */
    private String buildIds() {
        StringBuilder stringBuilder = new StringBuilder();
        if (noteIds != null && noteIds.size() > 0) {
            for (String str : noteIds) {
                stringBuilder.append(str);
                stringBuilder.append(",");
            }
        } else {
            stringBuilder.append(",");
        }
        return stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
    }

    private void checkLikeNum(final int pageNo, final List<PostModel> postModels) {
        // This page's ids are copied before the request so the callback can restore them into
        // noteIds.
        final List<String> pageIds = new ArrayList<>(noteIds);
        String url = Api.querySupportNumBatch();
        Map<String, String> params = new HashMap<>();
        // beCountIds is built now, while noteIds still holds this page's ids.
        params.put("beCountIds", buildIds());
        params.put("token", "TOKEN");
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String s) {
                Log.d("TAG", "querySupportNumBatch data:" + s);
                JSONObject result = JSON.parseObject(s);
                if (result != null) {
                    // A non-zero code delivers the posts with the like counts they came with.
                    int code = result.getInteger("code");
                    if (code == 0) {
                        JSONObject data = result.getJSONObject("data");
                        // A later page may have refilled noteIds meanwhile; this page's ids go back.
                        noteIds = pageIds;
                        setLikeCount(pageNo, data, postModels);
                    } else {
                        handleSuccess(pageNo, postModels);
                    }
                } else {
                    Log.e("TAG", "query pv uv failed ");
                    // A null parse result, like a network error, calls onSuccess with a null list
                    // rather than onError.
                    handleSuccess(pageNo, null);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", "querySupportNumBatch error:" + throwable.getMessage());
                handleSuccess(pageNo, null);
            }
        });
    }

    /**
     * For each index i, looks up data by noteIds[i] and sets that count on postModels[i]. An id
     * missing from data, or a null data object, leaves that post's like count unchanged; for
     * example, ids ["a","b"] with data {"a":5} give post 0 a count of 5, and post 1 keeps its old
     * value.
     */
    private void setLikeCount(final int pageNo, JSONObject data, List<PostModel> postModels) {
        if (noteIds != null && noteIds.size() > 0) {
            for (int i = 0; i < noteIds.size(); i++) {
                Integer count = data != null ? data.getInteger(noteIds.get(i)) : null;
                PostModel postModel = postModels.get(i);
                if (count != null) {
                    postModel.setLikeNum(count);
                }
                postModels.set(i, postModel);
            }
        }
        handleSuccess(pageNo, postModels);
    }

    private void handleError(final int pageNo) {
        if (listener != null) {
            listener.onError(pageNo);
        }
    }

    private void handleSuccess(final int pageNo, List<PostModel> postModels) {
        if (listener != null) {
            listener.onSuccess(pageNo, postModels);
        }
    }

    /**
     * The list passed to onSuccess may be null after a failed like-count query.
     */
    public interface MasterNoteListener {

        void onSuccess(int pageNo, List<PostModel> postModels);

        void onError(int pageNo);

        void onDetail(ModuleModel moduleModel);
    }

    public void setListener(MasterNoteListener listener) {
        this.listener = listener;
    }
}
