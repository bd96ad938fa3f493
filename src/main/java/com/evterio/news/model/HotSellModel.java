/*
 * Adds a results list of HotSellInfoModel to BaseDoc. It is null until setResults is called, which
 * keeps the passed list itself.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import java.util.List;

/**
 * A page of commodities.
 */
public class HotSellModel extends BaseDoc {
    private List<HotSellInfoModel> results;

    public HotSellModel() {
    }

    public List<HotSellInfoModel> getResults() {
        return results;
    }

    public void setResults(List<HotSellInfoModel> results) {
        this.results = results;
    }
}
