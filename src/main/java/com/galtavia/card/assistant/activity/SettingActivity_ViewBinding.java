/*
 * Assigns the settings screen's views from the source view into SettingActivity's fields. Clicks
 * on the guide, about and logout views go to its onViewClicked, which receives the clicked view
 * and switches on its id. Each clickable view is also kept here so unbind can remove its listener.
 * unbind clears the fields and listeners and throws if called twice. The update row is bound only
 * as a field and gets no listener.
 */
package com.galtavia.card.assistant.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.widget.CustomToolbar;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * These three click views are held only so their listeners can be detached in unbind.
   */
  private View useGuideView;

  private View aboutUsView;

  private View logoutView;

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CustomToolbar.class);
    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
    target.rlUpdateApp = Utils.findRequiredViewAsType(source, R.id.rl_update_app, "field 'rlUpdateApp'", RelativeLayout.class);
    // Found as a plain View and then cast, so one lookup serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.tv_use_guide, "field 'tvUseGuide' and method 'onViewClicked'");
    target.tvUseGuide = Utils.castView(view, R.id.tv_use_guide, "field 'tvUseGuide'", TextView.class);
    useGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {

        // p0 is the clicked view, whose id the handler uses to pick the action.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about_us, "field 'tvAboutUs' and method 'onViewClicked'");
    target.tvAboutUs = Utils.castView(view, R.id.tv_about_us, "field 'tvAboutUs'", TextView.class);
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {

        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onViewClicked'");
    target.btnLogout = Utils.castView(view, R.id.btn_logout, "field 'btnLogout'", Button.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {

        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields, so a second unbind throws at the check above.
    this.target = null;

    target.toolbar = null;
    target.tvAppVersion = null;
    target.rlUpdateApp = null;
    target.tvUseGuide = null;
    target.tvAboutUs = null;
    target.btnLogout = null;

    useGuideView.setOnClickListener(null);
    useGuideView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
