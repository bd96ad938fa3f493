/*
 * Loads paged note lists from the server, adds like counts, and passes the result to a single
 * onServiceDataListener. initData or queryMyUgc requests one page, and a parsed success goes to
 * handleSuccess. handleSuccess stores that page's models and their doc ids in shared fields.
 * Unless the page is empty, it then chains a batch like-count request through queryLikeNum.
 * setLikeCount writes the counts into showModels by position, and onSuccess delivers that list.
 * Each response rebuilds showModels and noteIds, so requests that overlap on one instance share
 * these fields.
 */
package com.evterio.ugc.list;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.ugc.model.NoteList;
import com.evterio.ugc.model.NotesResult;
import com.evterio.ugc.model.UgcModel;
import com.evterio.ugc.network.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UgcFragmentApi {
    private static final String TAG = "UgcFragmentApi";
    private String pageType;
    private onServiceDataListener listener;

    private List<UgcModel> showModels;
    private List<String> noteIds;

    /**
     * Page size sent as "pageNum" in both list requests.
     */
    private int pageCount = 10;


    public UgcFragmentApi(String pageType) {
        this.pageType = pageType;
    }

    public void initData( final int pageNo) {
        String url = Api.queryContentList(pageType);
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageCount));
        params.put("currentPage", String.valueOf(pageNo));
        // The "culture" page type is sent under the WordKeyTypeManger.PAGE_SOUCENAME mark; every
        // other type is sent as its own mark.
        if ("culture".equals(pageType)) {
            params.put("workMark", WordKeyTypeManger.PAGE_SOUCENAME);
        } else {
            params.put("workMark", pageType);
        }
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d(TAG, "queryContentList: " + data);
                NotesResult result = JSON.parseObject(data,NotesResult.class);
                // A non-zero code, or a body that parses to null, is reported through onSuccess
                // with a null list rather than through onFailed.
                if(result != null && result.getCode() == 0){
                    handleSuccess(pageNo,result.getData());
                }else {
                    if(listener != null){
                        //没有更多
                        listener.onSuccess(pageNo,null);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {

                if(listener != null){
                    listener.onFailed(pageNo,e.getMessage());
                }

                Log.e(TAG,String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
        });

    }

    /**
     * Replaces the shared showModels and noteIds with this page's results. noteIds keeps the same
     * order as showModels, which setLikeCount relies on.
     */
    private void handleSuccess(int pageNo,NoteList noteList){

        showModels = new ArrayList<>();
        noteIds = new ArrayList<>();
        List<UgcModel> models = (noteList.getResults() == null) ? null : noteList.getResults();
        if(models != null && models.size() > 0){
            for (UgcModel model : models){
                noteIds.add(model.getDocid());
            }
            showModels = models;
        }
        // Empty page: page 1 always gets the empty list. On a later page, the listener gets the
        // empty list if more pages remain, or null if there are none. No like-count request is
        // made in either case.
        if(noteIds.size() == 0 && listener != null){
            if(listener != null){
                if(pageNo == 1){
                   listener.onSuccess(pageNo,showModels);
               }else{
                   if(handleHasMore(noteList)){
                       listener.onSuccess(pageNo,showModels);
                   }else {
                       listener.onSuccess(pageNo,null);
                   }
               }
            }
            return;
        }
        // A page with results moves on to fetch like counts, and delivery happens only after that
        // request finishes.
        queryLikeNum(pageNo,noteList);
    }

    /**
     * Joins the ids with commas, for example ["a","b"] becomes "a,b," and then "a,b" once the
     * trailing comma is cut.
     */
    private String buildIds(){
        StringBuilder sb = new StringBuilder();
        if(noteIds != null && noteIds.size() > 0){
            for (String id : noteIds){
                sb.append(id).append(",");
            }
        }else{
            sb.append(",");
        }
        // Drops the last character, which is always the trailing comma added above.
        return sb.toString().substring(0,sb.toString().length() - 1);
    }

    private void queryLikeNum(final int pageNo, final NoteList noteList){
        String url = Api.querySupportNumBatch();
        Map<String, String> params = new HashMap<>();
        params.put("beCountIds",buildIds());
        params.put("token","TOKEN");
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "querySupportNumBatch data:" + data);
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    Integer code = jsonObject.getInteger("code");
                    if (code == 0) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        setLikeCount(pageNo,dataObject,noteList);
                    }
                } else {
                    Log.e("TAG", "query pv uv failed ");
                }
                // Called whether or not counts were applied, so the list is always delivered even
                // when the count response is unusable.
                onSuccess(pageNo);
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", "querySupportNumBatch error:" + throwable.getMessage());
                // A failed count request still delivers the page, just without updated like
                // counts.
                onSuccess(pageNo);
            }
        });
    }

    /**
     * Looks up each doc id in the response object. Ids that are missing or null there keep their
     * existing like count.
     */
    public void setLikeCount(int pageNo,JSONObject dataObject,final NoteList noteList) {

        if(dataObject != null && noteIds != null && noteIds.size() > 0){
            for (int i = 0; i < noteIds.size(); i++) {
                Integer count = dataObject.getInteger(noteIds.get(i));
                if (count == null) {
                    continue;
                }
                // Position i is valid because handleSuccess filled noteIds from showModels in the
                // same order.
                UgcModel model = showModels.get(i);
                model.setLikeNum(count);
                showModels.set(i,model);
            }
        }
    }

    private void onSuccess(int pageNo){
        if(listener != null){
            listener.onSuccess(pageNo,showModels);
        }
    }

    /**
     * Example: currentPage 2, totalRecord 25, pageNum 10 gives totalPage 3, so the result is true;
     * on page 3 it becomes false.
     */
    private boolean handleHasMore(NoteList model){
        if(model == null){
            return false;
        }
        int currentPage = model.getCurrentPage();
        int totalRecord = model.getTotalRecord();
        int pageSize = model.getPageNum();
        int totalPage = 1;
        // When pageSize is zero or negative, totalPage stays 1 and the division is skipped.
        if(pageSize > 0){
            totalPage = getTotalPage(totalRecord,pageSize);
        }
        return currentPage < totalPage;
    }


    /**
     * Rounds up: 25 records at 10 per page gives 25/10+1 = 3, and 30 gives exactly 3. Fewer
     * records than one page size gives 1.
     */
    private int getTotalPage(int totalRecord,int pageSize){
        int totalPage = 1;
        if (totalRecord >= pageSize) {
            if (totalRecord % pageSize == 0)
                totalPage = totalRecord / pageSize;
            else
                totalPage = totalRecord / pageSize + 1;
        }
        return totalPage;
    }

    /**
     * Fetches the user's own notes from a separate endpoint with a fixed "workMarks" value. The
     * response is handled exactly as in initData.
     */
    public void queryMyUgc(final int pageNo){
        String url = Api.queryByUserIdUGC();
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageCount));
        params.put("currentPage", String.valueOf(pageNo));
        params.put("workMarks", "报料");
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d(TAG, "queryContentList: " + data);
                NotesResult result = JSON.parseObject(data,NotesResult.class);
                if(result != null && result.getCode() == 0){
                    handleSuccess(pageNo,result.getData());
                }else {
                    if(listener != null){
                        //没有更多
                        listener.onSuccess(pageNo,null);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {

                if(listener != null){
                    listener.onFailed(pageNo,e.getMessage());
                }

                Log.e(TAG,String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
        });
    }

    public void setListener(onServiceDataListener listener){
        this.listener = listener;
    }


    /**
     * onSuccess may receive a null list when there is no usable data, and onFailed receives the
     * error message from a transport failure.
     */
    public interface onServiceDataListener{
        void onSuccess(int pageNo,List<UgcModel> models);
        void onFailed(int pageNo,String msg);
    }
}
