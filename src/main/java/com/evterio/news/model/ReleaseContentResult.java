/*
 * Pairs a reply code with a list of ArticleInfo items, not ReleaseContentInfo, and neither class
 * turns one shape into the other. Unset data reads null.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * Reply of the related articles of a detail.
 */
public class ReleaseContentResult {
    private int code;
    private List<ArticleInfo> data;

    public ReleaseContentResult() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ArticleInfo> getData() {
        return data;
    }

    public void setData(List<ArticleInfo> data) {
        this.data = data;
    }
}
