package com.logging.core;

import android.util.Log;

/**
 * 调试日志
 */
public class LogPrinter {

    public static void log(String message) {
        Log.d("LogPrinter", message);
    }
}
