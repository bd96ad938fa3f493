package com.evterio.base.http.retrofit.interceptor;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Offline reading: when there is no network, GET requests are answered from the disk cache only,
 * accepting entries up to maxStaleSeconds old. Online requests pass unchanged.
 */
public class LocalCacheInterceptor implements Interceptor {

    private final int maxStaleSeconds;
    private final Context context;

    /**
     * @param context used for the connectivity check; null means the app context of RippleApi.
     */
    public LocalCacheInterceptor(int maxStaleSeconds, Context context) {
        this.maxStaleSeconds = maxStaleSeconds;
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if ("GET".equals(request.method()) && !NetworkCacheInterceptor.isNetworkAvailable(context)) {
            request = request.newBuilder()
                    .cacheControl(new CacheControl.Builder()
                            .onlyIfCached()
                            .maxStale(maxStaleSeconds, TimeUnit.SECONDS)
                            .build())
                    .build();
        }
        return chain.proceed(request);
    }
}
