package com.landeza.gifpourmessenger.gifpoursnapchat.gifpoursms.gifpourwhatsapp.rest;

import android.content.Context;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit client for the given base address, over OkHttp with a disk cache in the app's cache
 * folder; replies are read as plain strings.
 */
public class RestClientCached {

    private static final int CACHE_SIZE = 10 * 1024 * 1024;

    private static Cache cache;

    private final Restapi restapi;

    public RestClientCached(String baseUrl, Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(cache(context))
                .build();
        restapi = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(client)
                .build()
                .create(Restapi.class);
    }

    /**
     * The one disk cache of the app's cache folder, shared by every client: a second cache on the
     * same folder would hold its own journal open and conflict with the first.
     */
    public static synchronized Cache cache(Context context) {
        if (cache == null) {
            cache = new Cache(context.getCacheDir(), CACHE_SIZE);
        }
        return cache;
    }

    public Restapi get() {
        return restapi;
    }
}
