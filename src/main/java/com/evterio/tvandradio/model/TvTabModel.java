package com.evterio.tvandradio.model;

/**
 * One tab under the player: its title and the channel tab and channel it is built for.
 */
public class TvTabModel {
    private String tabId;
    private String itemName;
    private String itemId;
    private int type;

    public TvTabModel(String tabId, String itemName, String itemId, int type) {
        this.tabId = tabId;
        this.itemName = itemName;
        this.itemId = itemId;
        this.type = type;
    }

    public String getTabId() {
        return tabId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemId() {
        return itemId;
    }

    public int getType() {
        return type;
    }
}
