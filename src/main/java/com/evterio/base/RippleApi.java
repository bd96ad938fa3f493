/*
 * Holds process-wide app state in one lazily created instance: the application context and name, a
 * debug flag, the cache directory, a shared card factory, and playback, tab, comment and font
 * settings that callers read and write through plain getters and setters. init must run first,
 * because getCacheDir and checkDebugConfig dereference the stored context; init keeps the context
 * and name from its first call and ignores later calls. The font-size flag is raised on every size
 * change but lowered only through a counted reset.
 */
package com.evterio.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.ui.presenter.CardFactory;
import com.evterio.base.utils.DP;
import com.evterio.base.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class RippleApi {
    private static String TAG = RippleApi.class.getSimpleName();
    /**
     * Starts true, so isDebug reports true until init runs checkDebugConfig, which replaces it
     * with whether the marker file exists.
     */
    private boolean DEBUG = true;

    private static RippleApi instance = null;
    private Context context;
    private String appName;
    /**
     * Guards init so the context and app name are set once; later init calls are ignored even when
     * they pass a different context.
     */
    private boolean init = false;
    private boolean isVisibleToUser;
    //当前的字体
    private int currentFontSize = 17;
    private boolean fontSizeChange = false;
    //播放时间
    private long playIntervalTime = 0;
    //回播日期
    private String playBackDate = "programDate";
    //直播回放标志
    private String backId = "";
    //播放地址
    private String playUrl;
    //播放位置
    private int playPosition;
    //是否正在播放
    private boolean isPlaying;
    //是否4G播放
    private boolean playBy4G = false;
    private String tabTitle = "";
    //是否直播
    private boolean isLive = false;
    //播放服务
    private PlayService playService;

    private Drawable baseDefaultImg;

    private boolean isWebViewInit;

    private RippleApi() {

    }

    public boolean isVisibleToUser() {
        return isVisibleToUser;
    }

    //用来判断视频播放可见性
    public void setVisibleToUser(boolean visibleToUser) {
        isVisibleToUser = visibleToUser;
    }

    public boolean isWebViewInit() {
        return isWebViewInit;
    }

    public void setWebViewInit(boolean webViewInit) {
        isWebViewInit = webViewInit;
    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static RippleApi getInstance() {
        if (instance == null) {
            instance = new RippleApi();

        }
        return instance;
    }

    public void init(Context context, String appName) {
        if (!init) {
            this.context = context;
            this.appName = appName;
            checkDebugConfig();
            init = true;
        }
    }

    public PlayService getPlayService() {
        return playService;
    }

    public void setPlayService(PlayService playService) {
        this.playService = playService;
    }

    public boolean isDebug() {
        return DEBUG;
    }

    public Context getContext() {
        return context;
    }

    public String getAppName() {
        return appName;
    }

    private String cacheDir;

    /**
     * Resolves once and then caches the result. It tries the app's external content directory for
     * "cache", and if that comes back null or empty it falls back to the context's internal cache
     * directory path, which needs init to have stored a context.
     */
    public String getCacheDir() {
        if (cacheDir == null) {
            cacheDir = FileUtils.getExternalContentDirectory(context, appName, "cache");
            if (TextUtils.isEmpty(cacheDir)) {
                cacheDir = context.getCacheDir().getPath();
            }
        }
        return cacheDir;
    }

    private CardFactory cardFactory;

    /**
     * Creates one CardFactory on first use and reuses it. The thread check only logs when called
     * off the main looper and never stops the call.
     */
    public CardFactory getCardFactory() {
        checkUIThread();
        if (cardFactory == null) {
            cardFactory = new CardFactory();
        }
        return cardFactory;
    }

    private void checkUIThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            DP.d(TAG, "getServiceManager not in main thread");
        }
    }

    /**
     * Sets DEBUG from whether a file named DEBUG_FILE exists. The name is appended directly to the
     * external "Ripple" content directory string, with no separator added here.
     */
    private void checkDebugConfig() {
        DEBUG = FileUtils.exists(FileUtils.getExternalContentDirectory(context, appName, "Ripple")
                + "DEBUG_FILE");
    }


    private ArrayList<ChannelItem> movedList;

    public void setMovedList(ArrayList<ChannelItem> movedList) {
        this.movedList = movedList;
    }

    /**
     * Never returns null: it lazily creates an empty list, including after setMovedList(null).
     */
    public ArrayList<ChannelItem> getMovedList() {
        if (movedList == null) {
            movedList = new ArrayList<>();
        }
        return movedList;
    }

    private int tabPosition;

    public void setTabPosition(int position) {
        this.tabPosition = position;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    //系统相机目录
    private String SystemDCIM = Environment.getExternalStorageDirectory()
            .getPath()
            + File.separator
            + Environment.DIRECTORY_DCIM + File.separator
            + "Camera/";

    public String getSystemDCIM() {
        return SystemDCIM;
    }

    //评论，点赞类型
    private String commentType;

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public String getCommentType() {
        return commentType;
    }

    public int getCurrentFontSize() {
        return currentFontSize;
    }

    //用来判断字体是否改变
    public void setCurrentFontSize(int currentFontSize) {
        // Every call marks the size as changed, even when the new size equals the current one.
        this.currentFontSize = currentFontSize;
        fontSizeChange = true;
    }

    public boolean isFontSizeChange() {
        return fontSizeChange;
    }

    private int updateCount;

    /**
     * Ignores its argument on three calls out of four. updateCount goes 0→1→2→3 on the first three
     * calls, and the fourth call, finding 3, stores the value and resets the count to 0, so
     * setFontSizeChange(false) lowers the flag only on every fourth call.
     */
    public void setFontSizeChange(boolean isfontSizeChange) {
        if (updateCount == 3) {
            this.fontSizeChange = isfontSizeChange;
            this.updateCount = 0;
        } else {
            updateCount += 1;
        }
    }

    public long getPlayIntervalTime() {
        return playIntervalTime;
    }

    public void setPlayIntervalTime(long playIntervalTime) {
        this.playIntervalTime = playIntervalTime;
    }

    public String getPlayBackDate() {
        return playBackDate;
    }

    public void setPlayBackDate(String playBackDate) {
        this.playBackDate = playBackDate;
    }

    public String getBackId() {
        return backId;
    }

    public void setBackId(String backId) {
        this.backId = backId;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public boolean isPlayBy4G() {
        return playBy4G;
    }

    public void setPlayBy4G(boolean playBy4G) {
        this.playBy4G = playBy4G;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    /*
     保存默认图
     */
    public void saveBaseDefaultImgDrawable(Drawable drawable) {
        // Keeps the drawable by reference; getBaseDefaultImg returns null until this is called.
        baseDefaultImg = drawable;
    }

    public Drawable getBaseDefaultImg() {
        return baseDefaultImg;
    }

}
