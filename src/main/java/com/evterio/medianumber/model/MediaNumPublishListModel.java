/*
 * Data object of the content-list reply. It holds the results array of DynamicInfo, which stays
 * null when the reply has no results field.
 */
package com.evterio.medianumber.model;

import com.evterio.base.business.model.DynamicInfo;

import java.util.List;

public class MediaNumPublishListModel {
    private List<DynamicInfo> results;

    public MediaNumPublishListModel() {
    }

    public List<DynamicInfo> getResults() {
        return results;
    }

    public void setResults(List<DynamicInfo> results) {
        this.results = results;
    }
}
