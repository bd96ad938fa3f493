package com.evterio.lingchuan.model;

/**
 * Comment switch in the config. state "1" turns commenting off; any other value turns it on.
 */
public class CommentBean {

    private String state; //评论状态，1为关闭

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
