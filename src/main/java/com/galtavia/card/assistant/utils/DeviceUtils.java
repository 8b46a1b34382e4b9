/*
 * Reads device properties afresh on each call and returns them as strings, with numbers and flags
 * rendered as text, so they can be sent or stored without conversion.
 */
package com.galtavia.card.assistant.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * description：设备工具类
 */
public class DeviceUtils {

    /**
     * @return 获取uuid
     */
    public static String generateUuid() {
        // A new random version-4 UUID on every call, so it is not stable across calls.
        return UUID.randomUUID().toString();
    }


    /**
     * 获取imei号
     */
    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getImei exists from API 26 and older releases use getDeviceId; both need phone-state
        // permission, and without it they throw SecurityException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return telephonyManager.getImei();
        } else {
            return telephonyManager.getDeviceId();
        }
    }

    /**
     * android 版本
     */
    public static String getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT + "";
    }

    /**
     * @return 是否为大屏手机 0 否 1是
     */
    public static String isLargeScreen(Context context) {
        String largeScreen = "0";
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        // The mask keeps only the size bits, and LARGE and XLARGE pass: a size value of 3 or 4
        // gives "1", and NORMAL (2) gives "0".
        int size = screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (size >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            largeScreen = "1";
        }
        return largeScreen;
    }

    /**
     * 系统型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 设备品牌
     */
    public static String getBrand() {
        return Build.BRAND;
    }

}
