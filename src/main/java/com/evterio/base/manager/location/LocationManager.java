package com.evterio.base.manager.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One-shot location through the AMap location SDK, with the address (province, city, district).
 * Each call creates a client, reports the first result and destroys the client. When the SDK
 * cannot start (for example on a host without its native services), onLocationFail is called.
 */
public class LocationManager {

    /** The client could not be created or started. */
    public static final int LOCATION_FAIL_START = -1;

    public static void getGDLocationInfo(Context context, final GdLocationInfoListener listener) {
        final AMapLocationClient client;
        try {
            client = new AMapLocationClient(context.getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setOnceLocation(true);
            option.setNeedAddress(true);
            option.setHttpTimeOut(20000);
            client.setLocationOption(option);
        } catch (Throwable e) {
            fail(listener);
            return;
        }
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                client.stopLocation();
                client.onDestroy();
                if (listener != null) {
                    listener.onLocationSuccess(aMapLocation);
                }
            }
        });
        try {
            client.startLocation();
        } catch (Throwable e) {
            try {
                client.onDestroy();
            } catch (Throwable ignored) {
            }
            fail(listener);
        }
    }

    private static void fail(GdLocationInfoListener listener) {
        if (listener != null) {
            listener.onLocationFail(LOCATION_FAIL_START);
        }
    }
}
