package com.galtavia.card.assistant.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.a.a.e_2;
import com.a.a.g.e;

import java.io.File;

/**
 * Manager that hands out GlideRequestBuilder instances. as builds one directly from a and b.
 */
public class GlideRequestManager extends com.a.a.l {
  public GlideRequestManager(e_2 glide, com.a.a.d.h lifecycle, com.a.a.d.m treeNode, Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  public com.a.a.k f() {
    return asBitmap();
  }

  @Override
  public com.a.a.k g() {
    return asDrawable();
  }

  /**
   * These casts throw ClassCastException if super.f() or super.g() returns a builder that is not a
   * GlideRequestBuilder.
   */
  public GlideRequestBuilder<Bitmap> asBitmap() {
    return (GlideRequestBuilder<Bitmap>) super.f();
  }

  public GlideRequestBuilder<Drawable> asDrawable() {
    return (GlideRequestBuilder<Drawable>) super.g();
  }

  @Override
  public com.a.a.k a(Class resourceClass) {
    return as(resourceClass);
  }

  public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
    return new GlideRequestBuilder<>(a, this, resourceClass, b);
  }

  @Override
  public com.a.a.k a(String string) {
    return load(string);
  }

  public GlideRequestBuilder<Drawable> load(String string) {
    return (GlideRequestBuilder<Drawable>) super.a(string);
  }

  @Override
  public com.a.a.k a(File file) {
    return load(file);
  }

  public GlideRequestBuilder<Drawable> load(File file) {
    return (GlideRequestBuilder<Drawable>) super.a(file);
  }

  @Override
  public com.a.a.k a(Integer resourceId) {
    return load(resourceId);
  }

  public GlideRequestBuilder<Drawable> load(Integer resourceId) {
    return (GlideRequestBuilder<Drawable>) super.a(resourceId);
  }

  /**
   * Other option types are first copied into a new GlideRequestOptions, so the stored options are
   * always that class.
   */
  @Override
  protected void a(e requestOptions) {
    if (requestOptions instanceof GlideRequestOptions) {
      super.a(requestOptions);
    } else {
      super.a(new GlideRequestOptions().apply(requestOptions));
    }
  }
}
