package com.evterio.base.business;

import com.evterio.base.onair.OnAirConsts;

/**
 * URLs of the shared (base) endpoints and the H5 link prefixes used for sharing and web pages.
 * Every URL is built from one setting, the server address (getBaseUrl), which tests point at the
 * stand-in server. Keep these paths in step with the server:
 *
 *   api/like/check            POST JSON {accessToken, timeStamp, beLikeId}
 *   api/like/num              GET  {token, beCountId}
 *   api/like/add              POST JSON {accessToken, timeStamp, beLikeId, beLikeName, beLikeType}
 *   api/like/addNew           POST JSON (same as api/like/add)
 *   api/like/cancel           POST JSON {accessToken, timeStamp, beLikeId}
 *   api/like/cancelNew        POST JSON (same as api/like/cancel)
 *   api/count/add             GET  {userName, beCountId, beCountName, type, token, num, countType[, sid]}
 *   api/count/query           GET  {beCountId, countType, token}
 *   api/focus/check           POST JSON {accessToken, timeStamp, beFollowedId}
 *   api/focus/add             POST JSON {accessToken, timeStamp, beFollowedId, beFollowedName, ...}
 *   api/focus/cancel          POST JSON {accessToken, timeStamp, beFollowedId}
 *   api/browse/add            POST JSON (history record, same shape as api/focus/add)
 *   api/fans/attention        POST JSON {fansId, attentionFansId, companyId}
 *   api/fans/unsubscribe      POST JSON {fansId, attentionFansId, companyId}
 *   api/comment/tree          GET  {sid, pid, commentId, isLive, currentPage, pageNum, commentTimeStamp}
 *
 * H5 pages (callers append an id and further query parameters):
 *   h5/news?docid=  h5/mn?docid=  h5/live?liveid=  h5/topic?topicid=  h5/persontopic?...&topicid=
 *   h5/post?postid=  h5/dynamic?docid=  h5/single?docid=  h5/singlemn?docid=  h5/pictures?docid=
 *   h5/wordmark?cbid=  h5/mnprofile?fansid=
 *
 * Image: img/default_head.png (OnAirConsts.defaultHeadUrl)
 */
public class CommonApi {

    private static String baseUrl = "http://127.0.0.1:18080/";

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Sets the server address. A missing trailing slash is added, since every path is appended.
     */
    public static void setBaseUrl(String url) {
        if (url != null && !url.endsWith("/")) {
            url = url + "/";
        }
        baseUrl = url;
        OnAirConsts.defaultHeadUrl = url + "img/default_head.png";
    }

    public static String checkLike() {
        return getBaseUrl() + "api/like/check";
    }

    public static String querySupportNum() {
        return getBaseUrl() + "api/like/num";
    }

    public static String addLike() {
        return getBaseUrl() + "api/like/add";
    }

    public static String addLikeNew() {
        return getBaseUrl() + "api/like/addNew";
    }

    public static String cancelLike() {
        return getBaseUrl() + "api/like/cancel";
    }

    public static String cancelLikeNew() {
        return getBaseUrl() + "api/like/cancelNew";
    }

    public static String addCount() {
        return getBaseUrl() + "api/count/add";
    }

    public static String queryStatisticNum() {
        return getBaseUrl() + "api/count/query";
    }

    public static String isFocus() {
        return getBaseUrl() + "api/focus/check";
    }

    public static String addFocus() {
        return getBaseUrl() + "api/focus/add";
    }

    public static String cancelFocus() {
        return getBaseUrl() + "api/focus/cancel";
    }

    public static String addBrowse() {
        return getBaseUrl() + "api/browse/add";
    }

    public static String attention() {
        return getBaseUrl() + "api/fans/attention";
    }

    public static String unsubscribe() {
        return getBaseUrl() + "api/fans/unsubscribe";
    }

    public static String queryTreeComments() {
        return getBaseUrl() + "api/comment/tree";
    }

    public static String getH5Url() {
        return getBaseUrl() + "h5/news?docid=";
    }

    public static String getH5MNUrl() {
        return getBaseUrl() + "h5/mn?docid=";
    }

    public static String getH5LiveUrl() {
        return getBaseUrl() + "h5/live?liveid=";
    }

    public static String getH5TopicUrl() {
        return getBaseUrl() + "h5/topic?topicid=";
    }

    /**
     * isNew selects the newer page. The company and product ids go into the query ahead of the
     * topic id that the caller appends.
     */
    public static String getH5PersonTopicUrl(boolean isNew, String companyId, String productId) {
        return getBaseUrl() + "h5/persontopic?isNew=" + (isNew ? "yes" : "no") + "&companyId="
                + companyId + "&productId=" + productId + "&topicid=";
    }

    public static String getPostH5Url() {
        return getBaseUrl() + "h5/post?postid=";
    }

    public static String getDynamicDetailH5Url() {
        return getBaseUrl() + "h5/dynamic?docid=";
    }

    public static String getSingleDetailH5Url() {
        return getBaseUrl() + "h5/single?docid=";
    }

    public static String getSingleMNDetailH5Url() {
        return getBaseUrl() + "h5/singlemn?docid=";
    }

    public static String getNewPicureH5Url() {
        return getBaseUrl() + "h5/pictures?docid=";
    }

    public static String getWorkMarkH5Url() {
        return getBaseUrl() + "h5/wordmark?cbid=";
    }

    public static String mnProfileHomeDetail() {
        return getBaseUrl() + "h5/mnprofile?fansid=";
    }
}
