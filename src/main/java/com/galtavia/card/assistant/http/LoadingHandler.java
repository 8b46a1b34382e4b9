/*
 * Shows and dismisses one LoadingDialog in response to messages: what 1 shows it, what 2 dismisses
 * and forgets it, and other codes are ignored. RequestSubscriber posts these messages, so the
 * dialog work runs on the looper this handler was created on. If the dialog can be cancelled,
 * cancelling it calls the CancelListener.
 */
package com.galtavia.card.assistant.http;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.galtavia.card.assistant.utils.loading.LoadingDialog;

public class LoadingHandler extends Handler {

    private Context context;
    private LoadingDialog progressDialog;
    private CancelListener callback;
    private boolean cancelable;

    public LoadingHandler(Context context, CancelListener callback, boolean cancelable) {
        this.context = context;
        this.callback = callback;
        this.cancelable = cancelable;
    }

    private void showDialog() {
        // A dialog that already exists is left as it is, so repeated show messages create only
        // one.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(context);
            progressDialog.setCancelable(cancelable);
            if (cancelable) {
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onCancelled();
                    }
                });
            }
            if (context instanceof Activity) {
                // Skips showing for a finishing Activity, whose window can no longer host a
                // dialog.
                if (!((Activity) context).isFinishing() && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            } else {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        }
    }

    private void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so that a later show message builds a new dialog.
            progressDialog = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                showDialog();
                break;
            case 2:
                dismissDialog();
                break;
            default:
                break;
        }
    }
}
