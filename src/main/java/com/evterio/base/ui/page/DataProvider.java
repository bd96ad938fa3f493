package com.evterio.base.ui.page;

import com.evterio.base.model.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Where a PageData gets its pages from. This one only keeps the list address; it has no parser
 * for any answer, so each page it gives is empty. A list that has a real source overrides
 * request.
 */
public class DataProvider {

    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Fetches page pageNo (from 1) and answers through callback, at once or later on the main
     * thread.
     */
    public void request(int pageNo, boolean fromLocal, String action, Callback callback) {
        callback.onSuccess(new ArrayList<Model>());
    }

    public interface Callback {
        void onSuccess(List<? extends Model> items);

        void onError();
    }
}
