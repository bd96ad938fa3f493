/*
 * Pairs a reply code with one MediaNumFocusInfo from the base module. An unset code reads 0 and
 * unset data reads null.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.MediaNumFocusInfo;

/**
 * Reply of a media number's details.
 */
public class MediaNumberDetailResult {
    private int code;
    private MediaNumFocusInfo data;

    public MediaNumberDetailResult() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public MediaNumFocusInfo getData() {
        return data;
    }

    public void setData(MediaNumFocusInfo data) {
        this.data = data;
    }
}
