// Stand-in for the juxian live SDK (com.live.tidemedia.juxian), a private vendor AAR that no public
// registry serves; the live service behind it is outside this app.
// The app's settings handed to the SDK's channel list.
package com.live.tidemedia.juxian.bean;

public class JxManagerBean {

    private String appCode;
    private String userID;
    private String companyID;
    private int thridParty;
    private String packageCode;

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public void setThridParty(int thridParty) {
        this.thridParty = thridParty;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }
}
