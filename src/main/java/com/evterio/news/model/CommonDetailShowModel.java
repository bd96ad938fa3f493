package com.evterio.news.model;

/**
 * A row of the detail page's related list: type 4097 header, 4098 article, 4099 no related content.
 */
public class CommonDetailShowModel {
    private int type;
    private ArticleInfo articleModel;

    public CommonDetailShowModel() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArticleInfo getArticleModel() {
        return articleModel;
    }

    public void setArticleModel(ArticleInfo articleModel) {
        this.articleModel = articleModel;
    }
}
