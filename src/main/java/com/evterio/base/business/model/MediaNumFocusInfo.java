/*
 * Holds five values for an account: a name, a thumbnail, an identity code, a count and a company
 * id. They are read through getters and set through setters with no further logic, and unset
 * strings are null while the ints read 0.
 */
package com.evterio.base.business.model;

/**
 * The media number (author account) shown on a detail page.
 */
public class MediaNumFocusInfo {
    private String colorfulCloudName;
    private String thumbnail;
    private int identity;
    /**
     * volumeOfFollowed is an int, so a reply without it shows 0 rather than being flagged as
     * missing.
     */
    private int volumeOfFollowed;
    /**
     * This uses the capital-I spelling companyId, the same as ChannelItem and the request
     * parameter in queryTreeComments, unlike ContentDetailModel's companyid.
     */
    private String companyId;

    public MediaNumFocusInfo() {
    }

    public String getColorfulCloudName() {
        return colorfulCloudName;
    }

    public void setColorfulCloudName(String colorfulCloudName) {
        this.colorfulCloudName = colorfulCloudName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getVolumeOfFollowed() {
        return volumeOfFollowed;
    }

    public void setVolumeOfFollowed(int volumeOfFollowed) {
        this.volumeOfFollowed = volumeOfFollowed;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
