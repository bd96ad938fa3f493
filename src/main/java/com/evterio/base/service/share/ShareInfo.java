package com.evterio.base.service.share;

/**
 * What to share, and which extra actions the share panel offers (copy link, report, delete).
 * isDynamic, isH5Link and isTopic tell the kind of content the link leads to.
 */
public class ShareInfo {
    public String imgUrl;
    public String title;
    public String description;
    public String pathUrl;
    public boolean copyShow;
    public boolean reportShow;
    public boolean deleteShow;
    public boolean isDynamic;
    public boolean isH5Link;
    public boolean isTopic;
}
