package com.galtavia.card.assistant.http;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galtavia.card.assistant.App;

import java.io.IOException;

import okhttp3.aa;
import okhttp3.ac;
import okhttp3.t;
import okhttp3.u;

public class HostFailoverInterceptor implements u {

    int maxRetries = 3;//最大重试次数
    private int hostIndex;

    private String buildHostUrl(t url) {
        return url.o().a("https").d((String) App.instance.getHosts().get(hostIndex)).c().toString();
    }



    private ac proceedSafely(u.a_2 chain, aa request) {
        try {
            return chain.a(request);
        } catch (IOException e) {
            com.c.a.a.a.a.a.a_2.a(e);
            return null;
        }
    }



    @Override
    public ac a(u.a_2 chain) throws IOException {
        hostIndex = PreferenceManager.getDefaultSharedPreferences(App.instance).getInt("host_name", 0);
        aa request = chain.a();
        t originalUrl = request.a();
        // 无论是什么请求都使用https
        t newUrl = originalUrl.o().a("https").d((String) App.instance.getHosts().get(hostIndex)).c();
        request = request.e().a(newUrl).a();
        ac response = proceedSafely(chain, request);

        int retryCount = 0;
        while ((response == null || !response.c()) && retryCount <= maxRetries) {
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
            request = request.e().a(rebuildUrl).a();
            response = proceedSafely(chain, request);
            retryCount++;
        }
        // 处理到最大次数或者链接不可用的情况
        if ((response == null || !response.c()) && retryCount > maxRetries) {
            throw new ApiException(10000, response == null ? "服务器异常9003" : response.b() + "");
        }
        return response;
    }

}
