package com.galtavia.card.assistant.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.a.a.g.e;
import com.a.a.i_2;

/**
 * Typed option set. Each named method calls the matching super method and casts the result to this
 * class, and each base-class override below routes back to a named method.
 */
public final class GlideRequestOptions extends e implements Cloneable {
  public final GlideRequestOptions cloneOptions() {
    // The named methods must call super explicitly. An unqualified call would reach the override
    // below, which calls back here and recurses forever.
    return (GlideRequestOptions) super.a();
  }

  public final GlideRequestOptions centerCrop() {
    return (GlideRequestOptions) super.d();
  }

  public final GlideRequestOptions fitCenter() {
    return (GlideRequestOptions) super.e();
  }

  public final GlideRequestOptions centerInside() {
    return (GlideRequestOptions) super.f();
  }

  public final GlideRequestOptions circleCrop() {
    return (GlideRequestOptions) super.g();
  }

  public final GlideRequestOptions dontAnimate() {
    return (GlideRequestOptions) super.h();
  }

  public final GlideRequestOptions dontTransform() {
    return (GlideRequestOptions) super.i();
  }

  public final GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
    return (GlideRequestOptions) super.a(sizeMultiplier);
  }

  public final GlideRequestOptions placeholder(int resId) {
    return (GlideRequestOptions) super.a(resId);
  }

  public final GlideRequestOptions error(int resId) {
    return (GlideRequestOptions) super.b(resId);
  }

  public final GlideRequestOptions override(int overrideWidth, int overrideHeight) {
    return (GlideRequestOptions) super.a(overrideWidth, overrideHeight);
  }

  public final GlideRequestOptions placeholder(Drawable drawable) {
    return (GlideRequestOptions) super.a(drawable);
  }

  public final GlideRequestOptions decode(Class<?> decodeClass) {
    return (GlideRequestOptions) super.b(decodeClass);
  }

  public final GlideRequestOptions skipMemoryCache(boolean skip) {
    return (GlideRequestOptions) super.b(skip);
  }

  public final GlideRequestOptions downsample(com.a.a.c.d.a.k downsampleStrategy) {
    return (GlideRequestOptions) super.a(downsampleStrategy);
  }

  public final GlideRequestOptions diskCacheStrategy(com.a.a.c.b.i diskCacheStrategy) {
    return (GlideRequestOptions) super.b(diskCacheStrategy);
  }

  public final GlideRequestOptions priority(com.a.a.c.h priority) {
    return (GlideRequestOptions) super.b(priority);
  }

  public final <Y> GlideRequestOptions set(com.a.a.c.i<Y> option, Y value) {
    return (GlideRequestOptions) super.a((com.a.a.c.i<Y>) option, value);
  }

  public final GlideRequestOptions transform(com.a.a.c.m<Bitmap> transformation) {
    return (GlideRequestOptions) super.a(transformation);
  }

  public final GlideRequestOptions transformationRequired(boolean isTransformationRequired) {
    return (GlideRequestOptions) super.a(isTransformationRequired);
  }

  public final GlideRequestOptions apply(e other) {
    return (GlideRequestOptions) super.a(other);
  }

  public final GlideRequestOptions options(i_2 options) {
    return (GlideRequestOptions) super.a(options);
  }

  /**
   * These overrides make calls through the base type run the named methods, so both entry points
   * behave the same. If a super call returns a plain base instance, the cast in the named method
   * throws ClassCastException.
   */
  @Override
  public e a(float sizeMultiplier) {
    return sizeMultiplier(sizeMultiplier);
  }

  @Override
  public e a() {
    return cloneOptions();
  }

  @Override
  public e d() {
    return centerCrop();
  }

  @Override
  public e e() {
    return fitCenter();
  }

  @Override
  public e f() {
    return centerInside();
  }

  @Override
  public e g() {
    return circleCrop();
  }

  @Override
  public e b(Class decodeClass) {
    return decode(decodeClass);
  }

  @Override
  public e a(com.a.a.c.d.a.k downsampleStrategy) {
    return downsample(downsampleStrategy);
  }

  @Override
  public e b(com.a.a.c.b.i diskCacheStrategy) {
    return diskCacheStrategy(diskCacheStrategy);
  }

  @Override
  public e a(Drawable drawable) {
    return placeholder(drawable);
  }

  @Override
  public e a(int resourceId) {
    return placeholder(resourceId);
  }

  @Override
  public e b(int resourceId) {
    return error(resourceId);
  }

  @Override
  public e b(boolean skip) {
    return skipMemoryCache(skip);
  }

  @Override
  public e a(int overrideWidth, int overrideHeight) {
    return override(overrideWidth, overrideHeight);
  }

  @Override
  public e b(com.a.a.c.h priority) {
    return priority(priority);
  }

  @Override
  public e a(com.a.a.c.i option, Object value) {
    return set(option, value);
  }

  @Override
  public e a(com.a.a.c.m transformation) {
    return transform(transformation);
  }

  @Override
  public e h() {
    return dontAnimate();
  }

  @Override
  public e i() {
    return dontTransform();
  }

  @Override
  public e a(e toMerge) {
    return apply(toMerge);
  }

  @Override
  public e a(i_2 options) {
    return options(options);
  }

  @Override
  public e a(boolean isTransformationAllowed) {
    return transformationRequired(isTransformationAllowed);
  }

  /**
   * Returns the same copy as cloneOptions and never throws CloneNotSupportedException itself.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return cloneOptions();
  }
}
