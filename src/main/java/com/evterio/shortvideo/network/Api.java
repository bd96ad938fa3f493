package com.evterio.shortvideo.network;

import com.evterio.base.business.CommonApi;

/**
 * URLs of the short video endpoints, built on the one server address (CommonApi.getBaseUrl()).
 * Keep these paths in step with the server (stubs/server CommentRoutes):
 *
 *   api/shortvideo/square   GET {currentPage, pageNum, articleType, userIds}
 *                           -> {code, data:{results:[DynamicInfo], totalRecord}}
 *
 * Following an author goes through CommonApi.attention() (api/fans/attention).
 */
public class Api {

    public static String queryShortVideoSquareList() {
        return CommonApi.getBaseUrl() + "api/shortvideo/square";
    }
}
