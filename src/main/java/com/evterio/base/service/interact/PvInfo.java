package com.evterio.base.service.interact;

/**
 * The item a page view is counted for. type e.g. "videoLivePv".
 */
public class PvInfo {
    public String id;
    public String name;
    public String type;
    public String userId;
}
