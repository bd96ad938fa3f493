package com.evterio.base.onair;

import com.evterio.base.business.CommonApi;

/**
 * Account constants of the app towards its backend and SDKs. These are test values for the
 * stand-in server, not real credentials.
 */
public class OnAirConsts {

    /** Sent as "accessToken" in request bodies. */
    public static final String ACCESS_TOKEN = "test-access-token";
    public static final String APP_CODE = "testapp";
    /** Salt of the MD5 access tokens and request signatures. */
    public static final String APP_SECRECT = "test-app-secret";
    public static final String BUGLY_APP_ID = "0000000000";
    public static final String COMPANY_ID = "1";
    public static final String COMPANY_NAME = "融媒体中心";
    public static final String PRODUCT_ID = "1";
    /** Avatar shown when a user has none; CommonApi.setBaseUrl keeps it on the current server. */
    public static String defaultHeadUrl = CommonApi.getBaseUrl() + "img/default_head.png";
    /** The user id that UGC posts are made under; set by the UGC screen. */
    public static String UGC_USER_ID = "";
}
