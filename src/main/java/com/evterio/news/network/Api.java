package com.evterio.news.network;

import com.evterio.base.business.CommonApi;

/**
 * URLs of the news part's endpoints, built from the server address (CommonApi.getBaseUrl()).
 * Keep these paths in step with the server (stubserver.NewsRoutes):
 *
 *   api/news/menu/pages                  GET  {menuId}                          channels of a menu
 *   api/news/menu/subscribed             GET  {menuId}                          subscribed columns
 *   api/news/subscribe/info              POST JSON {companyId, productId, menuId, userId}
 *   api/news/subscribe/update            POST JSON {companyId, productId, menuId, userId, pageIds[, id]}
 *   api/news/page/modules/<co>/<prod>    GET  {pageId}                          module configs
 *   api/news/page/datas/<co>/<prod>      GET  {modules "id_pNo_size,...", pageId}
 *   api/news/pv/batch                    GET  {token, beCountIds}
 *   api/news/pv/query                    GET  {token, beCountId}
 *   api/news/search                      GET  {keywords, currentPage, pageNum}
 *   api/news/live/detail                 POST JSON {accessToken, timeStamp, id}
 *   api/news/live/pictext                GET  {token, pid, currentPage, pageNum} (newest first)
 *   api/news/live/pictextAsc             GET  (same, oldest first)
 *   api/news/live/material               POST JSON {liveRoomId}
 *   api/news/live/hotsell                POST JSON {liveId, pageNum, currentPage}
 *   api/news/live/notice                 GET  {liveRoomId, currentPage, pageNum}
 *   api/news/content/detail              GET  {docId}
 *   api/news/content/noComment           POST JSON {docids[]}
 *   api/news/content/recommend           GET  {docId, userName}
 *   api/news/content/voice               POST JSON {docid}
 *   api/news/special/docs                GET  {id, currentPage, pageNum}
 *   api/news/wordmark/docs               GET  {cbid, currentPage, pageNum}
 *   api/news/special/detail              GET  {id}
 *   api/news/wordmark/detail             GET  {id}
 *   api/news/medianum/detail             GET  {id}
 *   api/news/medianum/isFocus            GET  {fansId, attentionFansId}
 *   api/news/video/hidePages             GET
 *   api/news/newtimes/tabs               GET
 *   api/news/comment/config              GET
 *   api/news/comment/count               GET  {docId}
 *   api/news/tv/list                     GET  {type (0 tv, 1 radio)}
 *   api/news/tv/programmes               GET  {rid, date yyyy-MM-dd}
 */
public class Api {

    private static String url(String path) {
        return CommonApi.getBaseUrl() + path;
    }

    public static String queryPageByMenuId() {
        return url("api/news/menu/pages");
    }

    public static String querySubscribeMenuColumn() {
        return url("api/news/menu/subscribed");
    }

    public static String getUpdateInfo() {
        return url("api/news/subscribe/info");
    }

    public static String updateSubscribe() {
        return url("api/news/subscribe/update");
    }

    public static String getModelsConfig(String companyId, String productId) {
        return url("api/news/page/modules/" + companyId + "/" + productId);
    }

    public static String getDatas(String companyId, String productId) {
        return url("api/news/page/datas/" + companyId + "/" + productId);
    }

    public static String queryPvUvNumBatch() {
        return url("api/news/pv/batch");
    }

    public static String queryPvUv() {
        return url("api/news/pv/query");
    }

    public static String search() {
        return url("api/news/search");
    }

    public static String getLiveById() {
        return url("api/news/live/detail");
    }

    public static String queryPictextList() {
        return url("api/news/live/pictext");
    }

    public static String queryPictext4PageAsc() {
        return url("api/news/live/pictextAsc");
    }

    public static String queryMaterialByRoomId() {
        return url("api/news/live/material");
    }

    public static String queryHotSellList() {
        return url("api/news/live/hotsell");
    }

    public static String getLiveNotice4page() {
        return url("api/news/live/notice");
    }

    public static String queryContentByDocId() {
        return url("api/news/content/detail");
    }

    public static String queryArticleIsNoComment() {
        return url("api/news/content/noComment");
    }

    public static String queryRecommend() {
        return url("api/news/content/recommend");
    }

    public static String broadcastContent() {
        return url("api/news/content/voice");
    }

    public static String querySpecialDocList() {
        return url("api/news/special/docs");
    }

    public static String queryReleaseContent() {
        return url("api/news/wordmark/docs");
    }

    public static String getTopicContent() {
        return url("api/news/special/detail");
    }

    public static String getWordMarkContent() {
        return url("api/news/wordmark/detail");
    }

    public static String queryMediaNumDetail() {
        return url("api/news/medianum/detail");
    }

    public static String queryMediaNumFocus() {
        return url("api/news/medianum/isFocus");
    }

    public static String queryHidePage() {
        return url("api/news/video/hidePages");
    }

    public static String getNewTimesTabs() {
        return url("api/news/newtimes/tabs");
    }

    public static String queryCommentConfig() {
        return url("api/news/comment/config");
    }

    public static String queryCommentCount() {
        return url("api/news/comment/count");
    }

    public static String tvPlusQueryPage() {
        return url("api/news/tv/list");
    }

    public static String queryTvRadioPrograms() {
        return url("api/news/tv/programmes");
    }
}
