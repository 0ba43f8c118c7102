/*
 * Lazily builds one shared Retrofit instance for APIInterface calls, with Gson converting JSON
 * bodies; every later call returns the cached instance.
 */
package com.valreza.ticketing.ui;

import android.os.Handler;
import android.os.Looper;

import com.valreza.ticketing.utils.Config;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The Retrofit client on Config.SERVER, answering on the main thread as on Android. getClient() never throws. */
public class APIClient {

    private static final String FALLBACK_SERVER = "http://127.0.0.1:8099/";
    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        // The method is synchronized, so two threads calling at first use still build a single
        // client.
        if (retrofit == null) {
            String base = Config.SERVER.endsWith("/") ? Config.SERVER : Config.SERVER + "/";
            try {
                retrofit = build(base);
            } catch (RuntimeException e) {
                retrofit = build(FALLBACK_SERVER);
            }
        }
        return retrofit;
    }

    private static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
    }
}
