package com.evterio.base.manager.location;

import com.amap.api.location.AMapLocation;

/**
 * Result of one AMap location request.
 */
public interface GdLocationInfoListener {

    /**
     * The SDK answered; check getErrorCode() == 0 for a usable location.
     */
    void onLocationSuccess(AMapLocation aMapLocation);

    /**
     * The location client could not run; the argument is an error code (LOCATION_FAIL_*).
     */
    void onLocationFail(int errorCode);
}
