package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import com.evterio.base.business.model.ShortVideoInfoModel;
import java.util.List;

/**
 * A page of short videos (the "docs" of the short-video and waterfall modules).
 */
public class ShortVideoListModel extends BaseDoc {
    private List<ShortVideoInfoModel> results;

    public ShortVideoListModel() {
    }

    public List<ShortVideoInfoModel> getResults() {
        return results;
    }

    public void setResults(List<ShortVideoInfoModel> results) {
        this.results = results;
    }
}
