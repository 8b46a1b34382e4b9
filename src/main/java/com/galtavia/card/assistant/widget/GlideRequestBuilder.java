package com.galtavia.card.assistant.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.a.a.e_2;
import com.a.a.g.e;

import java.io.File;

/**
 * Typed request builder. Overrides of the base methods delegate to the named load, listener,
 * transition, apply and clone methods, and those call super and cast back.
 */
public class GlideRequestBuilder<TranscodeType> extends com.a.a.k<TranscodeType> implements Cloneable {
  GlideRequestBuilder(
      e_2 glide,
      com.a.a.l requestManager,
      Class<TranscodeType> transcodeClass,
      Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * The override hands off to the typed method, which must keep calling super.a. Otherwise the two
   * would call each other forever.
   */
  @Override
  public com.a.a.k a(com.a.a.g.d targetListener) {
    return listener(targetListener);
  }

  @SuppressWarnings("unchecked")
  public GlideRequestBuilder<TranscodeType> listener(com.a.a.g.d<TranscodeType> targetListener) {
    return (GlideRequestBuilder<TranscodeType>) super.a(targetListener);
  }

  @Override
  public com.a.a.k a(Integer resourceId) {
    return load(resourceId);
  }

  @SuppressWarnings("unchecked")
  public GlideRequestBuilder<TranscodeType> load(Integer resourceId) {
    return (GlideRequestBuilder<TranscodeType>) super.a(resourceId);
  }

  @Override
  public com.a.a.k a(Object model) {
    return load(model);
  }

  @SuppressWarnings("unchecked")
  public GlideRequestBuilder<TranscodeType> load(Object model) {
    return (GlideRequestBuilder<TranscodeType>) super.a(model);
  }

  @Override
  public com.a.a.k a(com.a.a.m transitionOptions) {
    return transition(transitionOptions);
  }

  @SuppressWarnings("unchecked")
  public GlideRequestBuilder<TranscodeType> transition(com.a.a.m<?, ? super TranscodeType> transitionOptions) {
    return (GlideRequestBuilder<TranscodeType>) super.a(transitionOptions);
  }

  @Override
  public com.a.a.k a(e requestOptions) {
    return apply(requestOptions);
  }

  @SuppressWarnings("unchecked")
  public GlideRequestBuilder<TranscodeType> apply(e requestOptions) {
    return (GlideRequestBuilder<TranscodeType>) super.a(requestOptions);
  }

  @Override
  public com.a.a.k b() {
    return cloneRequest();
  }

  @SuppressWarnings("unchecked")
  public GlideRequestBuilder<TranscodeType> cloneRequest() {
    return (GlideRequestBuilder<TranscodeType>) super.b();
  }

  /**
   * Never throws CloneNotSupportedException itself and returns the copy from cloneRequest.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return cloneRequest();
  }



  public GlideRequestBuilder<TranscodeType> circleCrop() {
    // If a() is not a GlideRequestOptions, a new one is built from b so the typed circleCrop can
    // be called. The result is stored back in b, and placeholder and error below work the same
    // way.
    b = (a() instanceof GlideRequestOptions
            ? (GlideRequestOptions) a()
            : new GlideRequestOptions().apply(b)).circleCrop();
    return this;
  }

  public GlideRequestBuilder<TranscodeType> placeholder(int drawableResId) {
    b = (a() instanceof GlideRequestOptions
            ? (GlideRequestOptions) a()
            : new GlideRequestOptions().apply(b)).placeholder(drawableResId);
    return this;
  }

  public GlideRequestBuilder<TranscodeType> error(int drawableResId) {
    b = (a() instanceof GlideRequestOptions
            ? (GlideRequestOptions) a()
            : new GlideRequestOptions().apply(b)).error(drawableResId);
    return this;
  }
  public GlideRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
    b = (a() instanceof GlideRequestOptions
            ? (GlideRequestOptions) a()
            : new GlideRequestOptions().apply(b)).placeholder(drawable);
    return this;
  }

  @Override
  public com.a.a.k a(Uri resourceUri) {
    return load(resourceUri);
  }

  @SuppressWarnings("unchecked")
  public GlideRequestBuilder<TranscodeType> load(Uri resourceUri) {
    return (GlideRequestBuilder<TranscodeType>) super.a(resourceUri);
  }

  @Override
  public com.a.a.k a(File resourceFile) {
    return load(resourceFile);
  }

  @SuppressWarnings("unchecked")
  public GlideRequestBuilder<TranscodeType> load(File resourceFile) {
    return (GlideRequestBuilder<TranscodeType>) super.a(resourceFile);
  }

  @Override
  public com.a.a.k a(String resourceFile) {
    return load(resourceFile);
  }

  @SuppressWarnings("unchecked")
  public GlideRequestBuilder<TranscodeType> load(String resourceFile) {
    return (GlideRequestBuilder<TranscodeType>) super.a(resourceFile);
  }
}
