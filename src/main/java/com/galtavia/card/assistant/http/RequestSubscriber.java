/*
 * Delivers one API request's outcome to a ResultCallback with the caller's tag, and manages a
 * loading dialog through LoadingHandler. onStart shows the dialog unless it is disabled, and fails
 * at once when there is no network. onNext passes the mapped data on. onError hides the dialog,
 * shows a re-login dialog or a toast for an ApiException, and always reports failure.
 */
package com.galtavia.card.assistant.http;

import android.app.Activity;
import android.app.AlertDialog;

import com.galtavia.card.assistant.utils.DownloadUtils;
import com.galtavia.card.assistant.utils.EventBus;
import com.galtavia.card.assistant.utils.ToastUtils;

public class RequestSubscriber<T> extends io.reactivex.subscribers.DisposableSubscriber<T> implements CancelListener {

    private Activity activity;
    private ResultCallback callback;
    private LoadingHandler loadingHandler;
    private String tag;
    private boolean showLoading = true;

    public RequestSubscriber(ResultCallback callback, Activity activity, String tag) {
        this.callback = callback;
        this.activity = activity;
        this.tag = tag;
        loadingHandler = new LoadingHandler(activity, this, true);
    }

    public RequestSubscriber(ResultCallback callback, Activity activity, String tag, boolean showLoading) {
        this.callback = callback;
        this.activity = activity;
        this.tag = tag;
        this.showLoading = showLoading;
        loadingHandler = new LoadingHandler(activity, this, true);
    }

    private void showLoadingDialog() {
        if (loadingHandler != null) {
            loadingHandler.obtainMessage(1).sendToTarget();
        }
    }

    private void hideLoadingDialog() {
        if (loadingHandler != null) {
            loadingHandler.obtainMessage(2).sendToTarget();
            // Nulling the handler makes any later hide or show call do nothing.
            loadingHandler = null;
        }
    }

    @Override
    public void onError(Throwable e) {
        hideLoadingDialog();
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        ApiException ex;
        if (e instanceof ApiException) {
            ex = (ApiException) e;
        } else {
            ex = null;
        }
        if (ex != null) {
            // Code 20001 asks the user to log in again, and confirming posts EVENT_NOT_LOGIN on
            // EventBus. Errors other than ApiException show nothing and are only printed.
            if (ex.getCode() == 20001) {
                new AlertDialog.Builder(this.activity)
                        .setMessage("身份失效，请重新登录")
                        .setNegativeButton("确定", (dialog, which) -> {
                            EventBus.getInstance().post("EVENT_NOT_LOGIN");
                        })
                        .show();
            } else {
                ToastUtils.showToast(this.activity, "系统错误" + ex.getCode());
            }
        }
        callback.onFailure(tag);
    }

    @Override
    public void onStart() {
        if (showLoading) {
            showLoadingDialog();
        }
        if (!DownloadUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(this.activity, "无网络");
            callback.onFailure(tag);
            // Hides the dialog and disposes this subscriber, cancelling the upstream before
            // super.onStart requests any item.
            onComplete();
        }
        // DisposableSubscriber's default onStart requests unbounded items.
        super.onStart();
    }

    @Override
    public void onNext(T t) {
        callback.onResponse(t, tag);
    }

    @Override
    public void onComplete() {
        hideLoadingDialog();
        // Skipped if already disposed, as after the no-network path.
        if (!isDisposed()) {
            dispose();
        }
    }

    @Override
    public void onCancelled() {

    }
}
