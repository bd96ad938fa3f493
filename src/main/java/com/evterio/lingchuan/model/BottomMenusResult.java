package com.evterio.lingchuan.model;

import java.util.ArrayList;

/**
 * Reply of the bottom menu request: code 0 with a non-empty data list means success.
 */
public class BottomMenusResult {

    private int code;
    private ArrayList<BottomMenuInfo> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ArrayList<BottomMenuInfo> getData() {
        return data;
    }

    public void setData(ArrayList<BottomMenuInfo> data) {
        this.data = data;
    }
}
