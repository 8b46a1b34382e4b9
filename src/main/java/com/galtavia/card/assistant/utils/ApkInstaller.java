/*
 * Opens the system package installer on an APK file, with the content URI and MIME type set by
 * FileUriUtils.
 */
package com.galtavia.card.assistant.utils;

import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * description：安装包安装
 */
public class ApkInstaller {

    /**
     * 打开系统安装界面
     */
    public static void install(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the context may not be an Activity; without it, starting from an
        // application or service context fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FileUriUtils.setFileDataAndType(context, intent, "application/vnd.android.package-archive", apkFile, false);
        context.startActivity(intent);
    }
}
