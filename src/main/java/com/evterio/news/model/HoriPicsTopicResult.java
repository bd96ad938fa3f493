package com.evterio.news.model;

/**
 * Data of a horizontal strip of topics.
 */
public class HoriPicsTopicResult {
    private TopicListModel docs;

    public HoriPicsTopicResult() {
    }

    public TopicListModel getDocs() {
        return docs;
    }

    public void setDocs(TopicListModel docs) {
        this.docs = docs;
    }
}
