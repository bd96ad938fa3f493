/*
 * Sets up the app process: MultiDex is installed while the base context is attached, then the
 * shared base is initialised in every process. Everything else runs only in the main process:
 * services, preferences, analytics, sharing, the web kernel, push, routing, crash reporting, the
 * local database and the live SDK. The isDeBug flag drives ARouter logging and debug mode, the
 * logger mode and the crash-report debug flag. ARouter debug switches must come before
 * ARouter.init, and the route table can only be added after init.
 */
package com.evterio.lingchuan;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.RippleApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.sensors.SensorsApi;
import com.evterio.base.service.IService;
import com.evterio.base.service.push.IPush;
import com.evterio.base.umeng.analytics.UMengAnalyticsApi;
import com.evterio.base.utils.ProcessUtils;
import com.evterio.base.utils.YSLoggerUtil;
import com.evterio.lingchuan.service.ServiceImp;
import com.evterio.recorder.BaseApplication;
import com.evterio.share.umeng.UMengShareApi;
import com.evterio.thirdlive.ThirdLiveSdkManager;
import com.evterio.ugc.thirdlibrary.NineGridVidew;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import org.litepal.LitePal;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class MaAnShanApplication extends Application {

    /**
     * Passed to RippleApi when it is initialised.
     */
    private static final String APP_NAME = "taigu";


    //是否debug模式true: debug false:发布模式
    private boolean isDeBug = true;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, lets classes from secondary dex files load during the
        // rest of startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs in every process, before the main-process check.
        RippleApi.getInstance().init(this, APP_NAME);

        // Any other process skips the rest of startup.
        if (ProcessUtils.isMainProcess()) {
            ServiceImp.getInstance();
            SpManager.init(this);
            //初始化友盟分析
            UMengAnalyticsApi.initUmengSDK(this);
            //初始化友盟分享
            UMengShareApi.getInstance();

            NineGridVidew.getInstance().init();

            //init X5
            initX5();

            IPush push = IService.getService(IPush.class);
            push.init();
            if (isDeBug) { // 这两行必须写在init之前，否则这些配置在init过程中将无效
                ARouter.openLog();     // 打印日志
                ARouter.openDebug();     // 开启调试模式
            }
            YSLoggerUtil.setDebugMode(isDeBug);
            ARouter.init(this);
            addRouteTable();

            CrashReport.initCrashReport(getApplicationContext(), OnAirConsts.BUGLY_APP_ID, isDeBug);

            SensorsApi.initSensorsDataSDK2(this);

            BaseApplication.init(this);

            LitePal.initialize(this);

            //重置下载id
            SpManager.getInstance().set("DOWNLOAD_ID_KEY", 0L);

            ThirdLiveSdkManager.getInstance().init(this);
        }
    }

    /**
     * ARouter finds the generated route table by scanning dex files, which this host can't, so the
     * table is handed over here. The interceptor service that ends ARouter's init is looked up in
     * that table too, so that look-up runs again.
     */
    private void addRouteTable() {
        try {
            Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
            // Each module's root class fills the map from group name to group class, and each
            // group is then created and registered.
            for (String module : new String[]{"app", "arouterapi"}) {
                ((IRouteRoot) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Root$$" + module)
                        .newInstance()).loadInto(groups);
            }
            for (Class<? extends IRouteGroup> group : groups.values()) {
                ARouter.getInstance().addRouteGroup(group.newInstance());
            }
            // afterInit is a private static method, so it is made accessible and invoked with a
            // null receiver.
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (Exception e) {
            // Any failure is only logged, so startup carries on without the added routes.
            Log.e("TAG", "route table: " + e);
        }
    }

    /**
     * When the X5 core is already loaded this only logs. Otherwise it starts initialisation with
     * callbacks that only log the result.
     */
    private void initX5() {
        //预加载X5内核
        QbSdk.setDownloadWithoutWifi(true);
        if (QbSdk.isTbsCoreInited()) {
            Log.d("TAG", "QbSdk.isTbsCoreInited: true 已经加载x5内核");
        } else {
            Log.d("TAG", "QbSdk.isTbsCoreInited: false 还没加载x5内核");

            QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                    Log.d("TAG", "onCoreInitFinished: x5内核初始化");
                }

                @Override
                public void onViewInitFinished(boolean b) {
                    Log.d("TAG", "onViewInitFinished: x5内核初始化:" + b);
                }
            });
        }
    }
}
