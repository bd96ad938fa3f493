/*
 * Keeps the tab list for one module. At start it reads the cached response from SharedPreferences,
 * under a key made of "key_tabs_" plus the module, falls back to an assets file if checkValid
 * rejects the cache, and then asks the network. A network result is posted to the handler made
 * during init. It is dropped if its md5 matches the stored one; otherwise it is saved, the tabs
 * are rebuilt and the listener is notified. initChannel does the cache step only.
 */
package com.evterio.base.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.evterio.base.RippleApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.Model;
import com.evterio.base.model.TabDetail;
import com.evterio.base.model.TabResponse;
import com.evterio.base.utils.DP;
import com.evterio.base.utils.IOUtils;

import java.util.ArrayList;
import java.util.List;

public class TabConfig {
  private static final String PREF_NAME = "pref_tab_config";
  private static final String KEY_TABS = "key_tabs_";

  private List<Model> tabs = new ArrayList<>();
  private String md5;
  private Handler handler;
  private String module;
  private String defaultKey = "false";
  private String addRedNetTab = "true";
  private String canLoadTabKey = "canLoadTab";
  private String LoadTabUrlkey = "LoadTabUrl";
  private Listener listener;

  public void init(String module, String url, String defaultPath) {
    this.module = module;
    // A new Handler binds to the calling thread's Looper, so init must run on a thread that has
    // one. Later network results are applied on that thread.
    this.handler = new Handler();

    TabResponse tabResponse = getTabPrefs();
    if (!checkValid(tabResponse)) {
      tabResponse = getTabDefault(defaultPath);
    }

    buildTabs(tabResponse);

    requestNetConfig(url);
  }

  /**
   * Reads only the cache: no assets fallback and no network request.
   */
  public void initChannel(String module) {
    this.module = module;
    this.handler = new Handler();

    TabResponse tabResponse = getTabPrefs();
    buildTabs(tabResponse);
  }

  private void requestNetConfig(String url) {
    DefaultHttpManager.getInstance().callForJsonData(1, url, null, new DefaultHttpCallback<TabResponse>() {
      @Override
      public void handleResponse(TabResponse tabResponse) {
        processRequest(tabResponse);
      }

      @Override
      public void onResponseError(Throwable error) {
        // Failures are only logged; the tabs already built stay in place.
        DP.e(error.getMessage());
      }
    });
  }

  private static boolean checkValid(TabResponse tabResponse) {
    return true;
  }

  public int getCount() {
    return tabs != null ? tabs.size() : 0;
  }

  private Model getTabModel(int position) {
    // Positions outside 0 to count minus 1 return null instead of throwing.
    if (position < 0 || position >= getCount()) {
      return null;
    }
    return tabs.get(position);
  }

  private TabDetail getTabDetail(int position) {
    return null;
  }

  public List<Model> getTabs() {
    return tabs;
  }

  public String getId(int position) {
    TabDetail detail = getTabDetail(position);
    return detail != null ? detail.id : "";
  }

  public String getUrl(int position) {
    TabDetail detail = getTabDetail(position);
    return detail != null ? detail.url : "";
  }

  public String getName(int position) {
    TabDetail detail = getTabDetail(position);
    return detail != null ? detail.name : "";
  }

  /**
   * Returns -1 when no tab with a non-empty id equals the given id.
   */
  public int getIndexById(String id) {
    int count = getCount();
    for (int i = 0; i < count; i++) {
      TabDetail tabDetail = getTabDetail(i);
      if (tabDetail != null && !TextUtils.isEmpty(tabDetail.id) && tabDetail.id.equals(id)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Any failure while opening or reading the asset prints the stack trace and returns an empty
   * string.
   */
  private static String getFromAssets(String fileName) {
    try {
      return IOUtils.readString(RippleApi.getInstance().getContext().getResources().getAssets().open(fileName));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  private static SharedPreferences getPreference(Context context) {
    return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
  }

  /**
   * Any exception while parsing makes this return null.
   */
  private static TabResponse getTabDefault(String fileName) {
    try {
      String string = getFromAssets(fileName);
      return JSON.parseObject(string, TabResponse.class);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  private TabResponse getTabPrefs() {
    Context context = RippleApi.getInstance().getContext();
    SharedPreferences pref = getPreference(context);
    // A missing entry comes back as null; only a JSONException from parsing is caught here.
    String json = pref.getString(KEY_TABS + module, null);
    try {
      return JSON.parseObject(json, TabResponse.class);
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }

  private void saveTabModelPrefs(TabResponse response) {
    Context context = RippleApi.getInstance().getContext();
    SharedPreferences pref = getPreference(context);
    if (pref != null) {
      String json = JSON.toJSONString(response);
      // apply writes the preference in the background, without waiting for disk.
      pref.edit().putString(KEY_TABS + module, json).apply();
    }
  }

  private void buildTabs(TabResponse response) {
  }

  private void processRequest(final TabResponse newTabResponse) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        // Null responses and responses that fail checkValid are dropped without saving or
        // notifying.
        if (newTabResponse == null || !checkValid(newTabResponse)) return;
        // An update is skipped only when the incoming md5 is non-null and equals the stored md5.
        if (newTabResponse.md5 != null && newTabResponse.md5.equals(md5)) return;

        saveTabModelPrefs(newTabResponse);
        buildTabs(newTabResponse);
        notifyDataChanged();
      }
    });
  }

  private void notifyDataChanged() {
    // Only one listener is held; setListener replaces it and removeListener clears it.
    if (listener != null) listener.onDataChanged();
  }

  public interface Listener {
    void onDataChanged();
  }

  public void removeListener() {
    listener = null;
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  /**
   * 判断Tab是不是推荐tab
   */
  public boolean isRecommendTab(int tabIndex) {
    // True only when the tab has an is_recommend value of exactly "1"; a missing tab or an empty
    // value gives false.
    TabDetail tabDetail = getTabDetail(tabIndex);
    if (tabDetail != null && !TextUtils.isEmpty(tabDetail.is_recommend)) {
      return tabDetail.is_recommend.equals("1");
    }
    return false;
  }

}
