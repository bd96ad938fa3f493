package com.evterio.seedingmaster.model;

/**
 * EventBus event posted when a circle page closes: exitCircle is true when the user is no longer a member.
 */
public class CircleDataUtils {

    private String circleId;
    private boolean exitCircle;

    public CircleDataUtils() {
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public boolean isExitCircle() {
        return exitCircle;
    }

    public void setExitCircle(boolean exitCircle) {
        this.exitCircle = exitCircle;
    }
}
