/*
 * Reports page views and like actions to the backend and reads counters back, handing every result
 * to a callback supplied by the caller. Each request goes through the DefaultHttpManager
 * singleton, either as a form map with first argument 1 or as a JSON string body with first
 * argument 2. A response is parsed with fastjson and counts as successful only when its "code"
 * field is 0. Like calls are chained: checkSupport hands its flag to querySupportCount, and each
 * add or cancel method follows a successful call with addOneCount, whose count code later decides
 * which callback fires.
 */
package com.evterio.lingchuan.service.pv;

import android.os.SystemClock;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.CommentsCountCallback;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.PvCallback;
import com.evterio.base.service.interact.PvInfo;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ApplicationUtils;
import com.evterio.lingchuan.network.Api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields, so every piece of state a response handler needs is captured from the enclosing
 * method's arguments, which are final or effectively final. All public methods return before their
 * request completes.
 */
public class InteractImpl implements IInteract {

    /**
     * Records one page view for info and hands the "num" field from the response's data object to
     * callback.onSuccess.
     */
    @Override
    public void addPv(PvInfo info, PvCallback callback) {
        String url = Api.addPv();
        final Map<String, String> map = new HashMap<>();
        map.put("beCountId", info.id);
        try {
            // The name is URL-encoded as UTF-8 before it goes into the form map; if the checked
            // exception is thrown, an empty name is sent and the request still goes out.
            map.put("beCountName", URLEncoder.encode(info.name, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            map.put("beCountName", "");
        }
        // The fingerprint is the device identifier from ApplicationUtils, read through the
        // RippleApi context.
        map.put("fingerprint", ApplicationUtils.getImei(RippleApi.getInstance().getContext()));
        map.put("type", info.type);
        map.put("token", "TOKEN");
        try {
            // The nickname comes from the registered IUserData service and is encoded the same way
            // as the name, with an empty value if the exception is thrown.
            map.put("userName", URLEncoder.encode(IService.getService(IUserData.class).getNickName(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            map.put("userName", "");
        }
        // The form request is sent asynchronously, and the outcome arrives only through the two
        // overridden handlers below.
        DefaultHttpManager.getInstance().callForStringData(1, url, map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "/addPv" + data);
                JSONObject json = JSON.parseObject(data);
                // When parsing yields null or the code is not 0, neither onSuccess nor onError is
                // called, so the caller hears nothing.
                if (json != null) {
                    int code = json.getInteger("code");
                    if (code == 0) {
                        int num = json.getJSONObject("data").getInteger("num");
                        if (callback != null) {
                            callback.onSuccess(num);
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                // onError is reached only through this transport-error path, and only when a
                // Throwable is actually supplied.
                if (callback != null && t != null) {
                    callback.onError(t.getMessage());
                }
            }
        });
    }

    /**
     * Builds the same form as addPv plus a userId field taken from info, and sends it to a
     * different endpoint; response handling is identical to addPv.
     */
    @Override
    public void addPvNew(PvInfo info, PvCallback callback) {
        String url = Api.addPvNew();
        final Map<String, String> map = new HashMap<>();
        map.put("beCountId", info.id);
        map.put("userId", info.userId);
        try {
            map.put("beCountName", URLEncoder.encode(info.name, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            map.put("beCountName", "");
        }
        map.put("fingerprint", ApplicationUtils.getImei(RippleApi.getInstance().getContext()));
        map.put("type", info.type);
        map.put("token", "TOKEN");
        try {
            map.put("userName", URLEncoder.encode(IService.getService(IUserData.class).getNickName(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            map.put("userName", "");
        }
        DefaultHttpManager.getInstance().callForStringData(1, url, map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "/addPv" + data);
                JSONObject json = JSON.parseObject(data);
                if (json != null) {
                    int code = json.getInteger("code");
                    if (code == 0) {
                        int num = json.getJSONObject("data").getInteger("num");
                        if (callback != null) {
                            callback.onSuccess(num);
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                if (callback != null && t != null) {
                    callback.onError(t.getMessage());
                }
            }
        });
    }

    /**
     * Asks whether the current user has liked id, then passes that flag to querySupportCount, so
     * the callback receives the flag and the like total together.
     */
    @Override
    public void checkSupport(String id, SupportCallback supportCallback) {
        final String url = CommonApi.checkLike();
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        // The request body carries the access token constant, a timestamp from SystemClock and the
        // liked item's id.
        jsonObject.put("timeStamp", SystemClock.currentThreadTimeMillis());
        jsonObject.put("beLikeId", id);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "--data:" + data);
                JSONObject responseObject = JSON.parseObject(data);
                if (null != responseObject) {
                    int code = responseObject.getInteger("code");
                    if (code == 0) {
                        JSONObject dataJsonObject = responseObject.getJSONObject("data");
                        // When the code is not 0, or the data object has no checkFlag key, no
                        // count query is made and supportCallback is never called.
                        if (dataJsonObject.containsKey("checkFlag")) {
                            boolean checkFlag = dataJsonObject.getBooleanValue("checkFlag");
                            querySupportCount(checkFlag, id, supportCallback);
                        }
                    }
                } else {
                    // When parsing yields null, the flag falls back to false and the count is
                    // still fetched, so the caller still gets a total.
                    querySupportCount(false, id, supportCallback);
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                // A transport error is handled like a null parse: the flag is treated as false and
                // the count query still runs.
                querySupportCount(false, id, supportCallback);
            }
        });
    }

    /**
     * Fetches the like total for id and reports it to supportStatus along with the checkFlag
     * carried over from checkSupport.
     */
    private void querySupportCount(boolean checkFlag, String id, SupportCallback supportCallback) {
        final String url = CommonApi.querySupportNum();
        final Map<String, String> map = new HashMap<>();
        map.put("token", "Token");
        map.put("beCountId", id);

        DefaultHttpManager.getInstance().callForStringData(1, url, map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "--data:" + data);
                JSONObject responseObject = JSON.parseObject(data);
                if (null != responseObject) {
                    int code = responseObject.getInteger("code");
                    if (code == 0) {
                        JSONObject object = responseObject.getJSONObject("data");
                        // A nonzero code, or data without "num", ends with no callback; a null
                        // parse or a transport error instead reports a total of 0 with the same
                        // flag.
                        if (object.containsKey("num")) {
                            int supportCount = object.getInteger("num");
                            if (supportCallback != null) {
                                supportCallback.supportStatus(checkFlag, supportCount);
                            }
                        }
                    }
                } else {
                    if (supportCallback != null) {
                        supportCallback.supportStatus(checkFlag, 0);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                if (supportCallback != null) {
                    supportCallback.supportStatus(checkFlag, 0);
                }
            }
        });
    }

    /**
     * Sends a like as a JSON POST, and on code 0 chains addOneCount with count 1, which updates
     * the counter and finally calls addSupportSuccess.
     */
    @Override
    public void addSupport(SupportInfo supportInfo, SupportCallback supportCallback) {
        final String url = CommonApi.addLike();
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", SystemClock.currentThreadTimeMillis());
        jsonObject.put("beLikeId", supportInfo.id);
        try {
            // If encoding succeeds, the analytics click is recorded next; if encoding throws, the
            // remaining lines in the try block, including that click, are skipped.
            jsonObject.put("beLikeName", URLEncoder.encode(supportInfo.name, "UTF-8"));
            IService.getService(ISensors.class).clickAction(supportInfo.name, supportInfo.id, "点赞");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            jsonObject.put("beLikeName", "");
        }
        // The like type is sent whether or not encoding the name succeeded.
        jsonObject.put("beLikeType", supportInfo.type);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "--data:" + data);
                JSONObject responseObject = JSON.parseObject(data);
                if (null != responseObject) {
                    int code = responseObject.getInteger("code");
                    if (code == 0) {
                        // The like is reported as successful only after the counter call also
                        // succeeds; the flag true passed to failed below marks this as an add
                        // rather than a cancel.
                        addOneCount(supportInfo, 1, supportCallback);
                    } else {
                        if (supportCallback != null) {
                            supportCallback.failed(true);
                        }
                    }
                } else {
                    if (supportCallback != null) {
                        supportCallback.failed(true);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                if (supportCallback != null) {
                    supportCallback.failed(true);
                }
            }
        });
    }

    /**
     * Same request shape as addSupport but sent to a different endpoint. On code 0 it chains
     * addOneCount with -2, which sends a num of "0" and still ends in addSupportSuccess.
     */
    @Override
    public void addSupportNew(SupportInfo supportInfo, SupportCallback supportCallback) {
        final String url = CommonApi.addLikeNew();
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", SystemClock.currentThreadTimeMillis());
        jsonObject.put("beLikeId", supportInfo.id);
        try {
            jsonObject.put("beLikeName", URLEncoder.encode(supportInfo.name, "UTF-8"));
            IService.getService(ISensors.class).clickAction(supportInfo.name, supportInfo.id, "点赞");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            jsonObject.put("beLikeName", "");
        }
        jsonObject.put("beLikeType", supportInfo.type);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "--data:" + data);
                JSONObject responseObject = JSON.parseObject(data);
                if (null != responseObject) {
                    int code = responseObject.getInteger("code");
                    if (code == 0) {
                        addOneCount(supportInfo, -2, supportCallback);
                    } else {
                        if (supportCallback != null) {
                            supportCallback.failed(true);
                        }
                    }
                } else {
                    if (supportCallback != null) {
                        supportCallback.failed(true);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                if (supportCallback != null) {
                    supportCallback.failed(true);
                }
            }
        });
    }

    /**
     * Cancels a like by id alone, without the name or type fields, then chains addOneCount with -1
     * so that the counter receives "-1".
     */
    @Override
    public void cancelSupport(SupportInfo supportInfo, SupportCallback supportCallback) {
        final String url = CommonApi.cancelLike();
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", SystemClock.currentThreadTimeMillis());
        jsonObject.put("beLikeId", supportInfo.id);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "--data:" + data);
                JSONObject responseObject = JSON.parseObject(data);
                if (null != responseObject) {
                    int code = responseObject.getInteger("code");
                    if (code == 0) {
                        addOneCount(supportInfo, -1, supportCallback);
                    } else {
                        if (supportCallback != null) {
                            // false tells the caller that a cancel failed, the opposite of the add
                            // methods' true.
                            supportCallback.failed(false);
                        }
                    }
                } else {
                    if (supportCallback != null) {
                        supportCallback.failed(false);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                if (supportCallback != null) {
                    supportCallback.failed(false);
                }
            }
        });
    }

