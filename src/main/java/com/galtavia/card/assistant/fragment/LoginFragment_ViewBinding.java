/*
 * Connects LoginFragment's bound fields and click handler to the inflated layout. The constructor
 * looks up each id in source and assigns the view to the matching field of target. For the four
 * clickable views it also installs a listener that forwards to onViewClicked. Those four views are
 * kept here so unbind can remove their listeners; unbind nulls every field and listener and may
 * run only once.
 */
package com.galtavia.card.assistant.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.widget.MyEditText;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call finds null and throws IllegalStateException.
   */
  private LoginFragment target;

  private View btnGetCodeView;
  private View tvUserProtocolView;
  private View tvCountDownView;
  private View btnLoginView;

  /**
   * The findRequired and castView helpers throw if an id is missing from source or has the wrong
   * view type, and the quoted field description goes into the message.
   */
  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onViewClicked'");
    target.btnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'btnGetCode'", Button.class);
    btnGetCodeView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not reach
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The other clickable views follow the same pattern and share onViewClicked, which tells them
    // apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_user_protocol, "field 'tvUserProtocol' and method 'onViewClicked'");
    target.tvUserProtocol = Utils.castView(view, R.id.tv_user_protocol, "field 'tvUserProtocol'", TextView.class);
    tvUserProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_count_down, "field 'tvCountDown' and method 'onViewClicked'");
    target.tvCountDown = Utils.castView(view, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
    tvCountDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etCode1 = Utils.findRequiredViewAsType(source, R.id.et_code1, "field 'etCode1'", MyEditText.class);
    target.etCode2 = Utils.findRequiredViewAsType(source, R.id.et_code2, "field 'etCode2'", MyEditText.class);
    target.etCode3 = Utils.findRequiredViewAsType(source, R.id.et_code3, "field 'etCode3'", MyEditText.class);
    target.etCode4 = Utils.findRequiredViewAsType(source, R.id.et_code4, "field 'etCode4'", MyEditText.class);
    target.etCode5 = Utils.findRequiredViewAsType(source, R.id.et_code5, "field 'etCode5'", MyEditText.class);
    target.etCode6 = Utils.findRequiredViewAsType(source, R.id.et_code6, "field 'etCode6'", MyEditText.class);
    target.etRealEdit = Utils.findRequiredViewAsType(source, R.id.et_real_edit, "field 'etRealEdit'", EditText.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    target.llCode = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'llCode'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.btnGetCode = null;
    target.tvUserProtocol = null;
    target.tvPhone = null;
    target.tvCountDown = null;
    target.btnLogin = null;
    target.etCode1 = null;
    target.etCode2 = null;
    target.etCode3 = null;
    target.etCode4 = null;
    target.etCode5 = null;
    target.etCode6 = null;
    target.etRealEdit = null;
    target.llPhone = null;
    target.llCode = null;

    // Listeners are removed through the kept views because the target fields were already set to
    // null above.
    btnGetCodeView.setOnClickListener(null);
    btnGetCodeView = null;
    tvUserProtocolView.setOnClickListener(null);
    tvUserProtocolView = null;
    tvCountDownView.setOnClickListener(null);
    tvCountDownView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
