/*
 * Declares Retrofit calls that take their target through @Url instead of a path in the annotation,
 * so one service object can reach any endpoint, and each call yields the raw reply text. GET
 * variants take an optional query map. POST variants send nothing, a form-encoded field map or a
 * prebuilt RequestBody. The header variants add per-call headers from a map.
 */
package com.evterio.base.http.retrofit.defaultimp;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Generic endpoints of DefaultHttpManager. Every URL is absolute and every reply a String.
 */
public interface DefaultHttpService {

    @GET
    Call<String> commonGetApi(@Url String url);

    @GET
    Call<String> commonGetApi(@Url String url, @QueryMap Map<String, String> params);

    @POST
    Call<String> commonPostApi(@Url String url);

    @FormUrlEncoded
    @POST
    Call<String> commonPostApi(@Url String url, @FieldMap Map<String, String> params);

    @POST
    Call<String> commonPostApi(@Url String url, @Body RequestBody body);

    @GET
    Call<String> commonGetApiDynamicHeaders(@HeaderMap Map<String, String> headers, @Url String url);

    @GET
    Call<String> commonGetApiDynamicHeaders(@HeaderMap Map<String, String> headers, @Url String url,
                                            @QueryMap Map<String, String> params);

    @POST
    Call<String> commonPostHeaderApi(@HeaderMap Map<String, String> headers, @Url String url,
                                     @Body RequestBody body);
}
