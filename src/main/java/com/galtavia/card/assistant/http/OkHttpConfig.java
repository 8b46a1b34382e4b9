/*
 * Applies the shared timeouts: 10 s to connect, 15 s to read and write, with OkHttp retrying
 * failed connections.
 */
package com.galtavia.card.assistant.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpConfig {

    public static void applyTimeouts(OkHttpClient.Builder builder){
        builder.connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS).retryOnConnectionFailure(true);
    }

}
