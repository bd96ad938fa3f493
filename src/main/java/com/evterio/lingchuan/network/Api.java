package com.evterio.lingchuan.network;

import com.evterio.base.business.CommonApi;
import com.evterio.base.onair.OnAirConsts;

/**
 * URLs of the app shell and its services. Every URL is built on the one server address,
 * CommonApi.getBaseUrl(). Keep these paths in step with the server:
 *
 *   api/app/config?productId=        GET  (no params) -> {code, data: ConfigModel}
 *   api/app/menus?productId=         GET  (no params) -> {code, data: [BottomMenuInfo]}
 *   api/pv/add                       GET  {beCountId, beCountName, fingerprint, type, token, userName} -> {code, data:{num}}
 *   api/pv/addNew                    GET  (as api/pv/add, plus userId) -> {code, data:{num}}
 *   api/shortvideo/create            POST JSON {title, thumbnail, videourl, duration, width, height, videoSize} -> {code, message, data:{isRelease}}
 *   api/log/action                   POST JSON {actionType: pv|share|like|attention|keep|login, the StatisticsInfo fields} -> {code}
 *   api/upload                       POST multipart {type: image|video, fileName, file} -> {code, data:{url}}
 *   api/post/publish                 POST JSON {the PublishInfo fields, images|videos: [url], releaseId, releaseName, releasePortrait} -> {code, message, data:{isRelease}}
 *   api/report/add                   POST JSON {accessToken, timeStamp, companyId, contentId, contentType, desc, type, circleId, userId} -> {code}
 *   api/user/speakStatus             GET  {userId} -> {code, data:{speakStatus: 0 muted | 1 may speak}}
 */
public final class Api {

    public static String queryConfig() {
        return CommonApi.getBaseUrl() + "api/app/config?productId=" + OnAirConsts.PRODUCT_ID;
    }

    public static String queryMenusBaseInfoByProductId() {
        return CommonApi.getBaseUrl() + "api/app/menus?productId=" + OnAirConsts.PRODUCT_ID;
    }

    public static String addPv() {
        return CommonApi.getBaseUrl() + "api/pv/add";
    }

    public static String addPvNew() {
        return CommonApi.getBaseUrl() + "api/pv/addNew";
    }

    public static String createVideoClips() {
        return CommonApi.getBaseUrl() + "api/shortvideo/create";
    }

    public static String addActionLog() {
        return CommonApi.getBaseUrl() + "api/log/action";
    }

    public static String upload() {
        return CommonApi.getBaseUrl() + "api/upload";
    }

    public static String publishPost() {
        return CommonApi.getBaseUrl() + "api/post/publish";
    }

    public static String addReport() {
        return CommonApi.getBaseUrl() + "api/report/add";
    }

    public static String querySpeakStatus() {
        return CommonApi.getBaseUrl() + "api/user/speakStatus";
    }
}
