/*
 * Loads one channel's feed as a list of typed Model rows through three chained requests: the
 * module configuration for the channel's page, the data for a batch of those modules, and then a
 * batch of view counts keyed by ids. requestData starts the chain and resets paging on page 1.
 * Later pages either continue with the next batch of up to five configured modules or, once every
 * module has been covered, re-query only the last module if its type supports further pages. Each
 * module's response is routed by its configured type to a parser that appends Model rows plus
 * matching view-count ids, and updateConfig moves that module's next page number and the shared
 * hasMore flag. Results go back through GetDataListener: loadFailed on a missing channel, an empty
 * or non-zero-code response or exhausted paging, and loadSucceeded once rows are built, even when
 * the view-count lookup fails.
 */
package com.evterio.news.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.utils.YSLoggerUtil;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.model.ArticleListResult;
import com.evterio.news.model.ArticlesListInfo;
import com.evterio.news.model.BannerResult;
import com.evterio.news.model.BigPicsLiveResult;
import com.evterio.news.model.BigPicsTopicResult;
import com.evterio.news.model.CustomPicResult;
import com.evterio.news.model.H5LinkInfo;
import com.evterio.news.model.H5LinkResult;
import com.evterio.news.model.HoriPicsLiveResult;
import com.evterio.news.model.HoriPicsTopicResult;
import com.evterio.news.model.LeftTextRightPicResult;
import com.evterio.news.model.ListConfigModel;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.MediaNumInfo;
import com.evterio.news.model.MediaNumResult;
import com.evterio.news.model.Model;
import com.evterio.news.model.NewBannerInfo;
import com.evterio.news.model.NewBannerResult;
import com.evterio.news.model.PicsCollectionInfo;
import com.evterio.news.model.PicsCollectionResult;
import com.evterio.news.model.ScrollNoticeArticleResult;
import com.evterio.news.model.ScrollNoticeTextResult;
import com.evterio.news.model.ShortVideoResult;
import com.evterio.news.model.SmallPicsLiveResult;
import com.evterio.news.model.SmallPicsTopicResult;
import com.evterio.news.model.SomePicsResult;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance keeps the paging state of a single channel across calls, so the same instance must
 * be reused for page 1 and the pages after it. Its fields are rewritten by the asynchronous
 * callbacks of the previous request.
 */
public class CommonListApi {
    private static final String TAG = CommonListApi.class.getSimpleName();
    /**
     * Page size sent for every module in the modules parameter, as the third field of each
     * "id_pNo_10" entry.
     */
    private static final String pageCount = "10";
    /**
     * Largest number of modules requested in one data call when the configuration holds more than
     * one module.
     */
    private static final int QUERY_MODEL_COUNT_ONCE = 5;
    /**
     * Rows built for the current page only; parserListData replaces this list on every data
     * response, and it is the list handed to loadSucceeded.
     */
    private ArrayList<Model> models;
    private GetDataListener listener;
    private ChannelItem channelItem;
    /**
     * Module configuration of the channel's page, in server order. Each entry's pNo holds the next
     * page to ask for, and its position is its index in this list, which updateConfig uses to
     * write it back.
     */
    private List<ListConfigModel> listConfigs;
    /**
     * Raw text of the last non-empty configuration response. When a new response is identical, the
     * parsed listConfigs, including their advanced pNo values, are reused instead of being parsed
     * again.
     */
    private String preConfigString = "";
    /**
     * Whether another page may be loaded. It is reset to true on page 1 and then overwritten by
     * updateConfig for each paged module in list order, so the last such module processed decides
     * its value.
     */
    private boolean hasMore = true;
    /**
     * Index of the first module of the next batch of five; advanced together with endModel in
     * queryDataList.
     */
    private int startModel = 0;
    /**
     * Exclusive end index of the modules already requested. When it reaches listConfigs.size(),
     * later pages query only the last module.
     */
    private int endModel = 0;
    /**
     * View-count ids, kept index-aligned with models: every parser that appends a row appends
     * exactly one id, so id i belongs to row i in setViewCount.
     */
    private List<String> queryPvUvIds;
    //是否是第一个Tab
    private boolean isFirstTab;

    public CommonListApi(ChannelItem channelItem) {
        this.channelItem = channelItem;
        // Nothing in this class sets this to false, so every page-1 request resets each module's
        // pNo to 1.
        this.isFirstTab = true;
    }

    /**
     * The listener receives every result; with no listener set, results are dropped silently.
     */
    public void setListener(GetDataListener listener) {
        this.listener = listener;
    }

