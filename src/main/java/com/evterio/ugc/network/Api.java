package com.evterio.ugc.network;

import android.net.Uri;

import com.evterio.base.business.CommonApi;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

/**
 * URLs of the user note (UGC) endpoints, built on the one server address
 * (CommonApi.getBaseUrl()). Keep these paths in step with the server (stubs/server UgcRoutes):
 *
 *   api/ugc/list       GET {pageNum, currentPage, workMark} -> {code, data:{results:[UgcModel], currentPage,
 *                      totalRecord, pageNum}}
 *   api/ugc/mine       GET ?userId= + {pageNum, currentPage, workMarks} -> same shape, the user's own notes
 *   api/ugc/likeNums   GET {beCountIds (comma separated), token} -> {code, data:{id: likes}}
 *   api/ugc/action     POST JSON {accessToken, timeStamp, actionId} -> {code, data:{userId, sourceName}}
 * Notes are created through the publish service (api/post/publish); the list shows them.
 */
public class Api {

    public static String queryContentList(String pageType) {
        return CommonApi.getBaseUrl() + "api/ugc/list";
    }

    public static String querySupportNumBatch() {
        return CommonApi.getBaseUrl() + "api/ugc/likeNums";
    }

    /**
     * The caller sends no user id, so the logged-in user's id rides in the URL.
     */
    public static String queryByUserIdUGC() {
        String userId = IService.getService(IUserData.class).getUserId();
        return CommonApi.getBaseUrl() + "api/ugc/mine?userId=" + (userId == null ? "" : Uri.encode(userId));
    }

    public static String queryToBUerId(String pageType) {
        return CommonApi.getBaseUrl() + "api/ugc/action";
    }
}
