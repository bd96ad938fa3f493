package com.evterio.thirdlive;

import android.app.Application;

import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.live.tidemedia.juxian.impl.CallBackUtils;

/**
 * Sets the third-party live SDK up at start: it is told which user is signed in ("" when none),
 * the same way logout tells it the user has gone.
 */
public class ThirdLiveSdkManager {

    private static ThirdLiveSdkManager instance;

    private ThirdLiveSdkManager() {
    }

    public static synchronized ThirdLiveSdkManager getInstance() {
        if (instance == null) {
            instance = new ThirdLiveSdkManager();
        }
        return instance;
    }

    public void init(Application application) {
        CallBackUtils.updateUser(IService.getService(IUserData.class).getUserId(), OnAirConsts.COMPANY_ID,
                OnAirConsts.APP_CODE, 1, application.getPackageName());
    }
}
