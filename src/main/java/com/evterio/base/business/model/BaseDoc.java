/*
 * Holds three paging counters, with getters and setters only; each int reads 0 until it is set.
 */
package com.evterio.base.business.model;

/**
 * Paging fields shared by the "docs" page wrappers of list replies.
 */
public class BaseDoc {
    /**
     * These share names with the currentPage (page index) and pageNum (page size, sent as "10")
     * parameters that queryTreeComments builds.
     */
    private int currentPage;
    private int totalRecord;
    private int pageNum;

    public BaseDoc() {
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
