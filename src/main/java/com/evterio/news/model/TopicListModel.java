package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import java.util.List;

/**
 * A page of topics (the "docs" of topic-sourced modules).
 */
public class TopicListModel extends BaseDoc {
    private List<TopicInfoModel> results;

    public TopicListModel() {
    }

    public List<TopicInfoModel> getResults() {
        return results;
    }

    public void setResults(List<TopicInfoModel> results) {
        this.results = results;
    }
}
