package com.evterio.medianumber.model;

/**
 * The data of MediaFansResult: the same profile object, plus the two ids a list row needs to open
 * the profile (_id is the media number id, fansId the account id that follows go to).
 */
public class MediaFansInfo extends MediaNumberDetailInfo {
    private String _id;
    private String fansId;

    public MediaFansInfo() {
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getFansId() {
        return fansId;
    }

    public void setFansId(String fansId) {
        this.fansId = fansId;
    }
}
