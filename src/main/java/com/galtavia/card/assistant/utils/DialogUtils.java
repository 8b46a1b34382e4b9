/*
 * Builds and toggles dialogs. createPicSelectDialog inflates a bottom sheet with take-photo, album
 * and cancel entries and wires them to a listener. showDialog and dismissDialog guard against null
 * dialogs and against repeated show or dismiss calls. The caller receives the dialog unshown and
 * must show it.
 */
package com.galtavia.card.assistant.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.galtavia.card.assistant.R;

/**
 * description：dialog  工具类
 */
public class DialogUtils {


    /**
     * 选择照片的dialog
     */
    public static BottomSheetDialog createPicSelectDialog(Context context, final OnPicSelectListener onPicSelectListener) {
        final BottomSheetDialog selectDialog = new BottomSheetDialog(context, R.style.DialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pic_select, null);
        // Choosing photo or album does not dismiss the sheet, so the listener must close it; with
        // a null listener these taps do nothing.
        view.findViewById(R.id.tv_paizhao).setOnClickListener(v -> {
            if (onPicSelectListener != null) {
                onPicSelectListener.onTakePhoto();
            }
        });
        view.findViewById(R.id.tv_xiangce).setOnClickListener(v -> {
            if (onPicSelectListener != null) {
                onPicSelectListener.onPickFromAlbum();
            }
        });
        // Cancel only dismisses the sheet, with no listener callback.
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismissDialog(selectDialog));
        selectDialog.setContentView(view);
        return selectDialog;
    }


    /**
     * 显示dialog
     */
    public static void showDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * 取消dialog
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Callbacks for the two picture sources offered by the selection sheet.
     */
    public interface OnPicSelectListener {
        void onTakePhoto();

        void onPickFromAlbum();
    }
}