    /**
     * Cancel variant for a separate endpoint; it chains addOneCount with -3, which sends "0" and
     * ends in cancelSupportSuccess.
     */
    @Override
    public void cancelSupportNew(SupportInfo supportInfo, SupportCallback supportCallback) {
        final String url = CommonApi.cancelLikeNew();
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", SystemClock.currentThreadTimeMillis());
        jsonObject.put("beLikeId", supportInfo.id);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "--data:" + data);
                JSONObject responseObject = JSON.parseObject(data);
                if (null != responseObject) {
                    int code = responseObject.getInteger("code");
                    if (code == 0) {
                        addOneCount(supportInfo, -3, supportCallback);
                    } else {
                        if (supportCallback != null) {
                            supportCallback.failed(false);
                        }
                    }
                } else {
                    if (supportCallback != null) {
                        supportCallback.failed(false);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                if (supportCallback != null) {
                    supportCallback.failed(false);
                }
            }
        });
    }

    /**
     * Sends a counter update for supportInfo, then routes the returned total by count code: 1 and
     * -2 go to addSupportSuccess, -1 and -3 to cancelSupportSuccess. Trace: cancelSupport passes
     * -1, so num is "-1" and no sid is added; addSupport passes 1, so num is "1" and sid is added.
     */
    @Override
    public void addOneCount(SupportInfo supportInfo, int count, SupportCallback supportCallback) {
        final String url = CommonApi.addCount();
        final Map<String, String> map = new HashMap<>();
        try {
            // The same fallback pattern as addPv applies: a failed encoding sends an empty
            // userName and the update still goes out.
            map.put("userName", URLEncoder.encode(IService.getService(IUserData.class).getNickName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            map.put("userName", "");
        }
        map.put("beCountId", supportInfo.id);
        try {
            map.put("beCountName", URLEncoder.encode(supportInfo.name, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            map.put("beCountName", "");
        }
        map.put("type", supportInfo.type);
        map.put("token", "TOKEN");
        // -2 and -3 come from the "New" like calls and send a zero increment
        if (count < -1) {
            map.put("num", "0");
        } else {
            // Any count of -1 or more is sent as its decimal text; for example, 1 becomes "1" and
            // -1 becomes "-1".
            map.put("num", "" + count);
        }
        // countType comes straight from supportInfo, and the server uses it to pick which counter
        // to change.
        map.put("countType", supportInfo.countType);
        // The sid field is sent only with the code 1 from addSupport; the -2 add from
        // addSupportNew omits it.
        if (count == 1) {
            map.put("sid", supportInfo.sid);
        }
        DefaultHttpManager.getInstance().callForStringData(1, url, map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "--data:" + data);
                JSONObject json = JSON.parseObject(data);
                if (json != null) {
                    int code = json.getInteger("code");
                    // A nonzero code produces no callback, even when ACTION is 1, unlike the
                    // null-parse branch below, which calls failed.
                    if (code == 0) {
                        JSONObject object = json.getJSONObject("data");
                        int num = object.getInteger("num");
                        // Callbacks fire only when supportInfo.ACTION is 1; with any other value
                        // the update is sent but its result is dropped.
                        if (supportInfo.ACTION == 1) {
                            if (count == -1) {
                                if (supportCallback != null) {
                                    // A count outside 1, -1, -2 and -3 matches none of these
                                    // branches, so a success with such a count calls nothing.
                                    supportCallback.cancelSupportSuccess(num);
                                }
                            } else if (count == 1) {
                                if (supportCallback != null) {
                                    supportCallback.addSupportSuccess(num);
                                }
                            } else if (count == -2) {
                                if (supportCallback != null) {
                                    supportCallback.addSupportSuccess(num);
                                }
                            } else if (count == -3) {
                                if (supportCallback != null) {
                                    supportCallback.cancelSupportSuccess(num);
                                }
                            }
                        }
                    }
                } else {
                    if (supportInfo.ACTION == 1) {
                        if (supportCallback != null) {
                            // The failed flag is true for the add codes 1 and -2, and false for
                            // the cancel codes.
                            supportCallback.failed(count == 1 || count == -2);
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                // A transport error reports failure with the same add-or-cancel flag as a null
                // parse, again only when ACTION is 1.
                if (supportInfo.ACTION == 1) {
                    if (supportCallback != null) {
                        supportCallback.failed(count == 1 || count == -2);
                    }
                }
            }
        });
    }

    /**
     * Reads a statistic total for info.id, filtered by info.countType, and reports it through
     * allCommentsCount.
     */
    @Override
    public void queryCommentsCount(SupportInfo info, CommentsCountCallback commentsCountCallback) {
        final String url = CommonApi.queryStatisticNum();
        final Map<String, String> map = new HashMap<>();
        map.put("beCountId", info.id);
        map.put("countType", info.countType);
        map.put("token", "TOKEN");
        DefaultHttpManager.getInstance().callForStringData(1, url, map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "--data:" + data);
                JSONObject json = JSON.parseObject(data);
                if (json != null) {
                    int code = json.getInteger("code");
                    // When the code is 0, the "num" field of the data object is reported; a
                    // nonzero code, a null parse and a transport error each report 0, so callers
                    // cannot tell a failure from a real zero.
                    if (code == 0) {
                        JSONObject object = json.getJSONObject("data");
                        int num = object.getInteger("num");
                        if (commentsCountCallback != null) {
                            commentsCountCallback.allCommentsCount(num);
                        }
                    } else {
                        if (commentsCountCallback != null) {
                            commentsCountCallback.allCommentsCount(0);
                        }
                    }
                } else {
                    if (commentsCountCallback != null) {
                        commentsCountCallback.allCommentsCount(0);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                if (commentsCountCallback != null) {
                    commentsCountCallback.allCommentsCount(0);
                }
            }
        });
    }
}
