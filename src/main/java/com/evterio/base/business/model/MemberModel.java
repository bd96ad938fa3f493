/*
 * Holds one member's id, name, photo, a count and four int codes, with getters and setters only.
 * Unset strings are null and every int reads 0.
 */
package com.evterio.base.business.model;

/**
 * A circle member. speakStatus: 0 muted, 1 may speak.
 */
public class MemberModel {
    private String memberId;
    private String memberName;
    private String memberPhoto;
    private int fanCount;
    private int identity;
    /**
     * isManager, status and speakStatus all default to 0. Since 0 in speakStatus means muted, a
     * member whose reply omits that field reads as muted, not as allowed to speak.
     */
    private int isManager;
    private int status;
    private int speakStatus;

    public MemberModel() {
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberPhoto() {
        return memberPhoto;
    }

    public void setMemberPhoto(String memberPhoto) {
        this.memberPhoto = memberPhoto;
    }

    public int getFanCount() {
        return fanCount;
    }

    public void setFanCount(int fanCount) {
        this.fanCount = fanCount;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getIsManager() {
        return isManager;
    }

    public void setIsManager(int isManager) {
        this.isManager = isManager;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSpeakStatus() {
        return speakStatus;
    }

    public void setSpeakStatus(int speakStatus) {
        this.speakStatus = speakStatus;
    }
}
