/*
 * Binds UpdateDialog's version text and both buttons when ButterKnife.bind is called, and routes
 * clicks on both buttons to onViewClicked. The click listeners are debouncing, so rapid repeat
 * taps are filtered before they reach the dialog. unbind clears the fields, removes both click
 * listeners and can run only once.
 */
package com.galtavia.card.assistant.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtavia.card.assistant.R;

public class UpdateDialog_ViewBinding implements Unbinder {
  private UpdateDialog target;

  private View confirmView;
  private View cancelView;

  public UpdateDialog_ViewBinding(UpdateDialog target, View source) {
    this.target = target;

    View view;
    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
    // A missing view, or a view of the wrong type, throws at bind time with the field and method
    // named in the message.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    // confirmView and cancelView keep the views so that unbind can remove their listeners after
    // the target's fields are cleared.
    confirmView = view;
    view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onViewClicked(clicked);
          }
        });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    cancelView = view;
    view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            target.onViewClicked(clicked);
          }
        });
  }

  @Override
  public void unbind() {
    UpdateDialog target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAppVersion = null;
    target.btnConfirm = null;
    target.btnCancel = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
