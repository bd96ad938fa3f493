package com.evterio.base.service.log;

import com.evterio.base.service.share.IShare;

/**
 * One user-action record for the action log: the document acted on, the page and user, and the
 * action's details (share channel, watch source, followed account, place).
 */
public class StatisticsInfo {
    public String docId;
    public String docType;
    public String docCompanyId;
    public String docUserId;
    /** "dazzle", "ugc" or the content type. */
    public String source;
    public String title;
    public String type;
    public String pageId;
    public String userId;
    public String userName;
    public String shareChannel;
    public String watchSource;
    public String beAttentionCompanyId;
    public String beAttentionFansId;
    public String provice;
    public String city;
    public String district;

    /**
     * The log's document type for an article type, or for the page kinds the callers pass as
     * negative codes.
     */
    public static String getDocType(int articleType) {
        switch (articleType) {
            case -6:
                return "channel";
            case -5:
                return "liveImage";
            case -4:
                return "topic";
            case -2:
                return "ugc";
            case -1:
                return "live";
            case 0:
                return "shortVideo";
            case 1:
                return "article";
            case 2:
                return "pictures";
            default:
                return String.valueOf(articleType);
        }
    }

    public static String getShareChannel(IShare.Platform platform) {
        if (platform == null) {
            return "";
        }
        switch (platform) {
            case WECHAT:
                return "wechat";
            case WECHAT_CIRCLE:
                return "wechatMoments";
            case QQ:
                return "qq";
            case SINA:
                return "weibo";
            case COPY:
                return "copy";
            default:
                return platform.name().toLowerCase();
        }
    }
}
