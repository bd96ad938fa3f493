/*
 * Data of one circle as read from the server: its name, owning company, cover image, description
 * and member count. The id arrives in one of two fields depending on the source, so code reading a
 * circle has to check the field that its source fills.
 */
package com.evterio.seedingmaster.model;

/**
 * A circle. The full list and search give its id as _id, the my-circles list as circleId.
 */
public class CircleListInfo {

    /**
     * Filled by the full list and search replies; a circle taken from the my-circles list has its
     * id in circleId and leaves this field null.
     */
    private String _id;
    private String circleId;
    private String circleName;
    private String companyId;
    private String coverPhoto;
    private String description;
    /**
     * Stays 0 when the reply omits it, so 0 cannot be told apart from a missing count.
     */
    private int memberCount;

    public CircleListInfo() {
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }
}
