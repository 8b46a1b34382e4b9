package com.galtavia.card.assistant.http;

import java.util.concurrent.TimeUnit;

import okhttp3.x;

public class OkHttpConfig {

    public static void applyTimeouts(x.a_2 builder){
        builder.a(10, TimeUnit.SECONDS)
                .b(15, TimeUnit.SECONDS)
                .c(15, TimeUnit.SECONDS).a(true);
    }

}
