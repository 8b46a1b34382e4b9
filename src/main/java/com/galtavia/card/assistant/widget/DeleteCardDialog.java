/*
 * Confirmation dialog for deleting a card: cancel dismisses it, while confirm only reports to the
 * ConfirmListener and leaves any dismissing to that listener.
 */
package com.galtavia.card.assistant.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.galtavia.card.assistant.R;

public class DeleteCardDialog extends Dialog {

  public ConfirmListener listener;

  public DeleteCardDialog(Context context) {
    this(context, 0);
  }

  public DeleteCardDialog(Context context, int themeResId) {
    super(context, R.style.DialogStyle);
  }

  public void setListener(ConfirmListener listener) {
    this.listener = listener;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_delete_card);
    findViewById(R.id.btn_cancel).setOnClickListener((View v) -> dismiss());
    // setListener must be called before the dialog is shown, because a null listener makes the
    // confirm click throw NullPointerException.
    findViewById(R.id.btn_confirm).setOnClickListener((View v) -> listener.onConfirm());
  }

  public interface ConfirmListener {
    void onConfirm();
  }
}
