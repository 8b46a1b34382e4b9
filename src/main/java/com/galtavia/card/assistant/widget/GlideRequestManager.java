/*
 * RequestManager whose request builders and stored default options are the typed Glide subclasses
 * from this package. The asBitmap, asDrawable and load overrides cast the superclass result to
 * GlideRequestBuilder, while setRequestOptions converts any plain RequestOptions into
 * GlideRequestOptions before storing it.
 */
package com.galtavia.card.assistant.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Manager that hands out GlideRequestBuilder instances. as builds one directly from glide and context.
 */
public class GlideRequestManager extends com.bumptech.glide.RequestManager {
  public GlideRequestManager(Glide glide, com.bumptech.glide.manager.Lifecycle lifecycle, com.bumptech.glide.manager.RequestManagerTreeNode treeNode, Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  /**
   * These casts throw ClassCastException if super.asBitmap() or super.asDrawable() returns a builder that is not a
   * GlideRequestBuilder.
   */
  public GlideRequestBuilder<Bitmap> asBitmap() {
    return (GlideRequestBuilder<Bitmap>) super.asBitmap();
  }

  public GlideRequestBuilder<Drawable> asDrawable() {
    return (GlideRequestBuilder<Drawable>) super.asDrawable();
  }

  public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
    // Because as() is overridden to build a GlideRequestBuilder, any superclass method that
    // creates its builder through as() hands back this subtype, which is what the casts in this
    // class depend on.
    return new GlideRequestBuilder<>(glide, this, resourceClass, context);
  }

  public GlideRequestBuilder<Drawable> load(String string) {
    // Each load overload yields a Drawable builder, matching the superclass's
    // RequestBuilder<Drawable> return type; the cast fails if that builder is not a
    // GlideRequestBuilder.
    return (GlideRequestBuilder<Drawable>) super.load(string);
  }

  public GlideRequestBuilder<Drawable> load(File file) {
    return (GlideRequestBuilder<Drawable>) super.load(file);
  }

  public GlideRequestBuilder<Drawable> load(Integer resourceId) {
    return (GlideRequestBuilder<Drawable>) super.load(resourceId);
  }

  @Override
  protected void setRequestOptions(RequestOptions requestOptions) {
    if (requestOptions instanceof GlideRequestOptions) {
      super.setRequestOptions(requestOptions);
    } else {
      // A plain RequestOptions is copied onto a fresh GlideRequestOptions with apply, so options
      // stored through this method have the subtype that GlideRequestBuilder checks for with
      // instanceof.
      super.setRequestOptions(new GlideRequestOptions().apply(requestOptions));
    }
  }
}
