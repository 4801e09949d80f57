/*
 * Builds and caches two Retrofit clients for the Api interface against ApiSDE.SERVER_URL, using
 * Gson conversion and RxJava2 call adapters. Both use a 30-second connect timeout. The normal
 * client also limits reads and writes to 30 seconds, while the long-time client sets them to 0,
 * which OkHttp treats as no limit.
 */
package com.velrarel.httpUtils;

import android.content.Context;

import com.velrarel.api.ApiSDE;
import com.velrarel.http.Api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 接口实例；isLongTime 为 true 时（上传、下载）不限读写时长
 */
public class Http {
    private static Api api;
    private static Api longTimeApi;

    public static synchronized Api getInstance(Context context, int type, boolean isLongTime) {
        if (isLongTime) {
            if (longTimeApi == null) {
                longTimeApi = create(0);
            }
            return longTimeApi;
        }
        if (api == null) {
            api = create(30);
        }
        return api;
    }

    private static Api create(long timeoutSeconds) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(ApiSDE.SERVER_URL + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }
}
