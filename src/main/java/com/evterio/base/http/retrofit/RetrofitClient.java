/*
 * Builds Retrofit service proxies over OkHttp and runs RxJava streams off the main thread. The
 * four-argument getHttpService does the work: the shorter overloads fill in a fixed default base
 * URL, the FastJson converter and no call adapter. Each call builds a fresh client and Retrofit
 * that share one lazily created disk cache. That cache is placed through the context held by
 * RippleApi, so RippleApi.init must run before the first service is built.
 */
package com.evterio.base.http.retrofit;

import com.evterio.base.RippleApi;
import com.evterio.base.http.retrofit.converter.FastJsonConverterFactory;
import com.evterio.base.http.retrofit.interceptor.CookiesInterceptor;
import com.evterio.base.http.retrofit.interceptor.LocalCacheInterceptor;
import com.evterio.base.http.retrofit.interceptor.NetworkCacheInterceptor;
import com.evterio.base.http.retrofit.interceptor.UserAgentInterceptor;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class RetrofitClient {
    private Retrofit retrofit;
    private Cache cache;

    private RetrofitClient() {
    }

    private synchronized Cache getCache() {
        if (cache == null) {
            // 10 * 1024 * 1024 = 10,485,760 bytes of disk cache. The method is synchronized so
            // that concurrent first calls create only one Cache on that directory.
            cache = new Cache(RippleApi.getInstance().getContext().getCacheDir(), 10 * 1024 * 1024);
        }
        return cache;
    }

    public static RetrofitClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public <T> T getHttpService(final Class<T> service) {
        return getHttpService(service, "http://apis.youcai.tudou.com");
    }

    public <T> T getHttpService(final Class<T> service, String serviceUrl) {
        return getHttpService(service, serviceUrl, FastJsonConverterFactory.create());
    }

    public <T> T getHttpService(final Class<T> service, String serviceUrl,
                                Converter.Factory converterFactory) {
        return getHttpService(service, serviceUrl, converterFactory, null);
    }

    public <T> T getHttpService(final Class<T> service, String serviceUrl,
                                Converter.Factory converterFactory, CallAdapter.Factory callAdapterFactory) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 20 * 1000 ms gives a 20-second connect timeout. The four interceptors are application
        // interceptors and run in the order added, with the user agent one first.
        builder.connectTimeout(20 * 1000, TimeUnit.MILLISECONDS)
                .cache(getCache())
                .addInterceptor(new UserAgentInterceptor())
                .addInterceptor(new CookiesInterceptor())
                .addInterceptor(new LocalCacheInterceptor(60, null))
                .addInterceptor(new NetworkCacheInterceptor(60, null));
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.client(builder.build());
        // With a null factory only Retrofit's default call adapter applies, so service methods
        // must return Call. A null converter factory likewise leaves only the built-in converters.
        if (callAdapterFactory != null) {
            retrofitBuilder.addCallAdapterFactory(callAdapterFactory);
        }
        retrofitBuilder.baseUrl(serviceUrl);
        if (converterFactory != null) {
            retrofitBuilder.addConverterFactory(converterFactory);
        }
        retrofit = retrofitBuilder.build();
        return retrofit.create(service);
    }

    /**
     * Subscribes and disposes on the io scheduler, and delivers results to the observer on the
     * Android main thread.
     */
    public <T> void toSubscribe(Observable<T> o, Observer<T> s) {
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    /**
     * Holder class: INSTANCE is created when getInstance first touches it, and class
     * initialization makes that happen once.
     */
    private static class SingletonHolder {
        private static final RetrofitClient INSTANCE = new RetrofitClient();
    }
}
