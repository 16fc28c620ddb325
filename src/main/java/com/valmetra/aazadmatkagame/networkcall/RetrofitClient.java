/*
 * Builds a Retrofit for a given base URL that parses bodies with Gson and delivers callbacks on
 * the main thread.
 */
package com.valmetra.aazadmatkagame.networkcall;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    /**
     * Callbacks run on the main thread, where the screens touch their views.
     */
    public static Retrofit getClient(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
