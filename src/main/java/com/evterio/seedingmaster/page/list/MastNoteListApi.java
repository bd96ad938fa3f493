/*
 * Builds a paged query for one anchor post type, posts it, and wraps each returned post in a
 * type-1 show model. It then sends the page's post ids in a second request for like counts and
 * merges them before calling the listener. queryPost4page starts the flow, and handleSuccess(int,
 * List) fills the shared noteIds and showModels fields. queryLikeNum and setLikeCount read those
 * fields, and handleSuccess(int) hands showModels to the listener. Error callbacks and non-zero
 * codes still end in a listener call when one is set.
 */
package com.evterio.seedingmaster.page.list;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.evterio.base.business.ModuleTypeManger;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.seedingmaster.model.PostsResult;
import com.evterio.seedingmaster.model.SeedingMasterShowModel;
import com.evterio.seedingmaster.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads one page of posts, then fetches their like counts in a second request before notifying the
 * listener. The noteIds and showModels fields hold the page being handled, and each like-count
 * reply puts its own page back into them before using them.
 */
public class MastNoteListApi {

    private MastNoteListener listener;
    private List<String> noteIds;
    private List<SeedingMasterShowModel> showModels;

    public void queryPost4page(int pageNo,String anchorPostType) {
        String url = Api.queryPost4page();
        JSONObject params = new JSONObject();
        // pageNum is a fixed 10 and currentPage is the requested page; the list fragment passes
        // its page index here unchanged.
        params.put("pageNum", 10);
        params.put("currentPage", pageNo);
        //分类
        JSONObject conditionParam = new JSONObject();
        //查询条件 明确类型： type : ModuleTypeManger.getWordType("主播")
        conditionParam.put("type",ModuleTypeManger.getWordType("主播"));
        conditionParam.put("isCache","yes");
        conditionParam.put("status",1);
        // anchorPostType is sent as given; the list fragment passes the module name from its
        // arguments.
        conditionParam.put("anchorPostType",anchorPostType);
        params.put("conditionParam", conditionParam);
        params.put("sort", "a");
        // "a" 占位后替换为排序对象
        String paramsStr = JSON.toJSONStringZ(params, SerializeConfig.getGlobalInstance(), SerializerFeature.QuoteFieldNames);
        // The replace acts on every quoted "a" in the serialized text, so the result has sort set
        // to {isTop:-1, ctime_Long:-1} only while no other value in params serializes to exactly
        // "a", such as an anchorPostType of "a".
        paramsStr = paramsStr.replace("\"a\"", "{\"isTop\":-1,\"ctime_Long\":-1}");
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + paramsStr);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, paramsStr, new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "queryAppModule4page: " + response);
                PostsResult postsResult = JSON.parseObject(response, PostsResult.class);
                // A null parse or any non-zero code is handled like a failed request:
                // handleSuccess gets null, and a set listener receives an empty list for this
                // page.
                if (postsResult != null && postsResult.getCode() == 0) {
                    List<PostModel> postModels = postsResult.getData();
                    handleSuccess(pageNo, postModels);
                } else {
                    handleSuccess(pageNo, null);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", String.valueOf(e.getMessage()));
                e.printStackTrace();
                handleSuccess(pageNo, null);
            }
        });
    }

    /**
     * Rebuilds both shared lists from scratch so that index i of noteIds holds the id of the post
     * at index i of showModels; setLikeCount depends on that pairing.
     */
    private void handleSuccess(int pageNo, List<PostModel> postModels) {
        showModels = new ArrayList<>();
        noteIds = new ArrayList<>();
        if (postModels != null && postModels.size() > 0) {
            for (PostModel postModel : postModels) {
                SeedingMasterShowModel model = new SeedingMasterShowModel();
                model.setType(1);
                model.setPostModel(postModel);
                showModels.add(model);
                noteIds.add(postModel.getPostId());
            }
        }

        // An empty page goes straight to the listener with no like request; without a listener the
        // code falls through to queryLikeNum instead.
        if (noteIds.size() == 0) {
            if (listener != null) {
                listener.onSuccess(pageNo, showModels);
                return;
            }
        }
        queryLikeNum(pageNo);
    }

    /**
     * Joins noteIds with commas and cuts the last character, e.g. ["7","9"] gives "7,9," and then
     * "7,9"; with no ids, the lone comma is what the cut removes.
     */
    private String buildIds() {
        StringBuilder sb = new StringBuilder();
        if (noteIds != null && noteIds.size() > 0) {
            for (String s : noteIds) {
                sb.append(s);
                sb.append(",");
            }
        } else {
            sb.append(",");
        }

        return sb.toString().substring(0, sb.toString().length() - 1);
    }

    private void queryLikeNum(int pageNo) {
        // These locals pin the page being counted. If another page loads before this reply
        // arrives, its handleSuccess replaces the fields, and without the restore below the counts
        // would land on that other page's models.
        final List<String> pageIds = noteIds;
        final List<SeedingMasterShowModel> pageModels = showModels;
        String url = Api.querySupportNumBatch();
        Map<String, String> params = new HashMap<>();
        //beCountIds 帖子Id
        params.put("beCountIds", buildIds());
        params.put("token", "TOKEN");
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "querySupportNumBatch data:" + data);
                noteIds = pageIds;
                showModels = pageModels;
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    if (0 == code) {
                        JSONObject result = jsonObject.getJSONObject("data");
                        // The data object maps each post id to its like count; setLikeCount looks
                        // up every id in noteIds in it.
                        setLikeCount(pageNo, result);
                    }
                } else {
                    Log.e("TAG", "query pv uv failed ");
                }
                // Runs whether or not the code was 0, so a rejected count request still delivers
                // the page with the like numbers the posts came with.
                handleSuccess(pageNo);
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", "querySupportNumBatch error:" + e.getMessage());
                noteIds = pageIds;
                showModels = pageModels;
                // A failed count request also delivers the restored page without changing any like
                // number.
                handleSuccess(pageNo);
            }
        });
    }


    /**
     * Overwrites each post's like count with the value keyed by its post id (a post missing from
     * the reply keeps its own), walking noteIds and showModels by the same index.
     */
    public void setLikeCount(int pageNo, JSONObject jsonObject) {
        if (noteIds != null && noteIds.size() > 0) {
            for (int i = 0; i < noteIds.size(); i++) {
                Integer likeCount = jsonObject != null ? jsonObject.getInteger(noteIds.get(i)) : null;
                SeedingMasterShowModel model = showModels.get(i);
                PostModel postModel = model.getPostModel();
                if (likeCount != null) {
                    postModel.setLikeNum(likeCount);
                }
                model.setPostModel(postModel);
                showModels.set(i, model);
            }
        }
    }

    /**
     * Delivers whatever showModels holds at this point, which the like-count callbacks have just
     * set back to their own page.
     */
    private void handleSuccess(int pageNo) {
        if (listener != null) {
            listener.onSuccess(pageNo, showModels);
        }
    }


    public void setListener(MastNoteListener listener) {
        this.listener = listener;
    }

    public interface MastNoteListener {
        public void onSuccess(int pageNo, List<SeedingMasterShowModel> models);
    }

}
