/*
 * Holds one page of notices as a list. An unset list reads null, which callers must tell apart
 * from an empty page.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import java.util.List;

/**
 * A page of notices.
 */
public class NoticesModel extends BaseDoc {
    private List<NoticesInfo> results;

    public NoticesModel() {
    }

    public List<NoticesInfo> getResults() {
        return results;
    }

    public void setResults(List<NoticesInfo> results) {
        this.results = results;
    }
}
