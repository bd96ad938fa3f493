package com.evterio.newtimes_center.network;

import com.evterio.base.business.CommonApi;

/**
 * URLs of the new-times centre endpoints, built on the one server address. Keep in step with the
 * server:
 *
 *   api/newtimes/config      GET  {companyId, productId} -> {logo:{imgUrl, show}}
 *   api/newtimes/sourceName  POST JSON {accessToken, timeStamp, actionId} -> {sourceName}
 *   api/newtimes/list        GET  {type, currentPage, pageNum} -> {results:[{id, title, intro, thumbUrl}]}
 *
 * The centre's news tabs come from news Api.getNewTimesTabs().
 */
public class NewTimesApi {

    public static String queryNewTimesConfig() {
        return CommonApi.getBaseUrl() + "api/newtimes/config";
    }

    public static String queryToSourceName() {
        return CommonApi.getBaseUrl() + "api/newtimes/sourceName";
    }

    public static String queryList() {
        return CommonApi.getBaseUrl() + "api/newtimes/list";
    }
}
