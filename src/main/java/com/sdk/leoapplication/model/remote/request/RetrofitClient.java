/*
 * Each getInstance call builds a new Retrofit for the given base URL. It shares Http's client, and
 * so its sdk_host interceptor; services come from create.
 */
package com.sdk.leoapplication.model.remote.request;

import android.os.Handler;
import android.os.Looper;

import com.sdk.leoapplication.model.remote.net.Http;

import retrofit2.Retrofit;

/**
 * Retrofit on the SDK's one OkHttp client, its callbacks on the main looper.
 */
public class RetrofitClient {

    private final Retrofit mRetrofit;

    private RetrofitClient(String baseUrl) {
        // A base URL with a path must end in '/', or Retrofit.Builder.baseUrl throws; relative
        // paths such as sdk/active resolve against it.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(Http.client())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    public static RetrofitClient getInstance(String baseUrl) {
        return new RetrofitClient(baseUrl);
    }

    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }
}
