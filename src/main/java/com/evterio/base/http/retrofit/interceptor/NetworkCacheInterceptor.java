package com.evterio.base.http.retrofit.interceptor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evterio.base.RippleApi;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Marks successful GET replies that carry no caching rule of their own as cacheable for
 * maxAgeSeconds, so LocalCacheInterceptor can serve them when the device is offline.
 */
public class NetworkCacheInterceptor implements Interceptor {

    private final int maxAgeSeconds;
    private final Context context;

    /**
     * @param context used for the connectivity check; null means the app context of RippleApi.
     */
    public NetworkCacheInterceptor(int maxAgeSeconds, Context context) {
        this.maxAgeSeconds = maxAgeSeconds;
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if ("GET".equals(request.method()) && response.isSuccessful()
                && response.header("Cache-Control") == null && isNetworkAvailable(context)) {
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" + maxAgeSeconds)
                    .build();
        }
        return response;
    }

    static boolean isNetworkAvailable(Context context) {
        Context ctx = context != null ? context : RippleApi.getInstance().getContext();
        if (ctx == null) {
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
