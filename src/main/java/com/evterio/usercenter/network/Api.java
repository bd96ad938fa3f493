package com.evterio.usercenter.network;

import com.evterio.base.business.CommonApi;

/**
 * URLs of the account centre. Every URL is built on the one server address,
 * CommonApi.getBaseUrl(). Keep these paths in step with the server:
 *
 *   api/fans/query                   GET  {id} -> UserInfo {code, message, data}
 *   api/fans/update                  POST JSON {name, thumbnail, userDesc} -> {code, message}
 *   api/fans/regist                  POST JSON {accessToken, timeStamp, type, phone, name, thumbnail, sex, thirdPartyPlatform, code, codeKey} -> UserInfo
 *   api/fans/invitationCode          GET  -> {code, data:{code}}
 *   api/sms/code                     POST JSON + sign headers {accessToken, timeStamp, phone} -> {code, data:{codeKey}}
 *   api/circle/byFans                POST JSON {currentPage, pageNum, conditionParam:{memberId, status, isManager}} -> {code, data:{results}}
 *   api/circle/countInfo             POST JSON {memberId} -> {code, data:{sum}}
 *   api/circle/countInvites          POST JSON {memberId} -> {code, data:{sum}}
 *   api/browse/deleteMany            POST JSON {fansId, all, ids} -> {code}
 *   api/comment/delete               POST JSON {sid, commentId} -> {code, message}
 *   api/dynamic/trash                POST JSON {docid} -> {code, message}
 */
public final class Api {

    public static String queryFansById() {
        return CommonApi.getBaseUrl() + "api/fans/query";
    }

    public static String updateInfo() {
        return CommonApi.getBaseUrl() + "api/fans/update";
    }

    public static String regist() {
        return CommonApi.getBaseUrl() + "api/fans/regist";
    }

    public static String createInvitationCode() {
        return CommonApi.getBaseUrl() + "api/fans/invitationCode";
    }

    public static String getYzm() {
        return CommonApi.getBaseUrl() + "api/sms/code";
    }

    public static String getCirclesByFansId() {
        return CommonApi.getBaseUrl() + "api/circle/byFans";
    }

    public static String countAllCirclesInfoNumByMemberId() {
        return CommonApi.getBaseUrl() + "api/circle/countInfo";
    }

    public static String countInvitesByMemberId() {
        return CommonApi.getBaseUrl() + "api/circle/countInvites";
    }

    public static String deleteManyContentView() {
        return CommonApi.getBaseUrl() + "api/browse/deleteMany";
    }

    public static String deleteComment() {
        return CommonApi.getBaseUrl() + "api/comment/delete";
    }

    public static String trashContent() {
        return CommonApi.getBaseUrl() + "api/dynamic/trash";
    }

    /*
     * Account centre calls of login, collections, invite codes, follows, fans and circle
     * management (stubserver.UsercenterRoutes answers them):
     *
     *   api/fans/login                   POST JSON {phone, code, codeKey} -> UserInfo
     *   api/fans/bindInviteCode          POST JSON {id, inviteCode} -> {code, data:{message}}
     *   api/fans/attentions              POST JSON {fansId, currentPage, pageNum} -> {code, data:{results}}
     *   api/fans/myFans                  POST JSON {fansId, currentPage, pageNum} -> {code, data:{results}}
     *   api/fans/search                  POST JSON {circleId, currentPage, pageNum, keyWord, keyValue, ...} -> {code, data:{results}}
     *   api/fans/updateStatus            POST JSON {id, status, status_zh} -> {code}
     *   api/collection/list              POST JSON {fansId, type, currentPage, pageNum} -> {code, data:{results}}
     *   api/circle/bindMember            POST JSON {circleId, memberId} -> {code}
     *   api/circle/countFunctions        POST JSON {circleId} -> {code, data:{comment, dynamic, member}}
     *   api/circle/comments              POST JSON {currentPage, pageNum, conditionParam:{isCache, articleType, circleId}} -> {code, data:{results}}
     *   api/circle/comment/update        POST JSON {commentId, sid, pid, ptype, isCache, phone, content} -> {code}
     *   api/circle/dynamics              POST JSON {currentPage, pageNum, conditionParam:{isRelease, articleType, circleId}} -> {code, data:{results}}
     *   api/circle/dynamic/release       POST JSON {docid, phone} -> {code}
     *   api/circle/dynamic/recall        POST JSON {docid, phone} -> {code}
     *   api/circle/dynamic/top           GET  {docId, isTop, ctime} -> {code}
     *   api/circle/members               POST JSON {currentPage, pageNum, conditionParam:{circleId, status}, sort} -> {code, data:{results}}
     *   api/circle/member/forbid         POST JSON {circleId, memberId} -> {code}
     *   api/circle/member/relieve        POST JSON {circleId, memberId} -> {code}
     *   api/circle/member/remove         POST JSON {circleId, memberId} -> {code}
     *   api/circle/member/invite         POST JSON {circleId, memberId, memberName, identity} -> {code}
     */

    public static String login() {
        return CommonApi.getBaseUrl() + "api/fans/login";
    }

    public static String bindInviteCode() {
        return CommonApi.getBaseUrl() + "api/fans/bindInviteCode";
    }

    public static String queryAttentions() {
        return CommonApi.getBaseUrl() + "api/fans/attentions";
    }

    public static String queryMyFans() {
        return CommonApi.getBaseUrl() + "api/fans/myFans";
    }

    public static String queryV2Fans4page() {
        return CommonApi.getBaseUrl() + "api/fans/search";
    }

    public static String updateFansById() {
        return CommonApi.getBaseUrl() + "api/fans/updateStatus";
    }

    public static String queryCollectionList() {
        return CommonApi.getBaseUrl() + "api/collection/list";
    }

    public static String bindMember2Circle() {
        return CommonApi.getBaseUrl() + "api/circle/bindMember";
    }

    public static String countCircleFunctions() {
        return CommonApi.getBaseUrl() + "api/circle/countFunctions";
    }

    public static String queryComments4Page() {
        return CommonApi.getBaseUrl() + "api/circle/comments";
    }

    public static String updateComment() {
        return CommonApi.getBaseUrl() + "api/circle/comment/update";
    }

    public static String getDynamicsByCircleId() {
        return CommonApi.getBaseUrl() + "api/circle/dynamics";
    }

    public static String releaseContent() {
        return CommonApi.getBaseUrl() + "api/circle/dynamic/release";
    }

    public static String disRecallContent() {
        return CommonApi.getBaseUrl() + "api/circle/dynamic/recall";
    }

    public static String changeTop() {
        return CommonApi.getBaseUrl() + "api/circle/dynamic/top";
    }

    public static String listCircleMember() {
        return CommonApi.getBaseUrl() + "api/circle/members";
    }

    public static String forbidenSpeak() {
        return CommonApi.getBaseUrl() + "api/circle/member/forbid";
    }

    public static String relieveForbidenSpeak() {
        return CommonApi.getBaseUrl() + "api/circle/member/relieve";
    }

    public static String removeMember2Circle() {
        return CommonApi.getBaseUrl() + "api/circle/member/remove";
    }

    public static String invitCircleMember() {
        return CommonApi.getBaseUrl() + "api/circle/member/invite";
    }
}
