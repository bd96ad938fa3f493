package com.evterio.news.model;

/**
 * Data of a big-picture list of topics (also the topic waterfall).
 */
public class BigPicsTopicResult {
    private TopicListModel docs;

    public BigPicsTopicResult() {
    }

    public TopicListModel getDocs() {
        return docs;
    }

    public void setDocs(TopicListModel docs) {
        this.docs = docs;
    }
}
