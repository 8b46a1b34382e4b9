/*
 * Sends every request over https to a host from App's host list, starting at the index stored in
 * default SharedPreferences. On an IOException or an unsuccessful status it retries on the
 * following hosts and saves each new index it reaches.
 */
package com.galtavia.card.assistant.http;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galtavia.card.assistant.App;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

public class HostFailoverInterceptor implements Interceptor {

    int maxRetries = 3;//最大重试次数
    private int hostIndex;

    private String buildHostUrl(HttpUrl url) {
        return url.newBuilder().scheme("https").host(App.instance.getHosts().get(hostIndex)).build().toString();
    }



    /**
     * Turns a network failure into a null response, so the retry loop treats it like an HTTP
     * error.
     */
    private Response proceedSafely(Interceptor.Chain chain, Request request) {
        try {
            return chain.proceed(request);
        } catch (IOException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return null;
        }
    }



    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        hostIndex = PreferenceManager.getDefaultSharedPreferences(App.instance).getInt("host_name", 0);
        Request request = chain.request();
        HttpUrl originalUrl = request.url();
        // 无论是什么请求都使用https
        HttpUrl newUrl = originalUrl.newBuilder().scheme("https").host(App.instance.getHosts().get(hostIndex)).build();
        request = request.newBuilder().url(newUrl).build();
        Response response = proceedSafely(chain, request);

        int retryCount = 0;
        // Retries up to four times. With three hosts and stored index 0, host 0 fails, retries go
        // to hosts 1 and 2 (each saved), then indexes 3 and 4 are past the list and resend to the
        // first url. If all of these fail, ApiException 10000 is thrown.
        while ((response == null || !response.isSuccessful()) && retryCount <= maxRetries) {
            //更新 host 和 request
            hostIndex++;
            String rebuildUrl;
            if (hostIndex < App.instance.getHosts().size()) {
                PreferenceManager.getDefaultSharedPreferences(App.instance).edit().putInt("host_name", hostIndex).commit();
                rebuildUrl = buildHostUrl(originalUrl);
            } else {
                //　备用链接也失败
                rebuildUrl = newUrl.toString();
            }
            request = request.newBuilder().url(rebuildUrl).build();
            // Closes the failed response before the next attempt.
            if (response != null) response.close();
            response = proceedSafely(chain, request);
            retryCount++;
        }
        // 处理到最大次数或者链接不可用的情况
        if ((response == null || !response.isSuccessful()) && retryCount > maxRetries) {
            throw new ApiException(10000, response == null ? "服务器异常9003" : response.code() + "");
        }
        return response;
    }

}
