/*
 * Carries a reply's code, message and a list of ChannelItem channels in the same shape as
 * SubsribedResult, with plain accessors and no checks.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.ChannelItem;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the channel list of a menu.
 */
public class TabResult {
    private int code;
    private String message;
    /**
     * An ArrayList, not a List, so callers may use ArrayList methods on getData without a cast.
     */
    private ArrayList<ChannelItem> data;

    public TabResult() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<ChannelItem> getData() {
        return data;
    }

    public void setData(ArrayList<ChannelItem> data) {
        this.data = data;
    }
}
