package com.evterio.usercenter.functions;

/**
 * One management function of a circle with the number of items waiting for it.
 */
public class FunctionsModel {

    private String name;
    private int num;

    public FunctionsModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
