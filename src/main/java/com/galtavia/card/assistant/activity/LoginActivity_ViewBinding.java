/*
 * Assigns the login screen's toolbar and fragment container from the source view into
 * LoginActivity's fields. unbind nulls both fields and throws on a second call.
 */
package com.galtavia.card.assistant.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.widget.CustomToolbar;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CustomToolbar.class);
    target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the null check above catches a repeated unbind.
    this.target = null;

    target.toolbar = null;
    target.fl = null;
  }
}
