package com.evterio.lingchuan.model;

/**
 * Style of the bottom navigation bar in the config. color is the selected tab colour as a
 * "#rrggbb" string.
 */
public class NavigationBarBean {

    private String color; //选中颜色

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
