package com.galtavia.card.assistant.down;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import c.n;

import com.galtavia.card.assistant.config.PathConfig;
import com.galtavia.card.assistant.http.ApiService;
import com.galtavia.card.assistant.utils.ApkInstaller;
import com.galtavia.card.assistant.utils.DownloadUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ac;
import okhttp3.ad;
import okhttp3.u;
import okhttp3.x;

public class DownLoadService extends Service {
    private Context context;
    private String url;
    private String apkName;
    private String upgradeLevel;

    private n.a_2 retrofitBuilder;//retrofit构建
    public static final Map<String, c.b_2> downloadTasks = new HashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        context = this;
        url = intent.getStringExtra("DOWN_APK_URL");
        apkName = intent.getStringExtra("DOWN_APK_NAME");
        upgradeLevel = intent.getStringExtra("UPGRADELEVEL");

        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(apkName)) {
            startDownload();
        }
        return super.onStartCommand(intent, flags, startId);
    }


    private void startDownload(){
        if (retrofitBuilder == null) {
            retrofitBuilder = new n.a_2();
        }

        c.b_2<ad> call = retrofitBuilder.a("https://api.service.example/")
                .a(createHttpClient())
                .a().a(ApiService.class).downloadFile(url);
        downloadTasks.put(url, call);
        call.a(new DownloadCallback(new a.a.e.a.d(), PathConfig.picturesPath, apkName) {

            @Override
            public void onProgress(long currentLength, long totalLength) {
            }

            @Override
            public void a(c.b_2<ad> call, Throwable t) {
                //下载失败
                Log.e("DownLoadService", "onFailure: " + DownloadUtils.isNetworkAvailable(getApplicationContext()));
                removeTask();
            }

            @Override
            public void onFileSaved(File saveFile) {
                removeTask();
                //下载成功
                if (apkName.endsWith(".apk")) {
                    ApkInstaller.installApk(context, saveFile);
                }
            }
        });

    }

    public void removeTask() {
        if (downloadTasks.containsKey(this.url)) {
            downloadTasks.remove(this.url);
        }
    }

    public static x createHttpClient() {
        x.a_2 builder = new x.a_2();
        //拦截器
        builder.a(10000L, TimeUnit.SECONDS);
        builder.a().add(new u() {
            @Override
            public ac a(u.a_2 chain) throws IOException {
                ac originalResponse = chain.a(chain.a());
                return originalResponse.h()
                        .a(new ProgressResponseBody(originalResponse))
                        .a();
            }

        });
        return builder.b();
    }


}
