/*
 * Fills DownloadDialog's annotated view fields when ButterKnife.bind is called and clears them on
 * unbind. Each lookup throws if the layout lacks that id or the view has a different type.
 */
package com.galtavia.card.assistant.widget;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtavia.card.assistant.R;

public class DownloadDialog_ViewBinding implements Unbinder {
  private DownloadDialog target;

  public DownloadDialog_ViewBinding(DownloadDialog target, View source) {
    this.target = target;

    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.pbBtn = Utils.findRequiredViewAsType(source, R.id.pb_btn, "field 'pbBtn'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    DownloadDialog target = this.target;
    // unbind works once; a second call throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProgress = null;
    target.pbBtn = null;
  }
}
