/*
 * Single shared entry point for posting requests to the API. The instance builds one OkHttp client
 * with shared timeouts and host failover, then a Retrofit with Gson and RxJava2 adapters. Each
 * post maps the HttpResult to its data string, runs on the io scheduler and delivers to a
 * RequestSubscriber on the main thread. That subscriber is added to the caller's
 * CompositeDisposable, so disposing it cancels the request.
 */
package com.galtavia.card.assistant.http;

import android.app.Activity;

import retrofit2.Retrofit;

import com.galtavia.card.assistant.bean.HttpResult;

import okhttp3.RequestBody;
import okhttp3.OkHttpClient;

public class ApiClient {

    private OkHttpClient okHttpClient;
    private Retrofit retrofit;
    private ApiService apiService;

    private ApiClient() {
        retrofit = createRetrofit(getOkHttpClient());
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * The holder class defers building the instance until getInstance is first called, and class
     * initialization ensures this happens once.
     */
    private static class SingletonHolder {
        private static final ApiClient INSTANCE = new ApiClient();
    }

    public static ApiClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void subscribe(io.reactivex.Flowable observable, org.reactivestreams.Subscriber subscriber) {
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public Retrofit createRetrofit(OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .baseUrl("https://api.service.example/")
                .build();
    }

    public void postRequest(Activity activity, io.reactivex.disposables.CompositeDisposable disposables, ResultCallback callback, RequestBody body, String tag) {
        io.reactivex.Flowable observable = apiService.postData(body).map(new ResultMapper());
        RequestSubscriber subscriber = new RequestSubscriber<String>(callback, activity, tag);
        subscribe(observable, subscriber);
        disposables.add(subscriber);
    }

    /**
     * Same as postRequest, but the subscriber never shows the loading dialog.
     */
    public void postRequestNoLoading(Activity activity, io.reactivex.disposables.CompositeDisposable disposables, ResultCallback callback, RequestBody body, String tag) {
        io.reactivex.Flowable observable = apiService.postData(body).map(new ResultMapper());
        RequestSubscriber subscriber = new RequestSubscriber<String>(callback, activity, tag, false);
        subscribe(observable, subscriber);
        disposables.add(subscriber);
    }

    private class ResultMapper implements io.reactivex.functions.Function<HttpResult, String> {
        @Override
        public String apply(HttpResult httpResult) throws Exception {
            // A nonzero code becomes an ApiException that reaches RequestSubscriber.onError. A
            // code of 0 with null data yields an empty string, since RxJava's map may not emit
            // null.
            if (httpResult.code != 0) {
                throw new ApiException(httpResult.code, httpResult.desc);
            }
            if (httpResult.data == null) {
                httpResult.data = "";
            }
            return httpResult.data;
        }
    }

    public OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            OkHttpConfig.applyTimeouts(builder);
            builder.addInterceptor(new HostFailoverInterceptor());
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }
}
