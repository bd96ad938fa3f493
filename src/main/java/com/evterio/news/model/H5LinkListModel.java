/*
 * Adds a results list of H5LinkInfo to BaseDoc. The setter stores the given list reference, and
 * the getter returns null before any set.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import java.util.List;

/**
 * The links of the H5 link module.
 */
public class H5LinkListModel extends BaseDoc {
    private List<H5LinkInfo> results;

    public H5LinkListModel() {
    }

    public List<H5LinkInfo> getResults() {
        return results;
    }

    public void setResults(List<H5LinkInfo> results) {
        this.results = results;
    }
}
