/*
 * Reply envelope of the label page query. It is built through the no-argument constructor and
 * filled through its setters, mirroring the nested code, message and data of the reply.
 */
package com.evterio.seedingmaster.model;

import com.evterio.base.business.model.LabelModel;

import java.util.List;

/**
 * Reply of the module label page query: code 0 with the labels in data.results.
 */
public class LabelListResult {

    /**
     * Stays 0 when the reply omits it. That is the same value as success, so this field alone
     * cannot tell a missing code from a successful reply.
     */
    private int code;
    private String message;
    private LabelListData data;

    public LabelListResult() {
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

    public LabelListData getData() {
        return data;
    }

    public void setData(LabelListData data) {
        this.data = data;
    }

    /**
     * Matches the data object of the reply: the labels of this page sit in results, and
     * totalRecord is a separate number sent alongside them.
     */
    public static class LabelListData {

        private List<LabelModel> results;
        private int totalRecord;

        public LabelListData() {
        }

        public List<LabelModel> getResults() {
            return results;
        }

        public void setResults(List<LabelModel> results) {
            this.results = results;
        }

        public int getTotalRecord() {
            return totalRecord;
        }

        public void setTotalRecord(int totalRecord) {
            this.totalRecord = totalRecord;
        }
    }

}
