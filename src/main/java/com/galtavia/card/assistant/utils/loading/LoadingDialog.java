/*
 * Dialog with the MyDialog style whose only content is a bare ProgressBar.
 */
package com.galtavia.card.assistant.utils.loading;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.galtavia.card.assistant.R;

/**
 * 请求时的加载框：透明背景上的一个转圈
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.MyDialog);
        // The ProgressBar is created in code, so there is no layout file to inflate.
        setContentView(new ProgressBar(context));
    }
}
