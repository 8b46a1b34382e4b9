/*
 * Shows centered toasts built by ToastHelper, keeping the last one in a static field so that each
 * new toast cancels the previous one instead of queuing behind it. The resource-id overloads
 * resolve the string first, and every call ends in the private String version.
 */
package com.galtavia.card.assistant.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.galtavia.card.assistant.widget.ToastHelper;

public class ToastUtils {

    private static Toast toast;

    public static void showToast(Context context, int messageId) {
        showToast(context, messageId, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int messageId, int duration) {
        showToast(context, context.getResources().getString(messageId), duration);
    }

    public static void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    private static void showToast(Context context, String message, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = ToastHelper.makeToast(context, message, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
