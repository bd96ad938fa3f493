package com.evterio.add_comment;

import com.evterio.base.business.CommonApi;

/**
 * URLs of the comment endpoints of this module, built on the one server address
 * (CommonApi.getBaseUrl()). Keep these paths in step with the server (stubs/server CommentRoutes):
 *
 *   api/comment/add    POST JSON {accessToken, timeStamp, sid, pid | commentId, beCommentedId,
 *                      beCommentedName, scid, secondComment, stype, title, commentLink, companyId,
 *                      circleId, sourceType, content, images[], doCommentId, doCommentName,
 *                      doCommentPortrait, docCompanyId, docUserId, source, pageId, docType,
 *                      userName} -> {code, message, data:{commentId}}
 *
 * The comment tree itself is read through CommonApi.queryTreeComments() (api/comment/tree) and a
 * comment is deleted through the IComment service.
 */
public class CommentApi {

    public static String addComment() {
        return CommonApi.getBaseUrl() + "api/comment/add";
    }
}
