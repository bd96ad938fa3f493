package com.evterio.base.service.interact;

/**
 * The item a like or a count is about. type: "content" / "videoLive"; countType: "support" /
 * "share". ACTION 1 (the default) reports the result to the callback, 2 (share counts) does not.
 */
public class SupportInfo {
    public String id;
    public String name;
    public String type;
    public String countType;
    public String sid;
    public int countNum;
    public int ACTION = 1;
}
