/*
 * Writes a message to the Android log at error level under a tag.
 */
package com.galtavia.card.assistant.utils;

import android.util.Log;

/**
 * description：自定义log日志
 */
public class LogUtils {

    /**
     * error打印输出
     */
    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }


}
