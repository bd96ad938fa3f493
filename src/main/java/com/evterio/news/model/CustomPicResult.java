package com.evterio.news.model;

/**
 * Data of a custom picture module.
 */
public class CustomPicResult {
    private CustomPicModel docs;

    public CustomPicResult() {
    }

    public CustomPicModel getDocs() {
        return docs;
    }

    public void setDocs(CustomPicModel docs) {
        this.docs = docs;
    }
}
