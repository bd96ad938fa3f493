/*
 * Holds three pairs, each a switch and its value, for the share title, description and address,
 * all stored as unchecked Strings.
 */
package com.evterio.news.model.configmodel;

/**
 * Share overrides: each value applies when its switch is on.
 */
public class ShareConfigModel {
    /**
     * Each switch is stored apart from its value, so a value may be present while its switch is
     * off, or the reverse; readers should test the switch first.
     */
    private String shareTitleSwitch;
    private String shareTitle;
    private String shareDescSwitch;
    private String shareDesc;
    private String shareUrlSwitch;
    /**
     * Kept as a plain String; no address format is checked here.
     */
    private String shareUrl;

    public ShareConfigModel() {
    }

    public String getShareTitleSwitch() {
        return shareTitleSwitch;
    }

    public void setShareTitleSwitch(String shareTitleSwitch) {
        this.shareTitleSwitch = shareTitleSwitch;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDescSwitch() {
        return shareDescSwitch;
    }

    public void setShareDescSwitch(String shareDescSwitch) {
        this.shareDescSwitch = shareDescSwitch;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareUrlSwitch() {
        return shareUrlSwitch;
    }

    public void setShareUrlSwitch(String shareUrlSwitch) {
        this.shareUrlSwitch = shareUrlSwitch;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
