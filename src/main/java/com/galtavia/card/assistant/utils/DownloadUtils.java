/*
 * Starts the app-update download service and checks whether any network is active. The service
 * receives the target file name, the download URL and the upgrade level as intent extras.
 */
package com.galtavia.card.assistant.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galtavia.card.assistant.bean.ConfigInfo;
import com.galtavia.card.assistant.down.DownLoadService;

/**
 * description：下载工具类
 */
public class DownloadUtils {
    /**
     * 开始下载
     */
    public static void startDownload(Context context, ConfigInfo bean) {
        Intent intent = new Intent(context, DownLoadService.class);
        String versionCode = AppVersion.getVersionCode(context);
        // The saved file is named after the current version code; for example, version code 12
        // gives 12.apk.
        intent.putExtra("DOWN_APK_NAME", versionCode + ".apk");
        intent.putExtra("DOWN_APK_URL", bean.appDownUrl);
        intent.putExtra("UPGRADELEVEL", bean.upgradeLevel);
        context.startService(intent);
    }



    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // Returns true whenever an active network is reported, without checking its connected
        // state.
        return info != null;
    }


}
