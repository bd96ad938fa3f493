package com.evterio.base.router;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Entry points into screens of the other parts. The base part cannot see their classes, so each
 * launcher navigates by an ARouter path that its target declares with @Route(path = ...):
 *
 *   PATH_LOGIN               "/usercenter/LoginActivity"              usercenter.login.LoginActivity
 *   PATH_WEB_VIEW            "/news/WebViewActivity"                  news.page.htmlcontent.WebViewActivity
 *   PATH_ACTION_WEB_VIEW     "/news/ActionWebViewActivity"            news.page.htmlcontent.ActionWebViewActivity
 *   PATH_NEW_TIMES_HOME      "/newtimes_center/NewTimesHomeActivity"  newtimes_center.page.home.NewTimesHomeActivity
 *   PATH_LIVE_DETAIL         "/news/LiveDetailActivity"               news.page.livedetail.LiveDetailActivity
 *   PATH_NEWS_DETAIL         "/news/NewsDetailActivity"               news.page.newsdetail.NewsDetailActivity
 *   PATH_VIDEO_DETAIL        "/news/VideoDetailActivity"              news.page.videodetail.VideoDetailActivity
 *   PATH_USER_MEDIA_NUM      "/medianumber/UserMediaNumberDetailActivity"  medianumber.UserMediaNumberDetailActivity
 *   PATH_CIRCLE_DYNAMICS     "/seedingmaster/CircleDetailsDynamicsActivity" seedingmaster...newhotdynamic.CircleDetailsDynamicsActivity
 *   PATH_DYNAMIC_DETAIL      "/seedingmaster/DynamicDetailActivity"   seedingmaster.page.newmaster.notedetail.mvpnotedetail.DynamicDetailActivity
 *   PATH_LABEL_DETAIL        "/seedingmaster/MasterDetailActivity"    seedingmaster.page.masterdetail.MasterDetailActivity
 *   PATH_NEW_NOTE_DETAIL     "/seedingmaster/NoteDetailActivity"      seedingmaster.page.notedetail.NoteDetailActivity
 *   PATH_UGC_CREATE          "/ugc/UgcCommonActivity"                 ugc.createugc.UgcCommonActivity (the same
 *                                                                     path arouter.Router opens for "报料")
 *   PATH_MY_UGC              "/ugc/MyUgcActivity"                     ugc.myugc.MyUgcActivity
 *   PATH_MY_MEDIA_NUM        "/usercenter/MyMediaNumFocusActivity"    usercenter.focus.MyMediaNumFocusActivity
 *   PATH_START_LIVE          "/live/StartLiveActivity"                live SDK stand-in com.live.tidemedia.juxian.StartLiveActivity
 *
 * The Bundle goes to the target as its extras. The launchers with a hideTitleBar argument also
 * put it as the boolean extra KEY_HIDE_TITLE_BAR.
 */
public class Router {

    public static final String PATH_LOGIN = "/usercenter/LoginActivity";
    public static final String PATH_WEB_VIEW = "/news/WebViewActivity";
    public static final String PATH_ACTION_WEB_VIEW = "/news/ActionWebViewActivity";
    public static final String PATH_NEW_TIMES_HOME = "/newtimes_center/NewTimesHomeActivity";
    public static final String PATH_LIVE_DETAIL = "/news/LiveDetailActivity";
    public static final String PATH_NEWS_DETAIL = "/news/NewsDetailActivity";
    public static final String PATH_VIDEO_DETAIL = "/news/VideoDetailActivity";
    public static final String PATH_USER_MEDIA_NUM = "/medianumber/UserMediaNumberDetailActivity";
    public static final String PATH_CIRCLE_DYNAMICS = "/seedingmaster/CircleDetailsDynamicsActivity";
    public static final String PATH_DYNAMIC_DETAIL = "/seedingmaster/DynamicDetailActivity";
    public static final String PATH_LABEL_DETAIL = "/seedingmaster/MasterDetailActivity";
    public static final String PATH_NEW_NOTE_DETAIL = "/seedingmaster/NoteDetailActivity";
    public static final String PATH_UGC_CREATE = "/ugc/UgcCommonActivity";
    public static final String PATH_MY_UGC = "/ugc/MyUgcActivity";
    public static final String PATH_MY_MEDIA_NUM = "/usercenter/MyMediaNumFocusActivity";
    public static final String PATH_START_LIVE = "/live/StartLiveActivity";

