/*
 * Plain data holder for one circle row. The circle list replies fill it through the no-argument
 * constructor and setters. It holds no logic, so each getter returns exactly what was last set,
 * and any field never set stays null (0 for sum).
 */
package com.evterio.usercenter.bean;

/**
 * A circle as the circle lists return it: for a manager (sum = actions waiting) and for an
 * invitation (inviteUser, ctime).
 */
public class CircleModel {

    private String circleId;
    private String circleName;
    private String coverPhoto;
    /**
     * Primitive int, so a row whose reply lacks this count holds 0 rather than null, and reading
     * it never needs a null check.
     */
    private int sum;
    private String ctime;
    private String inviteUser;

    public CircleModel() {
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

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getInviteUser() {
        return inviteUser;
    }

    public void setInviteUser(String inviteUser) {
        this.inviteUser = inviteUser;
    }
}
