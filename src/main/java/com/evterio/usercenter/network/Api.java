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
}
