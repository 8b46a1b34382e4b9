/*
 * Downloads the file named in the start intent into the public pictures directory and hands it to
 * ApkInstaller when the saved name ends in .apk. onStartCommand copies the intent extras into
 * fields. startDownload then builds a Retrofit call whose client wraps each response body in
 * ProgressResponseBody, which posts progress on EventBus for the DownloadCallback that saves the
 * file. Each in-flight call sits in downloadTasks under its url until the callback succeeds or
 * fails.
 */
package com.galtavia.card.assistant.down;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import retrofit2.Retrofit;

import com.galtavia.card.assistant.config.PathConfig;
import com.galtavia.card.assistant.http.ApiService;
import com.galtavia.card.assistant.utils.ApkInstaller;
import com.galtavia.card.assistant.utils.DownloadUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class DownLoadService extends Service {
    private Context context;
    private String url;
    private String apkName;
    private String upgradeLevel;

    private Retrofit.Builder retrofitBuilder;//retrofit构建
    /**
     * Static, so every instance shares it; keys are download urls, so starting the same url twice
     * replaces the earlier stored call.
     */
    public static final Map<String, retrofit2.Call> downloadTasks = new HashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart after the system killed the service brings no intent and nothing to download.
        if (intent == null) return START_NOT_STICKY;
        context = this;
        url = intent.getStringExtra("DOWN_APK_URL");
        apkName = intent.getStringExtra("DOWN_APK_NAME");
        upgradeLevel = intent.getStringExtra("UPGRADELEVEL");

        // If either extra is missing or empty, no download starts, and the service still returns
        // the default start mode.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(apkName)) {
            startDownload();
        }
        return super.onStartCommand(intent, flags, startId);
    }


    private void startDownload(){
        if (retrofitBuilder == null) {
            retrofitBuilder = new Retrofit.Builder();
        }

        // This download's own url, kept apart from a later download's.
        final String taskUrl = url;
        // Retrofit needs a base url to build, but downloadFile passes the absolute url through
        // @Url, which replaces it. A new client and Retrofit are built for every download.
        retrofit2.Call<ResponseBody> call = retrofitBuilder.baseUrl("https://api.service.example/")
                .client(createHttpClient())
                .build().create(ApiService.class).downloadFile(url);
        downloadTasks.put(url, call);
        // A fresh CompositeDisposable per download keeps this callback's progress subscription
        // apart from other downloads, though the EventBus events themselves carry no url.
        call.enqueue(new DownloadCallback(new io.reactivex.disposables.CompositeDisposable(), PathConfig.picturesPath, apkName) {

            @Override
            public void onProgress(long currentLength, long totalLength) {
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                //下载失败
                Log.e("DownLoadService", "onFailure: " + DownloadUtils.isNetworkAvailable(getApplicationContext()));
                // Ends the progress subscription; on success saveFile does the same itself.
                dispose();
                removeTask(taskUrl);
            }

            @Override
            public void onFileSaved(File saveFile) {
                removeTask(taskUrl);
                //下载成功
                if (saveFile.getName().endsWith(".apk")) {
                    // Other file types are only saved.
                    ApkInstaller.install(context, saveFile);
                }
            }
        });

    }

    /**
     * An unknown url leaves the map unchanged.
     */
    public void removeTask(String url) {
        if (downloadTasks.containsKey(url)) {
            downloadTasks.remove(url);
        }
    }

    public static OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //拦截器
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
        // Added as an application interceptor, so the body every caller reads is the counting
        // ProgressResponseBody rather than the raw network body.
        builder.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse))
                        .build();
            }

        });
        return builder.build();
    }


}
