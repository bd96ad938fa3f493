/*
 * Sets the User-Agent of every request to a string rebuilt on each call from the app name, the
 * Android release and the device model. header() replaces any User-Agent the request already had.
 * A null app name is written as app.
 */
package com.evterio.base.http.retrofit.interceptor;

import android.os.Build;

import com.evterio.base.RippleApi;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a User-Agent naming the app and the device: "<appName> (Android <release>; <model>)".
 */
public class UserAgentInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("User-Agent", buildUserAgent())
                .build();
        return chain.proceed(request);
    }

    private static String buildUserAgent() {
        String appName = RippleApi.getInstance().getAppName();
        StringBuilder agent = new StringBuilder(appName == null ? "app" : appName);
        agent.append(" (Android ").append(Build.VERSION.RELEASE).append("; ").append(Build.MODEL).append(')');
        // Header values must be printable ASCII.
        for (int i = 0; i < agent.length(); i++) {
            char c = agent.charAt(i);
            // Any character outside printable ASCII becomes an underscore; for example, an é in
            // the model name turns into _. OkHttp throws on header values that contain such
            // characters.
            if (c < 0x20 || c > 0x7e) {
                agent.setCharAt(i, '_');
            }
        }
        return agent.toString();
    }
}
