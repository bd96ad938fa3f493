package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import java.util.List;

/**
 * A page of list articles (the "docs" of the article-list module and of a topic's list).
 */
public class ArticlesListModel extends BaseDoc {
    private List<ArticlesListInfo> results;

    public ArticlesListModel() {
    }

    public List<ArticlesListInfo> getResults() {
        return results;
    }

    public void setResults(List<ArticlesListInfo> results) {
        this.results = results;
    }
}
