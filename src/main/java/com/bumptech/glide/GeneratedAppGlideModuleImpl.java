/*
 * Routes Glide's app-module hooks (options, component registration, manifest parsing) to one
 * SvgModule instance made at construction. It also supplies a factory, so every RequestManager
 * Glide builds is a GlideRequestManager. No module classes are excluded.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.galtavia.card.assistant.widget.GlideRequestManager;
import com.galtavia.card.assistant.widget.SvgModule;

import java.util.Collections;
import java.util.Set;

/**
 * Written by hand in place of the class Glide's annotation processor generates for the app's
 * AppGlideModule (SvgModule). Glide loads it by this name through reflection, runs SvgModule's
 * hooks through it, and builds every RequestManager as a GlideRequestManager.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  /**
   * Created once per instance; each hook calls straight into it, so SvgModule's settings are the
   * only app-level ones Glide sees.
   */
  private final SvgModule appGlideModule;

  GeneratedAppGlideModuleImpl() {
    appGlideModule = new SvgModule();
  }

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(Context context, Glide glide, Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  Set<Class<?>> getExcludedModuleClasses() {
    // An empty set means no manifest-declared module is dropped, should manifest parsing be
    // enabled by SvgModule.
    return Collections.emptySet();
  }

  @Override
  RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    // A new factory object is returned on each call; it keeps no state and passes its four
    // arguments unchanged to the GlideRequestManager constructor.
    return new RequestManagerRetriever.RequestManagerFactory() {
      @Override
      public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode,
          Context context) {
        return new GlideRequestManager(glide, lifecycle, treeNode, context);
      }
    };
  }
}
