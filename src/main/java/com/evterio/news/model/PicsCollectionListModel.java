package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import java.util.List;

/**
 * A page of picture collections (the "docs" of the picture-collection modules).
 */
public class PicsCollectionListModel extends BaseDoc {
    private List<PicsCollectionInfo> results;

    public PicsCollectionListModel() {
    }

    public List<PicsCollectionInfo> getResults() {
        return results;
    }

    public void setResults(List<PicsCollectionInfo> results) {
        this.results = results;
    }
}
