/*
 * Wraps a DefaultHttpService built through RetrofitClient with a string converter, and turns each
 * request into an asynchronous call whose outcome goes to a DefaultHttpCallback. Request methods
 * pick a service method by requestMethod (1 means GET, any other value POST) and by whether params
 * is null. They then hand the call to handleDataStringAndWrapCallback, which parses the string
 * body with fastjson into the callback's type, or to wrapCallback, which passes the body through.
 * Keyed uploads are stored in callMap so canncel can stop them, and wrapCallback drops a call from
 * that map when it finishes.
 */
package com.evterio.base.http.retrofit.defaultimp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.RetrofitClient;
import com.evterio.base.http.retrofit.converter.StringConverterFactory;
import com.evterio.base.http.retrofit.requestbody.CustomRequestBody;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DefaultHttpManager
{

    private DefaultHttpService httpService;
    /**
     * Maps an upload key to its pending call. It is filled only by the keyed uploadFile and
     * emptied as calls complete or fail in wrapCallback.
     */
    private Map<String, Call> callMap;

    /**
     * Runs once inside the holder class on the first getInstance. The service uses
     * StringConverterFactory so bodies arrive as raw strings for later parsing.
     */
    private DefaultHttpManager()
    {
        httpService = RetrofitClient.getInstance()
                .getHttpService(DefaultHttpService.class, "http://apis.youcai.tudou.com",
                        StringConverterFactory.create(), null);
        callMap = new HashMap<>();
    }

    private static class SingletonHolder
    {
        private static final DefaultHttpManager INSTANCE = new DefaultHttpManager();
    }

    public static DefaultHttpManager getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    public <T> void callForJsonData(int requestMethod,
                                    String url,
                                    Map<String, String> params,
                                    final DefaultHttpCallback<T> callback
    )
    {
        Call<String> httpCall;
        // A null params map selects the overload without a parameter map; an empty map still takes
        // the params overload.
        if (params == null)
        {
            if (requestMethod == 1)
            {
                httpCall = httpService.commonGetApi(url);
            }
            else
            {
                httpCall = httpService.commonPostApi(url);
            }
        }
        else
        {
            if (requestMethod == 1)
            {
                httpCall = httpService.commonGetApi(url, params);
            }
            else
            {
                httpCall = httpService.commonPostApi(url, params);
            }
        }
        // Finds the target type by reflection. The callback's class must list DefaultHttpCallback
        // with a concrete argument as its first generic interface: for example, new
        // DefaultHttpCallback<User>() {...} yields User.class. A null callback, or a class without
        // that shape, fails here before the call is enqueued.
        Class clazz = (Class) ((ParameterizedType) callback.getClass()
                .getGenericInterfaces()[0]).getActualTypeArguments()[0];
        handleDataStringAndWrapCallback(httpCall, callback, clazz);
    }

    public void callForStringData(int requestMethod,
                                  String url,
                                  Map<String, String> params,
                                  final DefaultHttpCallback<String> callback
    )
    {
        Call<String> httpCall;
        if (params == null)
        {
            if (requestMethod == 1)
            {
                httpCall = httpService.commonGetApi(url);
            }
            else
            {
                httpCall = httpService.commonPostApi(url);
            }
        }
        else
        {
            if (requestMethod == 1)
            {
                httpCall = httpService.commonGetApi(url, params);
            }
            else
            {
                httpCall = httpService.commonPostApi(url, params);
            }
        }
        // The body is delivered as the raw string, with no parsing.
        wrapCallback(httpCall, callback);
    }

    /**
     * 接口返回的是String类型字符串，解析成实体，再回调；
     *
     * @param httpCall
     * @param callback
     * @param <T>
     */
    public <T> void handleDataStringAndWrapCallback(Call<String> httpCall,
                                                    final DefaultHttpCallback<T> callback, final Class<T> clazz
    )
    {
        httpCall.enqueue(new Callback<String>()
        {
            @Override
            public void onResponse(Call<String> call, Response<String> response)
            {
                // With a null callback the response is dropped unread.
                if (callback != null)
                {
                    try
                    {
                        // A non-2xx status is thrown into the catch so it reaches onResponseError
                        // like a parse failure. An exception thrown by handleResponse itself is
                        // also caught and reported there.
                        if (!response.isSuccessful())
                        {
                            throw new RuntimeException("http error " + response.code());
                        }
                        T result = JSON.parseObject(response.body(), clazz);
                        callback.handleResponse(result);
                    }
                    catch (Exception e)
                    {
                        callback.onResponseError(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t)
            {
                if (callback != null)
                {
                    callback.onResponseError(t);
                }
            }
        });
    }

    /**
     * 接口返回的是泛型；
     *
     * @param httpCall
     * @param callback
     * @param <T>
     */
    public <T> void wrapCallback(Call<T> httpCall, final DefaultHttpCallback<T> callback)
    {
        httpCall.enqueue(new Callback<T>()
        {
            @Override
            public void onResponse(Call<T> call, Response<T> response)
            {
                // Removes the first map entry holding this call before notifying, so a later
                // canncel for its key finds nothing. Unkeyed calls are not in the map, and for
                // them the removal does nothing.
                callMap.values().remove(call);
                if (callback != null)
                {
                    // Also reached for error statuses, which are reported as errors.
                    if (response.isSuccessful())
                    {
                        callback.handleResponse(response.body());
                    }
                    else
                    {
                        callback.onResponseError(new RuntimeException("http error " + response.code()));
                    }
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t)
            {
                callMap.values().remove(call);
                if (callback != null)
                {
                    // A cancellation from canncel replaces the original throwable with a fixed
                    // cancel message, so the callback does not see the underlying exception.
                    if (call.isCanceled())
                    {
                        t = new RuntimeException("rquest canceled!!");
                    }
                    callback.onResponseError(t);
                }
            }
        });
    }

    public <T> void postJsonStringForData(int requestMethod,
                                          String url,
                                          String jsonParams,
                                          final DefaultHttpCallback<T> callback)
    {
        // Always posts the JSON body, whatever requestMethod holds.
        Call<String> httpCall = httpService.commonPostApi(url, buildParams(jsonParams));
        // Unlike callForJsonData, this accepts a null callback: the request still goes out and the
        // parsed string is discarded.
        if (callback != null)
        {
            Class clazz = (Class) ((ParameterizedType) callback.getClass()
                    .getGenericInterfaces()[0]).getActualTypeArguments()[0];
            handleDataStringAndWrapCallback(httpCall, callback, clazz);
        }
        else
        {
            handleDataStringAndWrapCallback(httpCall, null, String.class);
        }
    }

    private RequestBody buildParams(String jsonParams)
    {
        // Null or empty input becomes an empty body, still sent with the JSON content type.
        if (TextUtils.isEmpty(jsonParams))
        {
            jsonParams = "";
        }
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonParams.toString());
    }

    public void uploadFile(String url, Map<String, String> params, String filepath,
                           final DefaultHttpCallback<String> callback, ProgressCallback progressCallback)
    {
        File file = new File(filepath);
        // A missing file returns quietly: no request is made and neither callback is called.
        if (!file.exists())
        {
            return;
        }
        MediaType mediaType = MediaType.parse("application/octet-stream");
        CustomRequestBody fileRequestBody = new CustomRequestBody(filepath, mediaType, 0,
                file.length(), progressCallback);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // Caller params become form fields ahead of the file parts, in the map's iteration order.
        if (params != null && params.size() > 0)
        {
            for (Map.Entry<String, String> entry : params.entrySet())
            {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        // FORM sets multipart/form-data. A fileName field with a fixed literal value comes before
        // the file part, which carries the file's own name and the CustomRequestBody built above
        // with progressCallback.
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("fileName", "filename")
                .addFormDataPart("file", file.getName(), fileRequestBody);

        MultipartBody requestBody = builder.build();
        Call<String> httpCall = httpService.commonPostApi(url, requestBody);
        wrapCallback(httpCall, callback);
    }

    public void uploadFile(String key, String url, Map<String, String> params, String filepath,
                           final DefaultHttpCallback<String> callback, ProgressCallback progressCallback)
    {
        File file = new File(filepath);
        if (!file.exists())
        {
            return;
        }
        MediaType mediaType = MediaType.parse("application/octet-stream");
        CustomRequestBody fileRequestBody = new CustomRequestBody(filepath, mediaType, 0,
                file.length(), progressCallback);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        if (params != null && params.size() > 0)
        {
            for (Map.Entry<String, String> entry : params.entrySet())
            {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        builder.setType(MultipartBody.FORM)
                .addFormDataPart("fileName", "filename")
                .addFormDataPart("file", file.getName(), fileRequestBody);

        MultipartBody requestBody = builder.build();
        Call<String> call = httpService.commonPostApi(url, requestBody);
        // Stored before enqueue so canncel can reach the call at once. Reusing a key replaces the
        // earlier call, which can then no longer be cancelled by key.
        callMap.put(key, call);
        wrapCallback(call, callback);
    }

    public <T> void getJsonStringForDataByHeader(Map<String, String> headers,
                                                 String url,
                                                 Map<String, String> params,
                                                 final DefaultHttpCallback<T> callback)
    {
        Call<String> httpCall;
        if (params == null)
        {
            // Same null-params rule as callForJsonData, but always a GET that carries the given
            // headers.
            httpCall = httpService.commonGetApiDynamicHeaders(headers, url);
        }
        else
        {
            httpCall = httpService.commonGetApiDynamicHeaders(headers, url, params);
        }
        if (callback != null)
        {
            Class clazz = (Class) ((ParameterizedType) callback.getClass()
                    .getGenericInterfaces()[0]).getActualTypeArguments()[0];
            handleDataStringAndWrapCallback(httpCall, callback, clazz);
        }
        else
        {
            handleDataStringAndWrapCallback(httpCall, null, String.class);
        }
    }

    public <T> void postJsonStringForDataByHeader(Map<String, String> headers,
                                                  String url,
                                                  String jsonParams,
                                                  final DefaultHttpCallback<T> callback)
    {

        Call<String> httpCall = httpService
                .commonPostHeaderApi(headers, url, buildParams(jsonParams));
        if (callback != null)
        {
            Class clazz = (Class) ((ParameterizedType) callback.getClass()
                    .getGenericInterfaces()[0]).getActualTypeArguments()[0];
            handleDataStringAndWrapCallback(httpCall, callback, clazz);
        }
        else
        {
            handleDataStringAndWrapCallback(httpCall, null, String.class);
        }
    }

    public void canncel(String key)
    {
        // An unknown key does nothing. A known key cancels its call, which then ends in
        // wrapCallback's onFailure with the cancel message and leaves the map.
        if (callMap != null && callMap.containsKey(key))
        {
            callMap.get(key).cancel();
        }
    }
}
