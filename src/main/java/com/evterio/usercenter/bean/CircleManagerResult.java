/*
 * Plain holder bound from JSON through default constructors and setters, for both the outer reply
 * and its nested DataBean.
 */
package com.evterio.usercenter.bean;

import java.util.List;

/**
 * Reply of the circles-by-fans query: {code, message, data:{results, totalRecord}}.
 */
public class CircleManagerResult {

    private int code;
    private String message;
    private DataBean data;

    public CircleManagerResult() {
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so a JSON parser can create it without an outer instance.
     */
    public static class DataBean {

        private List<CircleModel> results;
        /**
         * totalRecord counts all matches, so it can be larger than results.size() when the reply
         * carries only part of them.
         */
        private int totalRecord;

        public DataBean() {
        }

        public List<CircleModel> getResults() {
            return results;
        }

        public void setResults(List<CircleModel> results) {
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