    /**
     * Page 1 fetches the configuration again and restarts the batch windows. Any other page works
     * from the stored configuration. For example, with 12 modules, page 1 requests modules 0-4,
     * page 2 requests 5-9, page 3 requests 10-11, and page 4 onward requests only module 11,
     * provided its type can keep loading.
     */
    public void requestData(final int pageNo) {
        // Both window indexes must go back to 0 before queryModelsConfig, because queryDataList
        // computes the first batch from startModel.
        if (pageNo == 1) {//页码等于1，重新查询
            hasMore = true;
            endModel = 0;
            startModel = 0;
            queryModelsConfig(pageNo);
        } else {
            // hasMore was set false by updateConfig once the last module reported its final page;
            // after that, each later page fails at once without a request.
            if (hasMore) {
                //判断模块是否查询完毕
                if (listConfigs != null && endModel < listConfigs.size()) {
                    //未查询完毕
                    queryDataList(pageNo, listConfigs);
                    // The full list is passed, so queryDataList takes the windowed branch and
                    // starts at startModel.
                    return;
                }
                // A one-element list makes queryDataList take its single-module branch, which
                // requests index 0 of this list, the last configured module, without moving
                // startModel or endModel.
                List<ListConfigModel> listConfigs1 = new ArrayList<>();
                //判断最后一个模块是不是是支持继续加载的，不是则不加载
                if (listConfigs != null && listConfigs.size() > 0) {
                    ListConfigModel listConfigModel = listConfigs.get(listConfigs.size() - 1);
                    // Only list-like module types can page on their own; for any other last module
                    // the feed ends here with loadFailed.
                    if (checkLastConfigCanLoad(listConfigModel)) {
                        listConfigs1.add(listConfigModel);
                        queryDataList(pageNo, listConfigs1);
                    } else {
                        if (listener != null) {
                            listener.loadFailed(pageNo);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.loadFailed(pageNo);
                    }
                }
            } else {
                if (listener != null) {
                    listener.loadFailed(pageNo);
                }
            }
        }
    }

    /**
     * 检测最后一个配置项是否可以上拉加载更多。
     *
     * @param listConfigModel
     * @return
     */
    private boolean checkLastConfigCanLoad(ListConfigModel listConfigModel) {
        if (listConfigModel == null) {
            return false;
        }
        // Two of the listed types are given as English words and the rest as Chinese labels; the
        // match is exact string equality, so a label with extra spaces or another spelling is not
        // treated as loadable.
        String type = listConfigModel.getType();
        if ("大图列表".equals(type)//大图列表
                || "左文右图".equals(type)//左文右图
                || "小视频播放".equals(type)
                || "图集".equals(type)//图集
                || "新版图集".equals(type)
                || "文章列表".equals(type)//文章列表
                || "小视频播放新".equals(type)//短视频播放新
                || "waterfallFlow".equals(type)) {//瀑布流
            return true;
        }
        return false;
    }

    /**
     * 获取导航下配置的模块
     *
     * @param pageNo
     */
    private void queryModelsConfig(final int pageNo) {
        // Without a channel there are no company, product or page ids to build the request from.
        if (channelItem == null) {
            if (listener != null) {
                listener.loadFailed(pageNo);
            }
            return;
        }
        // Logged with YSLoggerUtil.e, which at the error level also logs the full URL and
        // parameters.
        String url = Api.getModelsConfig(channelItem.getCompanyId(), channelItem.getProductId());
        YSLoggerUtil.e(TAG, "获取导航下配置的模块URL--->>>\n" + url);
        Map<String, String> param = new HashMap<>(2);
        String pageId = channelItem.getPageId();
        // An empty page id falls back to the channel's own _id; the data request in queryDataList
        // applies the same rule, so both calls address the same page.
        param.put("pageId", TextUtils.isEmpty(pageId) ? channelItem.get_id() : pageId);
        YSLoggerUtil.e(TAG, "获取导航下配置的模块Param--->>>\n" + param.toString());
        // The first argument 1 is passed through to DefaultHttpManager unchanged; this file sends
        // every one of its three requests the same way.
        DefaultHttpManager.getInstance().callForStringData(1, url, param, new DefaultHttpCallback<String>() {
            /**
             * 处理成功的响应
             *
             * @param result
             */
            @Override
            public void handleResponse(String result) {
                if (TextUtils.isEmpty(result)) {
                    if (listener != null) {
                        listener.loadFailed(pageNo);
                    }
                    return;
                }
                // An identical response skips parsing and goes straight to the data request with
                // the existing listConfigs; on page 1 their pNo values are then reset to 1 in
                // queryDataList.
                if (!preConfigString.equals(result)) {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    // Only code 0 counts as success; any other code, or text that does not parse
                    // to an object, ends in loadFailed.
                    if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                        YSLoggerUtil.e(TAG, "获取导航下配置的模块成功响应--->>>\n" + result);
                        //保存配置
                        JSONArray jsonArray = JsonUtils.safeParserJSONArrary(result, "data");
                        // listConfigs is replaced before the emptiness check, so a response with
                        // an empty data array leaves an empty configuration behind, and later
                        // pages then fail in requestData.
                        listConfigs = JSON.parseArray(jsonArray.toJSONString(), ListConfigModel.class);
                        if (listConfigs != null) {
                            if (!listConfigs.isEmpty()) {
                                // The text is remembered only for a non-empty configuration, so an
                                // empty result is parsed again on the next call.
                                preConfigString = result;
                                queryDataList(pageNo, listConfigs);
                            } else {
                                if (listener != null) {
                                    listener.loadFailed(pageNo);
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.loadFailed(pageNo);
                            }
                        }
                    } else {
                        YSLoggerUtil.e(TAG, "获取导航下配置的模块失败响应--->>>\n" + result);
                        if (listener != null) {
                            listener.loadFailed(pageNo);
                        }
                    }
                } else {
                    // Reached only when the text equals a previously stored non-empty response, so
                    // listConfigs is non-empty here.
                    queryDataList(pageNo, listConfigs);
                }
            }

            /**
             * 处理响应失败
             *
             * @param e
             */
            @Override
            public void onResponseError(Throwable e) {
                YSLoggerUtil.e(TAG, "获取导航下配置的模块错误响应--->>>" + e.getMessage());
                if (listener != null) {
                    listener.loadFailed(pageNo);
                }
            }
        });
    }

    /**
     * 查询每个模块的数据
     *
     * @param pageNo
     * @param listConfigs
     */
    private void queryDataList(final int pageNo, List<ListConfigModel> listConfigs) {
        // Builds the modules parameter for one data request as comma-separated "id_pNo_pageCount"
        // entries. For example, two modules with ids a and b, both on page 1, give
        // "a_1_10,b_1_10".
        StringBuilder url = new StringBuilder();
        String strModel = "";
        if (listConfigs != null && !listConfigs.isEmpty()) {
            int startIndex, endIndex;
            // A one-element list is either the whole configuration or the last module passed from
            // requestData; both cases request index 0.
            if (listConfigs.size() == 1) {
                //只有一个模块时，只查询该模块
                startIndex = 0;
                endIndex = 1;
                // This checks the stored configuration, not the parameter. A configuration of
                // exactly one module marks itself as fully covered, so the next page goes through
                // the last-module path in requestData.
                if (this.listConfigs.size() == 1) {
                    endModel = 1;
                }
            } else {
                //超过一个模块时，每次取QUERY_MODEL_COUNT_ONCE=5个模块进行查询
                startIndex = startModel;
                // The window is clamped to the list size. With 12 modules and startModel 10,
                // endIndex becomes 15 and is clamped to 12, so this batch holds two modules and
                // endModel becomes 12.
                endIndex = startIndex + QUERY_MODEL_COUNT_ONCE;
                if (endIndex > listConfigs.size()) {
                    endIndex = listConfigs.size();
                }
                // Both indexes are moved before the response arrives; a failed request does not
                // roll them back, so that batch is skipped on the next page.
                endModel = endIndex;
                startModel = endModel;
            }
            //遍历模块组装参数
            for (int i = startIndex; i < endIndex; i++) {
                ListConfigModel listConfigModel = listConfigs.get(i);
                url.append(listConfigModel.get_id());
                url.append("_");
                //如果第一个tab并且是第一页，则制定每个模块的pageNo为1
                if (pageNo == 1 && isFirstTab) {
                    // The reset changes the shared ListConfigModel object, so the stored
                    // configuration starts again from page 1 as well.
                    listConfigModel.setpNo(1);
                }
                // pNo is the next page for this module; updateConfig sets it from the previous
                // response.
                url.append("" + listConfigModel.getpNo());
                url.append("_");
                url.append(pageCount);
                url.append(",");
            }

            // When the window is empty, for example if startModel already equals the list size,
            // nothing has been appended and the request is not sent.
            if (TextUtils.isEmpty(url)) {
                if (listener != null) {
                    listener.loadFailed(pageNo);
                }
                return;
            }
            // Drops the trailing comma that the loop leaves after the last entry.
            strModel = url.toString().substring(0, url.length() - 1);
        }
        // If listConfigs is null or empty, strModel stays empty and the request is still sent with
        // an empty modules value.
        String url1 = Api.getDatas(channelItem.getCompanyId(), channelItem.getProductId());
        YSLoggerUtil.e(TAG, "获取模块下数据URL--->>>\n" + url1);
        Map<String, String> param = new HashMap<String, String>();
        // The server response's data object is keyed by each module's _id, which routeParserType
        // uses to find each module's part.
        param.put("modules", strModel);
        String pageId = channelItem.getPageId();
        param.put("pageId", TextUtils.isEmpty(pageId) ? channelItem.get_id() : pageId);
        YSLoggerUtil.e(TAG, "获取模块下数据Param--->>>\n" + param.toString());
        DefaultHttpManager.getInstance().callForStringData(1, url1, param, new DefaultHttpCallback<String>() {

            /**
             * 处理成功的响应
             *
             * @param result
             */
            @Override
            public void handleResponse(String result) {
                YSLoggerUtil.e(TAG, "获取模块下数据成功响应--->>>\n" + result);
                if (TextUtils.isEmpty(result)) {
                    if (listener != null) {
                        listener.loadFailed(pageNo);
                    }
                    return;
                }

                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {//表示请求成功
                    // Passed on even if the data key is absent; routeParserType calls toString on
                    // it for every configured module.
                    JSONObject object = jsonObject.getJSONObject("data");
                    parserListData(pageNo, object);
                } else {
                    YSLoggerUtil.e(TAG, "获取模块下数据失败响应--->>>\n" + result);
                    if (listener != null) {
                        listener.loadFailed(pageNo);
                    }
                }
            }

            /**
             * 处理响应失败
             *
             * @param e
             */
            @Override
            public void onResponseError(Throwable e) {
                YSLoggerUtil.e(TAG, "获取模块下数据错误响应--->>>" + e.getMessage());
                if (listener != null) {
                    listener.loadFailed(pageNo);
                }
            }
        });
    }

    /**
     * 解析模块对应的数据
     *
     * @param pageNo
     * @param object
     */
    private void parserListData(final int pageNo, JSONObject object) {
        // Fresh lists for every page, so the listener gets only this page's rows, and the ids stay
        // aligned with them from index 0.
        models = new ArrayList<>();
        queryPvUvIds = new ArrayList<>();
        if (listConfigs != null && !listConfigs.isEmpty()) {
            // Loops over the whole configuration rather than only the requested batch. Modules
            // outside the batch find nothing in the response, are skipped in routeParserType, and
            // keep their pNo.
            for (int i = 0; i < listConfigs.size(); i++) {
                ListConfigModel listConfigModel = listConfigs.get(i);
                //赋值位置
                listConfigModel.setPosition(i);
                // Rows are appended in configuration order, so the feed shows modules in the order
                // the server configured them.
                routeParserType(pageNo, models, listConfigModel, object, i);
            }
        }
        //查询pv uv数
        queryViewCount(pageNo);
    }

    /**
     * 查询pv uv数
     */
    private void queryViewCount(final int pageNo) {
        // Looks up view counts for this page's rows and then reports success. A failure here still
        // calls loadSucceeded, with the rows carrying no counts.
        String url = Api.queryPvUvNumBatch();
        Map<String, String> params = new HashMap<>();
        params.put("token", "TOKEN");
        // Comma-joined ids from buildIds; for example, two rows with ids x and y give "x,y".
        String ids = buildIds();
        Log.e("TAG", "ids ---- " + ids);
        params.put("beCountIds", ids);

        // No rows means no ids, so success is reported at once with the empty or partial list and
        // no count request is made.
        if (TextUtils.isEmpty(ids)) {
            if (listener != null) {
                listener.loadSucceeded(pageNo, models);
            }
            return;
        }

        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                Log.d("TAG", "pv uv: " + result);
                JSONObject response = JSON.parseObject(result);
                if (response != null) {
                    // Counts are applied only for code 0, but every parsed response, whatever its
                    // code, ends in loadSucceeded.
                    if (response.getInteger("code") == 0) {
                        JSONObject data = response.getJSONObject("data");
                        setViewCount(data);
                    }
                    if (listener != null) {
                        listener.loadSucceeded(pageNo, models);
                    }
                } else {
                    Log.e("TAG", "query pv uv failed ");
                    if (listener != null) {
                        listener.loadSucceeded(pageNo, models);
                    }
                }
            }

            // Network errors are treated like a missing count: the page is still delivered.
            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", "query pv uv error:" + e.getMessage());
                e.printStackTrace();
                if (listener != null) {
                    listener.loadSucceeded(pageNo, models);
                }
            }
        });
    }

    /**
     * 构造docId;
     */
    private String buildIds() {
        // Joins queryPvUvIds with commas. For an empty or null list, a lone comma is appended so
        // that the substring below leaves an empty string and does not fail on a negative length.
        StringBuilder url = new StringBuilder();

        String strMoudles = "";
        if (queryPvUvIds != null && queryPvUvIds.size() > 0) {
            for (String kid : queryPvUvIds) {
                url.append(kid);
                url.append(",");
            }
        } else {
            url.append(",");
        }

        // Removes the last character, which is always the comma appended after the last id or the
        // lone placeholder comma.
        strMoudles = url.toString().substring(0, url.toString().length() - 1);

        return strMoudles;
    }

    /**
     * 解析模块对应的数据
     *
     * @param pageNo
     * @param models
     * @param listConfigModel
     */
    private void routeParserType(final int pageNo, ArrayList<Model> models, ListConfigModel
            listConfigModel, JSONObject object, int i) {
        // Looks up this module's part of the data object by its _id; a module with no part in the
        // response produces no rows.
        JSONObject jsonObject = JsonUtils.safeParserJSONObject(object.toString(), listConfigs.get(i)
                .get_id());
        if (jsonObject == null) {
            return;
        }

        // Each type check is a separate if rather than else-if, but the labels are all different,
        // so at most one parser runs for a module.
        String type = listConfigModel.getType();
        if ("轮播图".equals(type)) {//轮播图
            parserBanner(listConfigModel, models, jsonObject);
        }

        if ("自定义图片".equals(type)) {//自定义图片
            parserCustomPic(listConfigModel, models, jsonObject);
        }

        if ("滚动公告区".equals(type)) {//滚动公告
            parserScrollNotice(listConfigModel, models, jsonObject);
        }

        if ("横版多图".equals(type)) {//横版多图
            parserHoriPics(listConfigModel, models, jsonObject);
        }

        if ("大图列表".equals(type)) {//大图列表
            parserBigPic(listConfigModel, models, jsonObject);
        }

        if ("左文右图".equals(type)) {//左文右图
            parserLeftTextRightPic(listConfigModel, models, jsonObject);
        }

        // The old and new short-video types share one parser, which gives their rows different
        // type codes, 6 and 12.
        if ("小视频播放".equals(type) || "小视频播放新".equals(type)) {
            //小视频播放
            parserShortVideo(listConfigModel, models, jsonObject);
        }

        if ("多图列表".equals(listConfigModel.getType())) {
            //多图列表
            parserSomePics(listConfigModel, models, jsonObject);
        }
        if ("小图列表".equals(type)) {
            //小图列表
            parseSmallPics(listConfigModel, models, jsonObject);
        }
        if ("媒体号推荐".equals(type)) {
            //媒体号推荐
            parseMediaNumber(listConfigModel, models, jsonObject);
        }

        // Both picture-collection types share one parser and produce type-10 rows.
        if ("图集".equals(type) || "新版图集".equals(listConfigModel.getType())) {
            //图集、新版图集
            parsePicsCollection(listConfigModel, models, jsonObject);
        }

        if ("文章列表".equals(type)) {
            //文章列表
            parseArticleList(listConfigModel, models, jsonObject);
        }

        if ("H5外链".equals(listConfigModel.getType())) {
            //H5外链
            parserH5Link(listConfigModel, models, jsonObject);
        }

        // This parser takes no configuration, so the new-style banner never calls updateConfig and
        // leaves hasMore and pNo as they were.
        if ("imagesNew".equals(listConfigModel.getType())) {
            //轮播图，类型是imagesNew
            parserBannerNew(models, jsonObject);
        }

        if ("waterfallFlow".equals(listConfigModel.getType())) {
            //瀑布流
            parserWaterFall(listConfigModel, models, jsonObject);
        }
    }

    /**
     * Builds one type-17 group row holding one sub-row per item. Source "3" reads topic items, and
     * any other source reads short-video items.
     */
    private void parserWaterFall(ListConfigModel listConfigModel, ArrayList<Model> models, JSONObject jsonObject) {
        String src = listConfigModel.getSrc();
        if ("3".equals(src)) {
            BigPicsTopicResult result = JSON.parseObject(jsonObject.toString(), BigPicsTopicResult.class);
            if (result != null && result.getDocs() != null) {
                List<TopicInfoModel> infos = result.getDocs().getResults();
                if (infos != null && infos.size() > 0) {
                    Model mode = new Model();
                    mode.setSrc(src);
                    mode.setType(17);
                    List<Model> models1 = new ArrayList<>();
                    for (int i = 0; i < infos.size(); i++) {
                        Model model = new Model();
                        model.setSrc(src);
                        model.setTopicInfoModel(infos.get(i));
                        models1.add(model);
                    }
                    mode.setModuleName(listConfigModel.getModuleName());
                    mode.setSubModels(models1);
                    models.add(mode);
                    // The group row gets a synthetic id made of "12" plus the current time, only
                    // to keep queryPvUvIds aligned with models.
                    queryPvUvIds.add("12" + System.currentTimeMillis());
                }
                // Unlike most parsers, this branch updates paging even when the result list is
                // empty, as long as the docs block exists.
                updateConfig(listConfigModel, result.getDocs());
            }
        } else {
            // Any source other than "3", including null, is read as short video.
            ShortVideoResult result = JSON.parseObject(jsonObject.toString(), ShortVideoResult.class);
            if (result != null && result.getDocs() != null) {
                if (result != null && result.getDocs() != null) {
                    List<ShortVideoInfoModel> infos = result.getDocs().getResults();
                    if (infos != null && infos.size() > 0) {
                        Model mode = new Model();
                        mode.setSrc(src);
                        mode.setType(17);
                        List<Model> models1 = new ArrayList<>();
                        for (int i = 0; i < infos.size(); i++) {
                            Model model = new Model();
                            model.setSrc(src);
                            model.setShortVideoInfoModel(infos.get(i));
                            models1.add(model);
                        }
                        mode.setModuleName(listConfigModel.getModuleName());
                        mode.setSubModels(models1);
                        models.add(mode);
                        queryPvUvIds.add("12" + System.currentTimeMillis());
                    }
                    updateConfig(listConfigModel, result.getDocs());
                }
            }
        }
    }

    /**
     * One type-16 row holds the whole banner list; nothing is added when the list is empty.
     */
    private void parserBannerNew(ArrayList<Model> models, JSONObject jsonObject) {
        NewBannerResult result = JSON.parseObject(jsonObject.toString(), NewBannerResult.class);
        if (result != null && result.getDocs() != null) {
            List<NewBannerInfo> infos = result.getDocs().getResults();
            if (infos != null && !infos.isEmpty()) {
                Model model = new Model();
                model.setType(16);
                model.setNewBannerInfos(infos);
                queryPvUvIds.add("11" + System.currentTimeMillis());
                models.add(model);
            }
        }
    }

    /**
     * The type-15 row is added whenever the docs block exists, even with no links, in which case
     * it has no sub-rows.
     */
    private void parserH5Link(ListConfigModel listConfigModel, ArrayList<Model> models, JSONObject jsonObject) {
        H5LinkResult result = JSON.parseObject(jsonObject.toString(), H5LinkResult.class);
        if (result != null && result.getDocs() != null) {
            List<H5LinkInfo> infos = result.getDocs().getResults();
            Model mode = new Model();
            mode.setModuleName(listConfigModel.getModuleName());
            mode.setType(15);
            if (infos != null && infos.size() > 0) {
                List<Model> models1 = new ArrayList<>();
                for (int i = 0; i < infos.size();
                     i++) {
                    Model model = new Model();
                    model.setSrc(listConfigModel.getSrc());
                    model.setH5LinkInfo(infos.get(i));
                    models1.add(model);
                }
                mode.setSubModels(models1);
            }
            models.add(mode);
            // The synthetic id "10" plus time is added together with the row, keeping the two
            // lists aligned.
            queryPvUvIds.add("10" + System.currentTimeMillis());
        }
    }

    /**
     * Each article becomes its own type-13 row, and its docid is used as its view-count id.
     */
    private void parseArticleList(ListConfigModel listConfigModel, ArrayList<Model> models,
                                  JSONObject jsonObject) {
        ArticleListResult result = JSON.parseObject(jsonObject.toString(), ArticleListResult.class);
        if (result != null && result.getDocs() != null) {
            List<ArticlesListInfo> infos = result.getDocs().getResults();
            if (infos != null && infos.size() > 0) {
                for (ArticlesListInfo info : infos) {
                    Model model1 = new Model();
                    model1.setChannelName(channelItem.getName());
                    model1.setType(13);
                    model1.setArticlesListInfo(info);
                    models.add(model1);
                    queryPvUvIds.add(info.getDocid());
                }
                // Paging advances only when at least one article came back; an empty page leaves
                // pNo and hasMore unchanged.
                updateConfig(listConfigModel, result.getDocs());
            }
        }
    }

    /**
     * Each collection becomes its own type-10 row, with its docid as the count id, and paging
     * advances only when items came back.
     */
    private void parsePicsCollection(ListConfigModel listConfigModel, ArrayList<Model> models,
                                     JSONObject jsonObject) {
        PicsCollectionResult result = JSON.parseObject(jsonObject.toString(), PicsCollectionResult.class);
        if (result != null && result.getDocs() != null) {
            List<PicsCollectionInfo> infos = result.getDocs().getResults();
            if (infos != null && infos.size() > 0) {
                for (PicsCollectionInfo info : infos) {
                    Model model1 = new Model();
                    model1.setChannelName(channelItem.getName());
                    model1.setType(10);
                    model1.setPicsCollectionInfo(info);
                    models.add(model1);
                    queryPvUvIds.add(info.getDocid());
                }
                updateConfig(listConfigModel, result.getDocs());
            }
        }
    }

    /**
     * 解析媒体号推荐数据
     *
     * @param listConfigModel
     * @param models
     * @param jsonObject
     */
    private void parseMediaNumber(ListConfigModel listConfigModel, ArrayList<Model> models,
                                  JSONObject jsonObject) {
        // Builds one type-9 group row of media accounts; this module does not page, so
        // updateConfig is not called.
        String src = listConfigModel.getSrc();
        MediaNumResult result = JSON.parseObject(jsonObject.toString(), MediaNumResult.class);
        if (result != null && result.getDocs() != null) {
            List<MediaNumInfo> infos = result.getDocs().getResults();
            if (infos != null && infos.size() > 0) {
                Model model = new Model();
                model.setChannelName(channelItem.getName());
                model.setType(9);
                List<Model> models1 = new ArrayList<>();
                for (int i = 0; i < infos.size(); i++) {
                    Model model1 = new Model();
                    model1.setChannelName(channelItem.getName());
                    model1.setSrc(src);
                    model1.setMediaNumInfo(infos.get(i));
                    models1.add(model1);
                }
                model.setModuleName(listConfigModel.getModuleName());
                model.setSubModels(models1);
                models.add(model);
                queryPvUvIds.add("9" + System.currentTimeMillis());
            }
        }
    }

    private void parseSmallPics(ListConfigModel listConfigModel, ArrayList<Model> models,
                                JSONObject jsonObject) {
        String src = listConfigModel.getSrc();
        // Sources "3" and "4" read topic items and all other sources read live items; both give a
        // type-8 group row with no paging update.
        if ("3".equals(src) || "4".equals(src)) {
            SmallPicsTopicResult result = JSON.parseObject(jsonObject.toString(), SmallPicsTopicResult.class);
            if (result != null && result.getDocs() != null) {
                List<TopicInfoModel> infos = result.getDocs().getResults();
                if (infos != null && infos.size() > 0) {
                    Model mode = new Model();
                    mode.setChannelName(channelItem.getName());
                    mode.setType(8);
                    List<Model> models1 = new ArrayList<>();
                    for (int i = 0; i < infos.size(); i++) {
                        Model model = new Model();
                        model.setChannelName(channelItem.getName());
                        model.setSrc(listConfigModel.getSrc());
                        model.setTopicInfoModel(infos.get(i));
                        models1.add(model);
                    }
                    mode.setSubModels(models1);
                    models.add(mode);
                    queryPvUvIds.add("8" + System.currentTimeMillis());
                }
            }
        } else {
            SmallPicsLiveResult result = JSON.parseObject(jsonObject.toString(), SmallPicsLiveResult.class);
            if (result != null && result.getDocs() != null) {
                List<LiveInfoModel> infos = result.getDocs().getResults();
                if (infos != null && infos.size() > 0) {
                    Model mode = new Model();
                    mode.setChannelName(channelItem.getName());
                    mode.setType(8);
                    List<Model> models1 = new ArrayList<>();
                    for (int i = 0; i < infos.size(); i++) {
                        Model model = new Model();
                        model.setChannelName(channelItem.getName());
                        model.setSrc(listConfigModel.getSrc());
                        model.setLiveInfoModel(infos.get(i));
                        models1.add(model);
                    }
                    mode.setSubModels(models1);
                    models.add(mode);
                    // The two sources use different synthetic prefixes, "8" for topics and "7" for
                    // live items.
                    queryPvUvIds.add("7" + System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * 解析多图列表数据
     *
     * @param listConfigModel
     * @param models
     * @param jsonObject
     */
    private void parserSomePics(ListConfigModel listConfigModel, ArrayList<Model> models,
                                JSONObject jsonObject) {
        // Each item becomes its own type-7 row. Its source is fixed to "1" rather than taken from
        // the configuration, so setViewCount treats it as an article row.
        SomePicsResult result = JSON.parseObject(jsonObject.toString(), SomePicsResult.class);
        if (result != null && result.getDocs() != null) {
            List<ArticleInfo> infos = result.getDocs().getResults();
            if (infos != null && infos.size() > 0) {
                for (int i = 0; i < infos.size(); i++) {
                    Model model = new Model();
                    model.setChannelName(channelItem.getName());
                    model.setType(7);
                    model.setSrc("1");
                    model.setArticleModel(infos.get(i));
                    models.add(model);
                    queryPvUvIds.add(infos.get(i).getDocid());
                }
                updateConfig(listConfigModel, result.getDocs());
            }
        }
    }

    /**
     * Sets the module's next page from the server's paging block. For example, totalRecord 25 and
     * pageNum 10 give 3 pages: currentPage 2 gives pNo 3 and hasMore true, and currentPage 3 gives
     * pNo 1.
     */
    private void updateConfig(ListConfigModel listConfigModel, BaseDoc docs) {
        int curPage = docs.getCurrentPage();
        int totalRecord = docs.getTotalRecord();
        int pageNum = docs.getPageNum();
        //当前模块是否支持在循环查询
        int totalCount = 1;
        // A pageNum of 0 or less keeps the total at 1, which avoids dividing by zero in
        // getTotalPage.
        if (pageNum > 0) {
            totalCount = getTotalPage(totalRecord, pageNum);
        }
        // A module with further pages keeps hasMore true no matter where it sits in the list.
        if (curPage < totalCount) {
            //下一次查询的页码
            hasMore = true;
            listConfigModel.setpNo(curPage + 1);
        } else {//当前模块不支持在加载更多
            //数据是否全部加载到头
            if (listConfigModel.getIndex() != listConfigs.size() - 1) {//没有都加载到头
                // A finished module that is not the last one starts from page 1 again next time,
                // and more data can still come from later modules.
                listConfigModel.setpNo(1);
                hasMore = true;
            } else {//已经都加载到头
                // Only a finished last module, by its index, turns off further loading; its pNo is
                // still reset to 1 for the next fresh load.
                hasMore = false;
                listConfigModel.setpNo(1);
            }
        }
        // Writes back at the position set in parserListData; since the object is the one already
        // stored there, this re-stores the same entry.
        listConfigs.set(listConfigModel.getPosition(), listConfigModel);
    }

    /**
     * 共多少页
     *
     * @param totalRecord
     * @param pageNum
     * @return
     */
    private int getTotalPage(int totalRecord, int pageNum) {
        // Ceiling division when there are at least pageNum records, for example 20/10 gives 2 and
        // 21/10 gives 3. Fewer records, zero included, count as one page. The caller only calls
        // this with pageNum greater than 0.
        if (totalRecord >= pageNum) {
            if (totalRecord % pageNum == 0) {
                return totalRecord / pageNum;
            } else {
                return 1 + totalRecord / pageNum;
            }
        }
        return 1;
    }

    /**
     * 解析小视频播放
     *
     * @param listConfigModel
     * @param models
     * @param jsonObject
     */
    private void parserShortVideo(ListConfigModel listConfigModel,
                                  ArrayList<Model> models, JSONObject jsonObject) {
        // Each video becomes its own row with its docid as the count id. The type code is written
        // both on the row and on the video model, so either can be used to pick the layout.
        ShortVideoResult result = JSON.parseObject(jsonObject.toString(), ShortVideoResult.class);
        if (result != null && result.getDocs() != null) {
            String src = listConfigModel.getSrc();
            List<ShortVideoInfoModel> infos = result.getDocs().getResults();
            if (infos != null && infos.size() > 0) {
                for (int i = 0; i < infos.size(); i++) {
                    Model model = new Model();
                    model.setChannelName(channelItem.getName());
                    model.setSrc(src);
                    ShortVideoInfoModel videoInfoModel = infos.get(i);
                    // The old short-video label gives 6; the only other type routed here, the new
                    // label, gives 12.
                    if ("小视频播放".equals(listConfigModel.getType())) {
                        model.setType(6);
                        videoInfoModel.setType(6);
                    } else {
                        model.setType(12);
                        videoInfoModel.setType(12);
                    }
                    model.setShortVideoInfoModel(videoInfoModel);
                    models.add(model);
                    queryPvUvIds.add(infos.get(i).getDocid());
                }
                updateConfig(listConfigModel, result.getDocs());
            }
        }
    }

    /**
     * 左文右图
     *
     * @param listConfigModel
     * @param models
     * @param jsonObject
     */
    private void parserLeftTextRightPic(ListConfigModel listConfigModel,
                                        ArrayList<Model> models, JSONObject jsonObject) {
        // Each article becomes a type-5 row. The module's source is also copied onto the
        // ArticleInfo itself, not only onto the row.
        LeftTextRightPicResult result = JSON.parseObject(jsonObject.toString(), LeftTextRightPicResult.class);
        String src = listConfigModel.getSrc();
        if (result != null && result.getDocs() != null) {
            List<ArticleInfo> infos = result.getDocs().getResults();
            if (infos != null && !infos.isEmpty()) {
                for (int i = 0; i < infos.size(); i++) {
                    Model model = new Model();
                    model.setChannelName(channelItem.getName());
                    model.setSrc(src);
                    model.setType(5);
                    ArticleInfo articleInfo = infos.get(i);
                    articleInfo.setSrc(src);
                    model.setArticleModel(articleInfo);
                    models.add(model);
                    queryPvUvIds.add(infos.get(i).getDocid());
                }
                updateConfig(listConfigModel, result.getDocs());
            }
        }
    }

    /**
     * 大图列表
     *
     * @param listConfigModel
     * @param models
     * @param jsonObject
     */
    private void parserBigPic(ListConfigModel listConfigModel, ArrayList<Model> models,
                              JSONObject jsonObject) {
        // Source "3" reads topics and any other source reads live items; both give type-4 rows,
        // and their count ids come from get_id rather than a docid.
        String src = listConfigModel.getSrc();
        if ("3".equals(src)) {
            BigPicsTopicResult result = JSON.parseObject(jsonObject.toString(), BigPicsTopicResult.class);
            if (result != null && result.getDocs() != null) {
                List<TopicInfoModel> infos = result.getDocs().getResults();
                if (infos != null && infos.size() > 0) {
                    for (int i = 0; i < infos.size(); i++) {
                        Model model = new Model();
                        model.setChannelName(channelItem.getName());
                        model.setType(4);
                        model.setTopicInfoModel(infos.get(i));
                        model.setSrc(src);
                        models.add(model);
                        queryPvUvIds.add(infos.get(i).get_id());
                    }
                    updateConfig(listConfigModel, result.getDocs());
                }
            }
        } else {
            BigPicsLiveResult result = JSON.parseObject(jsonObject.toString(), BigPicsLiveResult.class);
            if (result != null && result.getDocs() != null) {
                List<LiveInfoModel> infos = result.getDocs().getResults();
                if (infos != null && infos.size() > 0) {
                    for (int i = 0; i < infos.size(); i++) {
                        Model model = new Model();
                        model.setChannelName(channelItem.getName());
                        model.setType(4);
                        model.setLiveInfoModel(infos.get(i));
                        model.setSrc(src);
                        models.add(model);
                        queryPvUvIds.add(infos.get(i).get_id());
                    }
                    updateConfig(listConfigModel, result.getDocs());
                }
            }
        }
    }

    /**
     * 横版多图
     *
     * @param listConfigModel
     * @param models
     * @param jsonObject
     */
    private void parserHoriPics(ListConfigModel listConfigModel, ArrayList<Model> models,
                                JSONObject jsonObject) {
        // The whole horizontal list becomes a single type-3 row holding the docs block. The row is
        // added and paging updated only when at least one result exists.
        String src = listConfigModel.getSrc();
        Model m = new Model();
        m.setSrc(src);
        if ("3".equals(src)) {
            HoriPicsTopicResult result = JSON.parseObject(jsonObject.toString(), HoriPicsTopicResult.class);
            if (result != null && result.getDocs() != null) {
                if (result.getDocs() != null) {
                    if (result.getDocs().getResults() != null && result.getDocs().getResults().size() > 0) {
                        m.setChannelName(channelItem.getName());
                        m.setType(3);
                        m.setTopicModel(result.getDocs());
                        models.add(m);
                        queryPvUvIds.add("6" + System.currentTimeMillis());
                        updateConfig(listConfigModel, result.getDocs());
                    }
                }
            }
        } else {
            HoriPicsLiveResult result = JSON.parseObject(jsonObject.toString(), HoriPicsLiveResult.class);
            if (result != null && result.getDocs() != null) {
                if (result.getDocs() != null) {
                    if (result.getDocs().getResults() != null && result.getDocs().getResults().size() > 0) {
                        m.setChannelName(channelItem.getName());
                        m.setType(3);
                        m.setLiveModel(result.getDocs());
                        models.add(m);
                        queryPvUvIds.add("5" + System.currentTimeMillis());
                        updateConfig(listConfigModel, result.getDocs());
                    }
                }
            }
        }
    }

    /**
     * 滚动公告
     *
     * @param listConfigModel
     * @param models
     * @param jsonObject
     */
    private void parserScrollNotice(ListConfigModel listConfigModel,
                                    ArrayList<Model> models, JSONObject jsonObject) {
        // Source "8" produces no row. Source "1" reads an article-based notice, and any other
        // source reads a text notice.
        String src = listConfigModel.getSrc();
        Model m = new Model();
        m.setSrc(src);
        // The row object is created before the source check, but for source "8" it is dropped and
        // no id is added, so alignment holds.
        if (!"8".equals(src)) {
            if ("1".equals(src)) {
                ScrollNoticeArticleResult result = JSON.parseObject(jsonObject.toString(), ScrollNoticeArticleResult.class);
                if (result != null && result.getDocs() != null) {
                    if (result.getDocs() != null) {
                        if (result.getDocs().getResults() != null && result.getDocs().getResults().size() > 0) {
                            m.setChannelName(channelItem.getName());
                            m.setType(2);
                            m.setScrollNoticeArticleModel(result.getDocs());
                            if (result.getDocs() != null) {
                                if (result.getDocs().getResults() != null && result.getDocs().getResults().size() > 0) {
                                    models.add(m);
                                    queryPvUvIds.add("4" + System.currentTimeMillis());
                                }
                            }
                        }
                    }
                }
            } else {
                //滚动公告
                ScrollNoticeTextResult result = JSON.parseObject(jsonObject.toString(), ScrollNoticeTextResult.class);
                // The text notice is kept only when its text is non-empty.
                if (result != null && result.getDocs() != null) {
                    m.setChannelName(channelItem.getName());
                    m.setType(2);
                    m.setScrollNoticeTextModel(result.getDocs());
                    if (result.getDocs() != null && !TextUtils.isEmpty(result.getDocs().getText())) {
                        models.add(m);
                        queryPvUvIds.add("3" + System.currentTimeMillis());
                    }
                }
            }
        }
    }

    /**
     * 自定义图片
     *
     * @param listConfigModel
     * @param models
     * @param jsonObject
     */
    private void parserCustomPic(ListConfigModel listConfigModel,
                                 ArrayList<Model> models, JSONObject jsonObject) {
        // The custom-picture row is added whenever the docs block exists, with no check that it
        // holds anything, and it never pages.
        CustomPicResult result = JSON.parseObject(jsonObject.toString(), CustomPicResult.class);
        if (result != null && result.getDocs() != null) {
            Model m = new Model();
            m.setChannelName(channelItem.getName());
            m.setSrc(listConfigModel.getSrc());
            m.setType(1);
            m.setCustomPicModel(result.getDocs());
            m.setSrc(listConfigModel.getSrc());
            models.add(m);
            queryPvUvIds.add("2" + System.currentTimeMillis());
        }
    }

    /**
     * 轮播图
     *
     * @param listConfigModel
     * @param models
     * @param jsonObject
     */
    private void parserBanner(ListConfigModel listConfigModel,
                              ArrayList<Model> models, JSONObject jsonObject) {
        // A type-0 row holding all banners is added only when at least one banner exists; banners
        // do not page.
        BannerResult result = JSON.parseObject(jsonObject.toString(), BannerResult.class);
        if (result != null && result.getDocs() != null) {
            if (result.getDocs() != null) {
                if (result.getDocs().getResults() != null
                        && result.getDocs().getResults().size() > 0) {
                    Model m = new Model();
                    m.setChannelName(channelItem.getName());
                    m.setSrc(listConfigModel.getSrc());
                    m.setType(0);
                    m.setBanners(result.getDocs());
                    models.add(m);
                    queryPvUvIds.add("1" + System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * Applies the server's pvResults map, keyed by id, to the row at the same index. Ids absent
     * from the map leave their rows untouched.
     */
    public void setViewCount(JSONObject data) {
        if (queryPvUvIds != null && queryPvUvIds.size() > 0) {
            // The caller passes the data object only after a code-0 response.
            JSONObject pvResults = data.getJSONObject("pvResults");
            if (!pvResults.isEmpty()) {
                for (int i = 0; i < queryPvUvIds.size(); i++) {
                    // Synthetic time-based ids are included only to keep the indexes aligned; a
                    // row whose id is not in the map keeps no count.
                    if (pvResults.containsKey(queryPvUvIds.get(i))) {
                        int pv = pvResults.getInteger(queryPvUvIds.get(i));
                        // Relies on queryPvUvIds and models having been filled in pairs in the
                        // same order, so index i names the row that id i was created for.
                        Model model = models.get(i);
                        String src = model.getSrc();
                        // Source "1" covers short videos, banners and notices, and the remaining
                        // article rows such as types 5 and 7; banners and notices only get the
                        // row-level count below.
                        if ("1".equals(src)) {
                            if (6 == model.getType()
                                    || 12 == model.getType()
                                    || 17 == model.getType()) {//短视频
                                ShortVideoInfoModel shortVideoInfoModel = model.getShortVideoInfoModel();
                                if (shortVideoInfoModel != null) {
                                    shortVideoInfoModel.setViewCount(pv);
                                    model.setShortVideoInfoModel(shortVideoInfoModel);
                                }
                            } else if (0 == model.getType() || 2 == model.getType()) {//轮播图、滚动公告
                            } else {//其余四种
                                // Rows here are expected to carry an ArticleInfo, as the type-5
                                // and type-7 parsers set one.
                                ArticleInfo articleInfo = model.getArticleModel();
                                articleInfo.setViewCount(pv);
                                model.setArticleModel(articleInfo);
                            }
                        } else if ("2".equals(src)) {
                            // For live and topic sources only type-4 big-picture rows copy the
                            // count into their inner model; other types get only the row-level
                            // count.
                            if (4 == model.getType()) {
                                LiveInfoModel liveInfoModel = model.getLiveInfoModel();
                                if (liveInfoModel != null) {
                                    liveInfoModel.setViewCount(pv);
                                    model.setLiveInfoModel(liveInfoModel);
                                }
                            }
                        } else if ("3".equals(src)) {
                            if (4 == model.getType()) {
                                TopicInfoModel topicInfoModel = model.getTopicInfoModel();
                                if (topicInfoModel != null) {
                                    topicInfoModel.setViewCount(pv);
                                    model.setTopicInfoModel(topicInfoModel);
                                }
                            }
                        }
                        // Every matched row also stores the count on itself, whatever its type and
                        // source.
                        model.setViewCount(pv);
                        models.set(i, model);
                    }
                }
            }
        }
    }

    /**
     * Callback for the outcome of requestData; both methods carry the page number that was
     * requested, so the caller can tell a first load from a load-more.
     */
    public interface GetDataListener {
        /**
         * Called for a missing channel, a failed or empty response, a non-zero code, or no more
         * pages.
         */
        void loadFailed(int pageNo);

        /**
         * Receives only the rows of this page; the caller appends them on later pages or replaces
         * its list on page 1.
         */
        void loadSucceeded(int pageNo, ArrayList<Model> models);
    }
}
