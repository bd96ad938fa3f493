/*
 * Plugs fastjson into Retrofit. Every response body is read fully as text and, unless the declared
 * type is String, parsed into that type, and every request object is serialized to JSON bytes.
 * Unlike StringConverterFactory it never returns null, so it accepts every type, and Retrofit
 * never asks any factory added after it.
 */
package com.evterio.base.http.retrofit.converter;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Parses reply bodies into the declared type with fastjson, and writes request bodies as JSON.
 */
public class FastJsonConverterFactory extends Converter.Factory {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=UTF-8");

    /**
     * This is the only way to get an instance, since the constructor is private. The factory keeps
     * no state, so one instance can serve any number of Retrofit builders.
     */
    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    private FastJsonConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    // string() reads the whole body into memory. The close in finally runs even
                    // when parsing throws, which releases the response.
                    String body = value.string();
                    // A String type skips parsing, so the raw text comes back unchanged even if it
                    // is not JSON.
                    if (type == String.class) {
                        return body;
                    }
                    return JSON.parseObject(body, type);
                } finally {
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                // toJSONBytes produces UTF-8 bytes, which matches the charset declared in
                // JSON_TYPE.
                return RequestBody.create(JSON_TYPE, JSON.toJSONBytes(value));
            }
        };
    }
}
