/*
 * Reply envelope of a label's post page query, holding code, message and the posts.
 */
package com.evterio.seedingmaster.model;

import com.evterio.base.business.model.PostModel;

import java.util.List;

/**
 * Reply of a label's post page query: code 0 with the posts in data.
 */
public class LabelNoteListResult {

    private int code;
    private String message;
    /**
     * Unlike LabelListResult, data is the list itself, with no wrapping results object and no
     * total count.
     */
    private List<PostModel> data;

    public LabelNoteListResult() {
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

    public List<PostModel> getData() {
        return data;
    }

    public void setData(List<PostModel> data) {
        this.data = data;
    }
}
