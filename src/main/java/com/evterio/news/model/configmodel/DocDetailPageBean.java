/*
 * Stores the two switch values as given, unchecked and unconverted. A switch that was never set is
 * null, and the reader must handle that case.
 */
package com.evterio.news.model.configmodel;

/**
 * Detail page switches: relatedShow and pvShow are "yes" to show.
 */
public class DocDetailPageBean {
    private String relatedShow;
    private String pvShow;

    public DocDetailPageBean() {
    }

    public String getRelatedShow() {
        return relatedShow;
    }

    public void setRelatedShow(String relatedShow) {
        this.relatedShow = relatedShow;
    }

    public String getPvShow() {
        return pvShow;
    }

    public void setPvShow(String pvShow) {
        this.pvShow = pvShow;
    }
}
