package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import java.util.List;

/**
 * A page of lives (the "docs" of live-sourced modules).
 */
public class LiveListModel extends BaseDoc {
    private List<LiveInfoModel> results;

    public LiveListModel() {
    }

    public List<LiveInfoModel> getResults() {
        return results;
    }

    public void setResults(List<LiveInfoModel> results) {
        this.results = results;
    }
}
