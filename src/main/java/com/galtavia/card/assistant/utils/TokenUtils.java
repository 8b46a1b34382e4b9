/*
 * Decides from the cached user info whether the login token can be used as is. It returns false
 * only when the token is still valid but has under 20% of its lifetime left, and true otherwise,
 * including when no user is cached. An expired token also has the cached user and all WebView
 * cookies cleared before true is returned.
 */
package com.galtavia.card.assistant.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.galtavia.card.assistant.bean.UserInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TokenUtils {

    public static boolean isLoginValid() {
        UserInfo userInfo = PreferenceUtils.getObject("CACHES_USER_INFO_KEY");
        if (userInfo == null) return true;

        String tokenExpireTime = userInfo.tokenExpireTime;  // 过期时间
        // Example: tokenExpireSedond 7200 gives 1440 seconds; 1000 seconds left returns false,
        // 3000 returns true.
        double refreshTime = Long.valueOf(userInfo.tokenExpireSedond) * 0.2; // 有效期的 20%，单位秒

        double currentTime = new Date().getTime(); // 当前时间

        // 过期时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        double expireTime = 0;
        try {
            // No time zone is set on the format, so the expiry text is read in the device's
            // default zone.
            date = format.parse(tokenExpireTime);
            expireTime = date.getTime();
        } catch (ParseException e) {
            // If parsing fails, expireTime stays 0, so the remaining time is negative and the
            // session is treated as expired.
            ThrowableExtension.printStackTrace(e);
        }

        // 剩余有效期（秒）
        double remainingTime = (expireTime - currentTime) / 1000;

        // 剩余有效期小于刷新时间 刷新  否则不刷新
        if (remainingTime < refreshTime && remainingTime > 0) {
            return false;
        }
        // 过期
        if (remainingTime < 0) {
            // Exactly zero seconds left matches neither branch and returns true without clearing
            // anything.
            PreferenceUtils.remove("CACHES_USER_INFO_KEY");
            CookieUtils.clearCookies();
        }

        return true;
    }
}
