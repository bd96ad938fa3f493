package com.evterio.base.model;

import java.util.List;

/**
 * The tab configuration; md5 tells whether it changed.
 */
public class TabResponse {
    public String md5;
    public List<TabDetail> tabs;
}
