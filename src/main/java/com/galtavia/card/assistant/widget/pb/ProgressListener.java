/*
 * Callback that receives a WebView and its load progress.
 */
package com.galtavia.card.assistant.widget.pb;

import android.webkit.WebView;

/**
 * 网页加载进度回调
 */
public interface ProgressListener {

    void onProgress(WebView view, int newProgress);
}
