package com.support.runtime.compat.error.trace.util;

import android.util.Log;

/**
 * 捕获到的异常统一写到日志
 */
public class Logger {

    public static void catchErr(Throwable throwable) {
        Log.e("catchErr", throwable.toString(), throwable);
    }
}
