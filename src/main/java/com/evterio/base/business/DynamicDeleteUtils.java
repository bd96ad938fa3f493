/*
 * Holds one pending deletion in a process-wide singleton. A detail screen records the document id,
 * the delete flag and the page code, and the list screen reads them and clears them with reset().
 */
package com.evterio.base.business;

/**
 * Carries a deletion made on a detail screen back to the list that opened it.
 */
public class DynamicDeleteUtils {

    private static final DynamicDeleteUtils INSTANCE = new DynamicDeleteUtils();

    private String docId;
    private boolean delete;
    /** 6 = comments manager. */
    private int page;

    private DynamicDeleteUtils() {
    }

    public static DynamicDeleteUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Returns to the no-deletion state: null id, false and page 0.
     */
    public void reset() {
        docId = null;
        delete = false;
        page = 0;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
