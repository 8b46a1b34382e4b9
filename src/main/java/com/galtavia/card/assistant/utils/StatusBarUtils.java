/*
 * Makes the status bar translucent on KitKat and later, and asks a view to have window insets sent
 * to it again.
 */
package com.galtavia.card.assistant.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.WindowManager;

/**
 * description：沉浸式状态栏工具类
 */
public class StatusBarUtils {

    /**
     * 状态栏透明，内容延伸到状态栏下
     */
    public static void setTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // StatusBarHelper.init clears this flag on Lollipop and later, so calling this after
            // init brings the translucent overlay back.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 让 view 重新分发窗口 insets，适配透明状态栏
     */
    public static void apply(View view) {
        ViewCompat.requestApplyInsets(view);
    }
}
