package com.galtavia.card.assistant.http;

import android.app.Activity;

import c.n;

import com.galtavia.card.assistant.bean.HttpResult;

import okhttp3.ab;
import okhttp3.x;

public class ApiClient {

    private x okHttpClient;
    private n retrofit;
    private ApiService apiService;

    private ApiClient() {
        retrofit = createRetrofit(getOkHttpClient());
        apiService = retrofit.a(ApiService.class);
    }

    private static class SingletonHolder {
        private static final ApiClient INSTANCE = new ApiClient();
    }

    public static ApiClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void subscribe(a.a.c_2 observable, org.a.b_2 subscriber) {
        observable.b(a.a.g.a_2.a())
                .c(a.a.g.a_2.a())
                .a(a.a.a.b.a_2.a())
                .a(subscriber);
    }

    public n createRetrofit(x okHttpClient) {
        return new n.a_2()
                .a(okHttpClient)
                .a(c.b.a.a_2.a())
                .a(c.a.a.h.a())
                .a("https://api.service.example/")
                .a();
    }

    public void postRequest(Activity activity, a.a.e.a.d disposables, ResultCallback callback, ab body, String tag) {
        a.a.c_2 observable = apiService.postData(body).a(new ResultMapper());
        RequestSubscriber subscriber = new RequestSubscriber<String>(callback, activity, tag);
        subscribe(observable, subscriber);
        disposables.a(subscriber);
    }

    public void postRequestNoLoading(Activity activity, a.a.e.a.d disposables, ResultCallback callback, ab body, String tag) {
        a.a.c_2 observable = apiService.postData(body).a(new ResultMapper());
        RequestSubscriber subscriber = new RequestSubscriber<String>(callback, activity, tag, false);
        subscribe(observable, subscriber);
        disposables.a(subscriber);
    }

    private class ResultMapper implements a.a.d.e<HttpResult, String> {
        @Override
        public String a(HttpResult httpResult) throws Exception {
            if (httpResult.code != 0) {
                throw new ApiException(httpResult.code, httpResult.desc);
            }
            if (httpResult.data == null) {
                httpResult.data = "";
            }
            return httpResult.data;
        }
    }

    public x getOkHttpClient() {
        if (okHttpClient == null) {
            x.a_2 builder = new x.a_2();
            OkHttpConfig.applyTimeouts(builder);
            builder.a(new HostFailoverInterceptor());
            okHttpClient = builder.b();
        }
        return okHttpClient;
    }
}
