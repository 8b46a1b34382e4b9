/*
 * Retrofit endpoints: a JSON POST to the API path and a GET of any absolute url.
 */
package com.galtavia.card.assistant.http;

import retrofit2.http.POST;
import retrofit2.http.Url;

import com.galtavia.card.assistant.bean.HttpResult;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface ApiService {

    @POST(value = "microapi/api")
    io.reactivex.Flowable<HttpResult> postData(@retrofit2.http.Body RequestBody body);

    @retrofit2.http.GET
    retrofit2.Call<ResponseBody> downloadFile(@Url String url);

}
