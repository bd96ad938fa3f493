package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import java.util.List;

/**
 * A page of media numbers (the "docs" of the media-number module).
 */
public class MediaNumListModel extends BaseDoc {
    private List<MediaNumInfo> results;

    public MediaNumListModel() {
    }

    public List<MediaNumInfo> getResults() {
        return results;
    }

    public void setResults(List<MediaNumInfo> results) {
        this.results = results;
    }
}
