package com.galtavia.card.assistant.widget;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.a.a.e_2;
import com.galtavia.card.assistant.widget.svg.SvgDecoder;
import com.galtavia.card.assistant.widget.svg.SvgDrawableTranscoder;

import java.io.InputStream;

public class SvgModule extends com.a.a.e.a_2 {
  @Override
  public void a(Context context, e_2 glide, com.a.a.j registry) {
    registry
        .a(com.b.a.c_2.class, PictureDrawable.class, new SvgDrawableTranscoder())
        .a(InputStream.class, com.b.a.c_2.class, new SvgDecoder());
  }

  @Override
  public boolean c() {
    return false;
  }
}
