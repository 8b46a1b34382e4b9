/*
 * Gives the current time as epoch milliseconds and as two formatted strings.
 */
package com.galtavia.card.assistant.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * description：时间工具类
 */
public class TimeUtils {

    /**
     * 当前时间（毫秒）
     */
    public static long getTime() {
        return System.currentTimeMillis();
    }

    /**
     * 请求中的客户端时间，格式同 tokenExpireTime
     */
    public static String clientDate() {
        // A new formatter each call, in the default locale and time zone; SimpleDateFormat is not
        // thread-safe, so it is not shared.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * 带毫秒的时间戳，用于日志
     */
    public static String getTimestamp() {
        return new SimpleDateFormat("HH:mm:ss.SSS").format(new Date());
    }
}
