/*
 * Produces file URIs and permission flags for intents that hand files to other apps. From Android
 * 7.0 on, files are exposed through the FileProvider authority formed from the package name plus
 * .updateFileProvider; below that they are exposed as file URIs. grantWritePermission and
 * setFileDataAndType add the grants that each release range needs.
 */
package com.galtavia.card.assistant.utils;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.List;

/**
 * description：文件 Uri 工具类
 */
public class FileUriUtils {
    /**
     * 获取文件的uri
     */
    public static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getFileProviderUri(context, file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * 授予uri写权限
     */
    public static void grantWritePermission(Context context, Intent intent, Uri uri) {
        // On Lollipop and later only the flag is set. From Jelly Bean up to Lollipop the uri is
        // also put in the intent's ClipData so the flag covers it. Below Jelly Bean, every
        // activity that resolves the intent gets the grant directly, so the intent must already be
        // fully set up when this is called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ClipData clip = ClipData.newUri(context.getContentResolver(), "A photo", uri);
                intent.setClipData(clip);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    context.grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            }
        }
    }


    /**
     * 设置文件的Data和Type
     */
    public static void setFileDataAndType(Context context, Intent intent, String fileType, File file, boolean isWrite) {
        // Read access is always granted on 7.0 and later, and write access only when isWrite is
        // true; older releases add no flags for file URIs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(getUri(context, file), fileType);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (isWrite) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), fileType);
        }
    }


    /**
     * 适配7.0以上uri 7.0分享uri给应用有版本适配  fileprovider 方式
     */
    private static Uri getFileProviderUri(Context context, File file) {
        // The authority must match a provider the app declares, or getUriForFile throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".updateFileProvider", file);
    }
}
