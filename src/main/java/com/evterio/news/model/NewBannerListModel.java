/*
 * Wraps the slides in one list. The setter keeps the caller's list and the getter returns it, so a
 * null list stays null.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import java.util.List;

/**
 * The slides of the new banner module.
 */
public class NewBannerListModel extends BaseDoc {
    private List<NewBannerInfo> results;

    public NewBannerListModel() {
    }

    public List<NewBannerInfo> getResults() {
        return results;
    }

    public void setResults(List<NewBannerInfo> results) {
        this.results = results;
    }
}
