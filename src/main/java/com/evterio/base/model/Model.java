package com.evterio.base.model;

/**
 * An item of a paged list; position is its row in the list.
 */
public class Model {

    private int position;

    public Model() {
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
