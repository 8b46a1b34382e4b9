/*
 * Turns the installed package's versionCode into display strings and reads the resource version
 * from the config cached under CACHES_RESOURCE_VERSION_KEY, the same key ConfigUtils writes. Both
 * package lookups print the stack trace and return an empty string when the package manager cannot
 * find the app's own package.
 */
package com.galtavia.card.assistant.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.galtavia.card.assistant.bean.ConfigInfo;

/*
 * 版本相关工具类
 */
public class AppVersion {
    /**
     * 把 versionCode 的每一位用点连接，如 123 -> 1.2.3
     */
    public static String getVersionName(Context context) {
        try {
            String version = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            StringBuilder builder = new StringBuilder();
            // Every digit becomes its own dot-separated part, so versionCode 10 gives "1.0" and
            // 210 gives "2.1.0"; a part never has two digits.
            for (int i = 0; i < version.length(); i++) {
                String end = ".";
                String temp = version.substring(i, i + 1);
                if ((i + 1) == version.length()) {
                    end = "";
                }
                builder.append(temp + end);
            }
            return builder.toString();
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
            return "";
        }
    }

    public static String getVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
            return "";
        }
    }


    /**
     * 获取资源版本号
     */
    public static String getResourceVersion(Context context) {
        ConfigInfo configInfo = PreferenceUtils.getObject("CACHES_RESOURCE_VERSION_KEY");
        // "1000" is the resourceVersion in ConfigUtils' built-in default config, so the result is
        // the same whether nothing is cached or only that default is.
        if (configInfo == null || TextUtils.isEmpty(configInfo.resourceVersion)) {
            return "1000";
        } else {
            return configInfo.resourceVersion;
        }

    }


}
