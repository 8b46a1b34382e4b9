/*
 * Builds a Toast whose view is the app's custom toast layout showing the given text; the caller
 * must still call show() on it.
 */
package com.galtavia.card.assistant.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galtavia.card.assistant.R;

public class ToastHelper {

  public static Toast makeToast(Context context, CharSequence text, int duration) {
    Toast toast = new Toast(context);
    LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // A null root makes the inflated view ignore its root layout params. duration takes
    // Toast.LENGTH_SHORT or Toast.LENGTH_LONG, as with a standard toast.
    View contentView = inflater.inflate(R.layout.layout_toast, null);
    TextView toastText = contentView.findViewById(R.id.tv_toast);
    toastText.setText(text);
    toast.setView(contentView);
    toast.setDuration(duration);
    return toast;
  }
}
