/*
 * RequestOptions subclass that re-declares common option setters so that each returns
 * GlideRequestOptions, letting chained calls stay in this type. Every method delegates to the
 * superclass and casts its result back to this class. The casts hold as long as the superclass
 * returns this object or a clone of it, and a clone made through Object.clone keeps the runtime
 * class. The class is final, and every method declared here except clone is final too.
 */
package com.galtavia.card.assistant.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {
  public final GlideRequestOptions cloneOptions() {
    // Depends on the superclass clone keeping the runtime class, so the copy is still a
    // GlideRequestOptions. The clone override at the bottom delegates here, and because this calls
    // super.clone there is no recursion.
    return (GlideRequestOptions) super.clone();
  }

  public final GlideRequestOptions centerCrop() {
    return (GlideRequestOptions) super.centerCrop();
  }

  public final GlideRequestOptions fitCenter() {
    return (GlideRequestOptions) super.fitCenter();
  }

  public final GlideRequestOptions centerInside() {
    return (GlideRequestOptions) super.centerInside();
  }

  public final GlideRequestOptions circleCrop() {
    return (GlideRequestOptions) super.circleCrop();
  }

  public final GlideRequestOptions dontAnimate() {
    return (GlideRequestOptions) super.dontAnimate();
  }

  public final GlideRequestOptions dontTransform() {
    return (GlideRequestOptions) super.dontTransform();
  }

  public final GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
    return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
  }

  public final GlideRequestOptions placeholder(int resId) {
    return (GlideRequestOptions) super.placeholder(resId);
  }

  public final GlideRequestOptions error(int resId) {
    return (GlideRequestOptions) super.error(resId);
  }

  public final GlideRequestOptions override(int overrideWidth, int overrideHeight) {
    // Fixes the decoded size in pixels: override(200, 100) requests a 200×100 result whatever the
    // size of the target view.
    return (GlideRequestOptions) super.override(overrideWidth, overrideHeight);
  }

  public final GlideRequestOptions placeholder(Drawable drawable) {
    return (GlideRequestOptions) super.placeholder(drawable);
  }

  public final GlideRequestOptions decode(Class<?> decodeClass) {
    return (GlideRequestOptions) super.decode(decodeClass);
  }

  public final GlideRequestOptions skipMemoryCache(boolean skip) {
    return (GlideRequestOptions) super.skipMemoryCache(skip);
  }

  public final GlideRequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsampleStrategy) {
    return (GlideRequestOptions) super.downsample(downsampleStrategy);
  }

  public final GlideRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
    return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
  }

  public final GlideRequestOptions priority(Priority priority) {
    return (GlideRequestOptions) super.priority(priority);
  }

  public final <Y> GlideRequestOptions set(com.bumptech.glide.load.Option<Y> option, Y value) {
    return (GlideRequestOptions) super.set((com.bumptech.glide.load.Option<Y>) option, value);
  }

  public final GlideRequestOptions transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
    return (GlideRequestOptions) super.transform(transformation);
  }

  public final GlideRequestOptions transformationRequired(boolean isTransformationRequired) {
    return (GlideRequestOptions) super.useAnimationPool(isTransformationRequired);
  }

  public final GlideRequestOptions apply(RequestOptions other) {
    // apply merges another options object into this one. GlideRequestBuilder and
    // GlideRequestManager use it on a new GlideRequestOptions to turn a plain RequestOptions into
    // this subtype.
    return (GlideRequestOptions) super.apply(other);
  }

  public final GlideRequestOptions options(Priority options) {
    // options sets the same value as priority, under a different name.
    return (GlideRequestOptions) super.priority(options);
  }

  @Override
  public RequestOptions clone() {
    return cloneOptions();
  }
}
