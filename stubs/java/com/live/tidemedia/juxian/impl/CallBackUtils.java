// Stand-in for the juxian live SDK (com.live.tidemedia.juxian), a private vendor AAR that no public
// registry serves; the live service behind it is outside this app.
// Tells the SDK which user is signed in (an empty userId after logout). The stand-in keeps the values;
// there is no vendor service to sync them to.
package com.live.tidemedia.juxian.impl;

public class CallBackUtils {

    private static String sUserId;
    private static String sCompanyId;
    private static String sAppCode;
    private static int sThirdParty;
    private static String sPackageName;

    public static void updateUser(String userId, String companyId, String appCode, int thirdParty, String packageName) {
        sUserId = userId;
        sCompanyId = companyId;
        sAppCode = appCode;
        sThirdParty = thirdParty;
        sPackageName = packageName;
    }
}
