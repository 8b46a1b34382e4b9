/*
 * Single shared instance that turns a WebIndicator into a ProgressListener.
 */
package com.galtavia.card.assistant.widget.pb;

/**
 * 把网页加载进度交给进度条：加载中显示并前进，到 100 隐藏
 */
public class ProgressManager {

    private static final ProgressManager INSTANCE = new ProgressManager();

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    public ProgressListener bind(final WebIndicator indicator) {
        // The listener ignores the WebView and forwards only the number, so one indicator can
        // serve any view.
        return (view, newProgress) -> indicator.setProgress(newProgress);
    }
}
