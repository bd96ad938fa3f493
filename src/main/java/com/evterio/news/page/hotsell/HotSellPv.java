package com.evterio.news.page.hotsell;

/**
 * Posted when a commodity is tapped; addPv asks the live page to log a view of it.
 */
public class HotSellPv {
    private boolean addPv;
    private String id;
    private String companyId;
    private String name;

    public HotSellPv() {
    }

    public boolean isAddPv() {
        return addPv;
    }

    public void setAddPv(boolean addPv) {
        this.addPv = addPv;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
