/*
 * Glide request builder whose methods return GlideRequestBuilder instead of the base
 * RequestBuilder, so chained calls keep access to the extra option methods declared here. Most
 * methods call the superclass and cast its result back to this type. circleCrop, placeholder and
 * error instead push the change through a GlideRequestOptions and store the result in the
 * builder's requestOptions before returning this. The constructor is package-private, and
 * GlideRequestManager.as creates the instances.
 */
package com.galtavia.card.assistant.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {
  GlideRequestBuilder(
      Glide glide,
      com.bumptech.glide.RequestManager requestManager,
      Class<TranscodeType> transcodeClass,
      Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * The override hands off to the typed method, which must keep calling super.listener. Otherwise the two
   * would call each other forever.
   */
  @SuppressWarnings("unchecked")
  public GlideRequestBuilder<TranscodeType> listener(com.bumptech.glide.request.RequestListener<TranscodeType> targetListener) {
    return (GlideRequestBuilder<TranscodeType>) super.listener(targetListener);
  }

  @SuppressWarnings("unchecked")
  public GlideRequestBuilder<TranscodeType> load(Integer resourceId) {
    return (GlideRequestBuilder<TranscodeType>) super.load(resourceId);
  }

  @SuppressWarnings("unchecked")
  public GlideRequestBuilder<TranscodeType> load(Object model) {
    return (GlideRequestBuilder<TranscodeType>) super.load(model);
  }

  @SuppressWarnings("unchecked")
  public GlideRequestBuilder<TranscodeType> transition(com.bumptech.glide.TransitionOptions<?, ? super TranscodeType> transitionOptions) {
    return (GlideRequestBuilder<TranscodeType>) super.transition(transitionOptions);
  }

  @SuppressWarnings("unchecked")
  public GlideRequestBuilder<TranscodeType> apply(RequestOptions requestOptions) {
    return (GlideRequestBuilder<TranscodeType>) super.apply(requestOptions);
  }

  @SuppressWarnings("unchecked")
  public GlideRequestBuilder<TranscodeType> cloneRequest() {
    // cloneRequest calls super.clone rather than clone, so the clone override below can delegate
    // here without recursing.
    return (GlideRequestBuilder<TranscodeType>) super.clone();
  }

  @Override
  public com.bumptech.glide.RequestBuilder<TranscodeType> clone() {
    // Overriding clone keeps copies typed as GlideRequestBuilder even for callers that clone
    // through the base RequestBuilder type.
    return cloneRequest();
  }



  public GlideRequestBuilder<TranscodeType> circleCrop() {
    // If getMutableOptions() is not a GlideRequestOptions, a new one is built from requestOptions so the typed circleCrop can
    // be called. The result is stored back in requestOptions, and placeholder and error below work the same
    // way.
    requestOptions = (getMutableOptions() instanceof GlideRequestOptions
            ? (GlideRequestOptions) getMutableOptions()
            : new GlideRequestOptions().apply(requestOptions)).circleCrop();
    return this;
  }

  public GlideRequestBuilder<TranscodeType> placeholder(int drawableResId) {
    requestOptions = (getMutableOptions() instanceof GlideRequestOptions
            ? (GlideRequestOptions) getMutableOptions()
            : new GlideRequestOptions().apply(requestOptions)).placeholder(drawableResId);
    return this;
  }

  public GlideRequestBuilder<TranscodeType> error(int drawableResId) {
    requestOptions = (getMutableOptions() instanceof GlideRequestOptions
            ? (GlideRequestOptions) getMutableOptions()
            : new GlideRequestOptions().apply(requestOptions)).error(drawableResId);
    return this;
  }
  public GlideRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
    requestOptions = (getMutableOptions() instanceof GlideRequestOptions
            ? (GlideRequestOptions) getMutableOptions()
            : new GlideRequestOptions().apply(requestOptions)).placeholder(drawable);
    return this;
  }

  public GlideRequestBuilder<TranscodeType> dontTransition() {
    // Goes through the typed transition override, so the result stays a GlideRequestBuilder;
    // withNoTransition shows the loaded resource without an animation.
    return transition(com.bumptech.glide.GenericTransitionOptions.<TranscodeType>withNoTransition());
  }

  /**
   * With the Uri, File and String overloads declared, a call with one of those argument types
   * picks its matching superclass load rather than load(Object), and still returns this typed
   * builder.
   */
  @SuppressWarnings("unchecked")
  public GlideRequestBuilder<TranscodeType> load(Uri resourceUri) {
    return (GlideRequestBuilder<TranscodeType>) super.load(resourceUri);
  }

  @SuppressWarnings("unchecked")
  public GlideRequestBuilder<TranscodeType> load(File resourceFile) {
    return (GlideRequestBuilder<TranscodeType>) super.load(resourceFile);
  }

  @SuppressWarnings("unchecked")
  public GlideRequestBuilder<TranscodeType> load(String resourceFile) {
    return (GlideRequestBuilder<TranscodeType>) super.load(resourceFile);
  }
}
