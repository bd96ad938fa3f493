package com.evterio.base.sensors;

import android.app.Application;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsNetworkType;

/**
 * Starts the SensorsData SDK that SensorsImpl tracks events through. There is no analytics
 * server here: the SDK gets no server URL and no network policy, so events stay on the device.
 */
public class SensorsApi {

    public static void initSensorsDataSDK2(Application application) {
        SAConfigOptions options = new SAConfigOptions("");
        options.setNetworkTypePolicy(SensorsNetworkType.TYPE_NONE);
        options.enableLog(false);
        SensorsDataAPI.startWithConfigOptions(application, options);
    }
}
