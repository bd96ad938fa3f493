package com.evterio.seedingmaster.network;

import com.evterio.base.business.CommonApi;

/**
 * URLs of the circle and master endpoints, built on the one server address
 * (CommonApi.getBaseUrl()). Keep these paths in step with the server (stubs/server UgcRoutes):
 *
 *   api/seedingmaster/posts      POST JSON {currentPage, pageNum, [labelId], conditionParam{[anchorPostType]}, sort}
 *                                -> {code, data:[PostModel]}
 *   api/seedingmaster/likeNums   GET {beCountIds (comma separated), token} -> {code, data:{id: likes}}
 *   api/seedingmaster/labels     POST JSON {currentPage, pageNum, conditionParam{moduleName}, sort}
 *                                -> {code, data:{results:[LabelModel], totalRecord}}
 *   api/seedingmaster/comments   GET {postId, currentPage, pageNum} -> {code, data:{results:[CommentInfo], totalRecord}}
 *   api/circle/list              GET {currentPage, pageNum, keyWord, keyValue} -> {code, data:{results:[CircleListInfo]}}
 *   api/circle/mine              GET {currentPage, pageNum, userId} -> {code, data:{results:[CircleListInfo]}}
 *   api/circle/detail            GET {circleId} -> {code, data:CircleListInfo}
 *   api/circle/userData          GET {circleId, userId} -> {code, data:{canUpload, speakStatus, isAll, isJoin,
 *                                members:[MemberModel], companyId}}
 *   api/circle/join              POST JSON {circleId, userId, join} -> {code, data:{isJoin}}
 *   api/circle/dynamicList       GET {circleId ("" = every circle), currentPage, pageNum}
 *                                -> {code, data:{results:[DynamicInfo], totalRecord}}
 *   api/dynamic/detail           POST JSON {docid, isNew} -> {code, data:ContentDetailModel}
 *   api/dynamic/addPv            GET {docId, id, userId}
 * The comment tree of a dynamic is CommonApi.queryTreeComments().
 */
public class Api {

    public static String queryPost4page() {
        return CommonApi.getBaseUrl() + "api/seedingmaster/posts";
    }

    public static String querySupportNumBatch() {
        return CommonApi.getBaseUrl() + "api/seedingmaster/likeNums";
    }

    public static String queryModuleLabel4Page() {
        return CommonApi.getBaseUrl() + "api/seedingmaster/labels";
    }

    public static String queryPostComments() {
        return CommonApi.getBaseUrl() + "api/seedingmaster/comments";
    }

    public static String listAllOrSearchCircle() {
        return CommonApi.getBaseUrl() + "api/circle/list";
    }

    public static String mineCircleList() {
        return CommonApi.getBaseUrl() + "api/circle/mine";
    }

    public static String getCircleDetails() {
        return CommonApi.getBaseUrl() + "api/circle/detail";
    }

    public static String getCircleUserData() {
        return CommonApi.getBaseUrl() + "api/circle/userData";
    }

    public static String applyCircle() {
        return CommonApi.getBaseUrl() + "api/circle/join";
    }

    public static String queryCircleDynamics() {
        return CommonApi.getBaseUrl() + "api/circle/dynamicList";
    }

    public static String queryContentByDocId() {
        return CommonApi.getBaseUrl() + "api/dynamic/detail";
    }

    public static String addPv() {
        return CommonApi.getBaseUrl() + "api/dynamic/addPv";
    }
}
