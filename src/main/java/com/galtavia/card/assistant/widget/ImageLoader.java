/*
 * Three entry points return Glide's request manager for a Context, a FragmentActivity or a View,
 * cast to GlideRequestManager; each cast throws ClassCastException unless Glide is set up to
 * create GlideRequestManager instances.
 */
package com.galtavia.card.assistant.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;

public final class ImageLoader {

  public static GlideRequestManager with(Context context) {
    return (GlideRequestManager) Glide.with(context);
  }

  public static GlideRequestManager with(FragmentActivity fragment) {
    return (GlideRequestManager) Glide.with(fragment);
  }

  public static GlideRequestManager with(View view) {
    return (GlideRequestManager) Glide.with(view);
  }
}
