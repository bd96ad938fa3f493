/*
 * Plain holder filled by JSON binding from the data object of a note list reply, through its
 * default constructor and setters. results holds only this page, while totalRecord counts the
 * notes across all pages.
 */
package com.evterio.ugc.model;

import java.util.List;

/**
 * One page of notes with the paging numbers the server used.
 */
public class NoteList {

    private List<UgcModel> results;
    private int currentPage;
    private int totalRecord;
    private int pageNum;

    public NoteList() {
    }

    public List<UgcModel> getResults() {
        return results;
    }

    public void setResults(List<UgcModel> results) {
        this.results = results;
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
