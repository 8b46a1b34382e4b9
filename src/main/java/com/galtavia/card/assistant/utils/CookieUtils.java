/*
 * Removes every WebView cookie and then persists the removal, using flush or the older sync
 * manager depending on the API level.
 */
package com.galtavia.card.assistant.utils;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.galtavia.card.assistant.App;

public class CookieUtils {
    public static void clearCookies() {
        // The sync manager is created before CookieManager is used because below Lollipop it must
        // exist first; on newer levels it goes unused.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(App.instance);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            cookieSyncManager.sync();
        }
    }
}