    public static final String KEY_HIDE_TITLE_BAR = "hideTitleBar";

    /**
     * Set when the new-times home page has been opened. Nothing reads it yet.
     */
    public static boolean NEW_TIMES_PAGE = false;

    private static void navigate(Context context, String path, Bundle bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation(context);
    }

    private static void navigate(Context context, String path, Bundle bundle, boolean hideTitleBar) {
        ARouter.getInstance().build(path).with(bundle)
                .withBoolean(KEY_HIDE_TITLE_BAR, hideTitleBar).navigation(context);
    }

    public static void launchLoginActivity(Context context) {
        navigate(context, PATH_LOGIN, null);
    }

    /** Bundle: WEB_URL, WEB_TITLE, TYPE (int). */
    public static void launchWebViewActivity(Context context, Bundle bundle, boolean hideTitleBar) {
        navigate(context, PATH_WEB_VIEW, bundle, hideTitleBar);
    }

    /** Bundle: WEB_URL, WEB_TITLE. */
    public static void launchActionWebvewActivity(Context context, Bundle bundle) {
        navigate(context, PATH_ACTION_WEB_VIEW, bundle);
    }

    /** Bundle: NEW_TIMES_COMPANY_NAME, NEW_TIMES_COMPANY_ID, NEW_TIMES_PRODUCT_ID. */
    public static void launchNewTimesHomeActivity(Context context, Bundle bundle) {
        navigate(context, PATH_NEW_TIMES_HOME, bundle);
    }

    /** Bundle: LIVE_ID, LIVE_POSITION (int). */
    public static void launchLiveDetailActivity(Context context, Bundle bundle) {
        navigate(context, PATH_LIVE_DETAIL, bundle);
    }

    /** Bundle: DOC_ID, optionally WEB_URL, WEB_TITLE. */
    public static void launchMediaNumNewsActivity(Context context, Bundle bundle, boolean hideTitleBar) {
        navigate(context, PATH_NEWS_DETAIL, bundle, hideTitleBar);
    }

    /** Bundle: MEDIA_NUM_ID, FANS_ID. */
    public static void launchUserMediaNumDetailActivity(Context context, Bundle bundle) {
        navigate(context, PATH_USER_MEDIA_NUM, bundle);
    }

    /** Bundle: CIRCLE_NAME, CIRCLE_ID, CIRCLE_COMPANYID. */
    public static void launchCircleDynamicsActivity(Context context, Bundle bundle) {
        navigate(context, PATH_CIRCLE_DYNAMICS, bundle);
    }

    /** Bundle: docId, circleId, userId. */
    public static void launchDynamicdetailActivity(Context context, Bundle bundle) {
        navigate(context, PATH_DYNAMIC_DETAIL, bundle);
    }

    /** Bundle: LABEL_INFO, LABEL_TYPE (int). */
    public static void launchLabelDetailActivity(Context context, Bundle bundle) {
        navigate(context, PATH_LABEL_DETAIL, bundle);
    }

    public static void launchMyMediaNumActivity(Context context, Bundle bundle) {
        navigate(context, PATH_MY_MEDIA_NUM, bundle);
    }

    public static void launchMyUgcActivity(Context context) {
        navigate(context, PATH_MY_UGC, null);
    }

    public static void launchStartLiveActivity(Context context) {
        navigate(context, PATH_START_LIVE, null);
    }

    /** Bundle: info (PostModel JSON), isCache, optionally type (int). */
    public static void launchNewNoteDetailActivity(Context context, Bundle bundle) {
        navigate(context, PATH_NEW_NOTE_DETAIL, bundle);
    }

    /** Bundle: {type (int), CIRCLE_COMPANYID, id, isCache} or {PAGE_TYPE, WORD_TYPE}. */
    public static void launchUgcCreateActivity(Context context, Bundle bundle) {
        navigate(context, PATH_UGC_CREATE, bundle);
    }

    /** Bundle: DOC_ID. */
    public static void launchVideodetailActivity(Context context, Bundle bundle, boolean hideTitleBar) {
        navigate(context, PATH_VIDEO_DETAIL, bundle, hideTitleBar);
    }
}
