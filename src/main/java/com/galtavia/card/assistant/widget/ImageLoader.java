package com.galtavia.card.assistant.widget;

import android.content.Context;
import android.support.v4.app.g;
import android.view.View;

import com.a.a.e_2;

/**
 * Static entry points that return GlideRequestManager. Each cast throws ClassCastException if a
 * different manager type comes back.
 */
public final class ImageLoader {

  public static GlideRequestManager with(Context context) {
    return (GlideRequestManager) e_2.b(context);
  }

  public static GlideRequestManager with(g fragment) {
    return (GlideRequestManager) e_2.a(fragment);
  }

  public static GlideRequestManager with(View view) {
    return (GlideRequestManager) e_2.a(view);
  }
}
