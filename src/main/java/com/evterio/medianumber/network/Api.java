package com.evterio.medianumber.network;

import com.evterio.base.business.CommonApi;

/**
 * URLs of the media-number endpoints, built on the one server address (CommonApi.getBaseUrl).
 * Keep these paths in step with the server:
 *
 *   api/medianum/fansDetail       GET  {id: fansId}  -> MediaFansInfo
 *   api/medianum/contentList      GET  {userIds, currentPage, pageNum[, articleType]} -> {results:[DynamicInfo]}
 *   api/medianum/pvuv             GET  {token, beCountIds: "id1,id2"} -> {pvResults:{id: int}}
 *   api/medianum/attentionStatus  POST JSON {fansId, companyId, attentionFansId} -> follow record or no data
 *   api/medianum/focusList        GET  {fansId, currentPage, pageNum} -> {results:[MediaFansInfo]}
 *
 * Follow and unfollow go to CommonApi.attention() and CommonApi.unsubscribe().
 */
public class Api {

    public static String queryFansInfo() {
        return CommonApi.getBaseUrl() + "api/medianum/fansDetail";
    }

    public static String getContentOfficial4PageV2() {
        return CommonApi.getBaseUrl() + "api/medianum/contentList";
    }

    public static String queryPvUvNumBatch() {
        return CommonApi.getBaseUrl() + "api/medianum/pvuv";
    }

    public static String queryColorfulFansAttentionStatus() {
        return CommonApi.getBaseUrl() + "api/medianum/attentionStatus";
    }

    public static String queryFocusMediaNumList() {
        return CommonApi.getBaseUrl() + "api/medianum/focusList";
    }
}
