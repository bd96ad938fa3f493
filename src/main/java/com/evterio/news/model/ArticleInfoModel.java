package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import java.util.List;

/**
 * A page of articles (the "docs" of banner, notice, left-text and some-pics modules and of search).
 */
public class ArticleInfoModel extends BaseDoc {
    private List<ArticleInfo> results;

    public ArticleInfoModel() {
    }

    public List<ArticleInfo> getResults() {
        return results;
    }

    public void setResults(List<ArticleInfo> results) {
        this.results = results;
    }
}
