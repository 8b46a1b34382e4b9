/*
 * Binds the card detail screen's views into the fields of a CardDetailActivity and sends clicks on
 * the modify text to its onViewClicked method. The constructor looks up each required view under
 * the given source view and assigns it. unbind later clears those fields and the click listener.
 * unbind may run only once, because a second call finds target already null and throws.
 */
package com.galtavia.card.assistant.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.widget.CustomToolbar;

public class CardDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; a null value here marks the bindings as cleared.
   */
  private CardDetailActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View tvModifyView;

  public CardDetailActivity_ViewBinding(CardDetailActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CustomToolbar.class);
    target.tvCardType = Utils.findRequiredViewAsType(source, R.id.tv_card_type, "field 'tvCardType'", TextView.class);
    target.ivBankIcon = Utils.findRequiredViewAsType(source, R.id.iv_bank_icon, "field 'ivBankIcon'", ImageView.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
    target.tvBankType = Utils.findRequiredViewAsType(source, R.id.tv_bank_type, "field 'tvBankType'", TextView.class);
    target.tvBankNum = Utils.findRequiredViewAsType(source, R.id.tv_bank_num, "field 'tvBankNum'", TextView.class);
    // Looked up as a plain View first, so the one object serves both as the field and as the click
    // target.
    view = Utils.findRequiredView(source, R.id.tv_modify, "field 'tvModify' and method 'onViewClicked'");
    target.tvModify = Utils.castView(view, R.id.tv_modify, "field 'tvModify'", TextView.class);
    tvModifyView = view;
    // The debouncing listener filters repeated clicks that land close together, so one tap does
    // not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {

        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CardDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call to unbind hits the exception above.
    this.target = null;

    target.toolbar = null;
    target.tvCardType = null;
    target.ivBankIcon = null;
    target.tvBankName = null;
    target.tvBankType = null;
    target.tvBankNum = null;
    target.tvModify = null;

    tvModifyView.setOnClickListener(null);
    tvModifyView = null;
  }
}
