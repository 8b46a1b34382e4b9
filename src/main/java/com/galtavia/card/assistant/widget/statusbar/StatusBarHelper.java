/*
 * On Lollipop and later, sets a fully transparent system status bar and lays content out
 * underneath it from the top of the screen.
 */
package com.galtavia.card.assistant.widget.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏：5.0 以上用透明的系统状态栏代替半透明遮罩，内容从屏幕顶部开始
 */
public class StatusBarHelper {

    public static void init(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // setStatusBarColor has no effect while the translucent flag is set and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is missing, so both flags are changed first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_FULLSCREEN puts content under the status bar; LAYOUT_STABLE keeps the insets
            // steady when system bars show or hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
