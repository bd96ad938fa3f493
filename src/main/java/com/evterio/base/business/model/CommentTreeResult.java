/*
 * Matches the comment-tree reply shape that queryTreeComments reads: code and message on the
 * outside, and one page of CommentInfo with a total count inside DataBean.
 */
package com.evterio.base.business.model;

import java.util.List;

/**
 * Reply of the comment-tree query.
 */
public class CommentTreeResult {
    /**
     * code is an int defaulting to 0, so a reply that omits it cannot be told apart from one that
     * sends 0.
     */
    private int code;
    private String message;
    private DataBean data;

    public CommentTreeResult() {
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

    public static class DataBean {
        /**
         * results holds the page requested with pageNum "10", and totalRecord counts every match.
         * Comparing the number of comments loaded so far with totalRecord tells whether another
         * page exists. data or results can be null, so both are checked first.
         */
        private List<CommentInfo> results;
        private int totalRecord;

        public DataBean() {
        }

        public List<CommentInfo> getResults() {
            return results;
        }

        public void setResults(List<CommentInfo> results) {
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
