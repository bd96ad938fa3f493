package com.evterio.news.model;

/**
 * Data of a small-pictures grid of topics.
 */
public class SmallPicsTopicResult {
    private TopicListModel docs;

    public SmallPicsTopicResult() {
    }

    public TopicListModel getDocs() {
        return docs;
    }

    public void setDocs(TopicListModel docs) {
        this.docs = docs;
    }
}
