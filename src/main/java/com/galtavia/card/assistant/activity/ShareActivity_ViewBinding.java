/*
 * Assigns the share screen's toolbar, preview image, style text, sample area and image grid from
 * the source view into ShareActivity's fields. There are no click bindings here because
 * ShareActivity sets its own listeners in initData. unbind nulls all five fields and throws if the
 * bindings were already cleared.
 */
package com.galtavia.card.assistant.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtavia.card.assistant.R;
import com.galtavia.card.assistant.widget.CustomToolbar;

public class ShareActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as cleared.
   */
  private ShareActivity target;

  public ShareActivity_ViewBinding(ShareActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", CustomToolbar.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    target.tvChoseStyle = Utils.findRequiredViewAsType(source, R.id.tv_chose_style, "field 'tvChoseStyle'", TextView.class);
    target.rlShareSample = Utils.findRequiredViewAsType(source, R.id.rl_share_sample, "field 'rlShareSample'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above rejects a second unbind.
    this.target = null;

    target.toolbar = null;
    target.ivShare = null;
    target.tvChoseStyle = null;
    target.rlShareSample = null;
    target.recyclerView = null;
  }
}
