/*
 * Holds three strings for a label (id, name and URL) with getters and setters and no other logic.
 * Each string is null until it is set.
 */
package com.evterio.base.business.model;

/**
 * A label (topic tag) shown in the seeding master lists.
 */
public class LabelModel {
    /**
     * Only labelId identifies the label. Comparing two labels by name or URL can match different
     * ids.
     */
    private String labelId;
    private String labelName;
    private String labelUrl;

    public LabelModel() {
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getLabelUrl() {
        return labelUrl;
    }

    public void setLabelUrl(String labelUrl) {
        this.labelUrl = labelUrl;
    }
}
