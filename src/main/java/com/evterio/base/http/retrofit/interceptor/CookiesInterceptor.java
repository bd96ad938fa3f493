/*
 * Adds cookie handling to an OkHttp chain. Before each call it builds a Cookie header from stored
 * cookies that match the URL, and after the reply it stores every cookie the reply sets. All state
 * lives in one static map shared by every instance, and both helpers are static synchronized so
 * concurrent calls see a consistent map.
 */
package com.evterio.base.http.retrofit.interceptor;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the cookies servers set (in memory, for the process) and sends them back on later requests
 * to the same host. Cookies are keyed by host and name; expired ones are dropped.
 */
public class CookiesInterceptor implements Interceptor {

    /**
     * Maps a host name to its cookies by name. A newer cookie with the same name on the same host
     * replaces the older one, whatever its path.
     */
    private static final Map<String, Map<String, Cookie>> COOKIES = new LinkedHashMap<>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        String cookieHeader = loadCookies(url);
        // Nothing is added when no stored cookie matches. A Cookie header the caller already set
        // wins, and stored cookies are then left out.
        if (cookieHeader.length() > 0 && request.header("Cookie") == null) {
            request = request.newBuilder().header("Cookie", cookieHeader).build();
        }
        Response response = chain.proceed(request);
        // parseAll reads the reply's Set-Cookie headers against the request URL and returns an
        // empty list when there are none.
        saveCookies(url, Cookie.parseAll(url, response.headers()));
        return response;
    }

    private static synchronized String loadCookies(HttpUrl url) {
        StringBuilder builder = new StringBuilder();
        Map<String, Cookie> hostCookies = COOKIES.get(url.host());
        if (hostCookies != null) {
            long now = System.currentTimeMillis();
            // Iterates over an array copy so that expired entries can be removed from the map
            // inside the loop without a ConcurrentModificationException.
            for (Cookie cookie : hostCookies.values().toArray(new Cookie[0])) {
                // Expired cookies are deleted as they are read. The rest are sent only when
                // matches() accepts the URL's domain, path and scheme.
                if (cookie.expiresAt() < now) {
                    hostCookies.remove(cookie.name());
                } else if (cookie.matches(url)) {
                    if (builder.length() > 0) {
                        builder.append("; ");
                    }
                    builder.append(cookie.name()).append('=').append(cookie.value());
                }
            }
        }
        return builder.toString();
    }

    private static synchronized void saveCookies(HttpUrl url, List<Cookie> cookies) {
        // An empty list returns early, so no empty map is created for the host.
        if (cookies.isEmpty()) {
            return;
        }
        Map<String, Cookie> hostCookies = COOKIES.get(url.host());
        if (hostCookies == null) {
            hostCookies = new LinkedHashMap<>();
            COOKIES.put(url.host(), hostCookies);
        }
        for (Cookie cookie : cookies) {
            hostCookies.put(cookie.name(), cookie);
        }
    }
}
