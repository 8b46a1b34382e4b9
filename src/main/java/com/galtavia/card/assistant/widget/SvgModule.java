/*
 * Glide module that lets Glide load SVG data as PictureDrawable.
 */
package com.galtavia.card.assistant.widget;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Glide;
import com.galtavia.card.assistant.widget.svg.SvgDecoder;
import com.galtavia.card.assistant.widget.svg.SvgDrawableTranscoder;

import java.io.InputStream;

public class SvgModule extends com.bumptech.glide.module.AppGlideModule {
  @Override
  public void registerComponents(Context context, Glide glide, com.bumptech.glide.Registry registry) {
    // An InputStream is decoded into an SVG, which is then transcoded into a PictureDrawable, so a
    // PictureDrawable request from a stream source passes through both steps.
    registry
        .register(com.caverock.androidsvg.SVG.class, PictureDrawable.class, new SvgDrawableTranscoder())
        .append(InputStream.class, com.caverock.androidsvg.SVG.class, new SvgDecoder());
  }

  @Override
  public boolean isManifestParsingEnabled() {
    // Returning false stops Glide from scanning the manifest for additional modules.
    return false;
  }
}
