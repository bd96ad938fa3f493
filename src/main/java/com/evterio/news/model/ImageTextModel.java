/*
 * Wraps the posts of one page in a list. The setter keeps the caller's list itself and the getter
 * returns that same list, so edits made to it show through.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import java.util.List;

/**
 * A page of image-text posts.
 */
public class ImageTextModel extends BaseDoc {
    private List<ImageTextInfoModel> results;

    public ImageTextModel() {
    }

    public List<ImageTextInfoModel> getResults() {
        return results;
    }

    public void setResults(List<ImageTextInfoModel> results) {
        this.results = results;
    }
}
