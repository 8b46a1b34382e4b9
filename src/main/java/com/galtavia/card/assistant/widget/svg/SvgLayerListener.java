/*
 * Request listener for SVG loads. It switches the target ImageView to a software layer when a
 * PictureDrawable arrives, and back to no layer when the load fails.
 */
package com.galtavia.card.assistant.widget.svg;

import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;

/**
 * 根据加载结果设置目标ImageView的图层类型。
 */
public class SvgLayerListener implements RequestListener<PictureDrawable> {
    @Override
    public boolean onResourceReady(PictureDrawable resource, Object model, Target<PictureDrawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        // Requires the request's target to be a view target wrapping an ImageView, or this cast
        // throws. The software layer makes the view draw the Picture with the software renderer.
        ImageView view = (ImageView) ((com.bumptech.glide.request.target.ViewTarget) target).getView();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Returning false leaves normal delivery in place, so the target still receives the
        // drawable as usual.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<PictureDrawable> target, boolean isFirstResource) {
        ImageView view = (ImageView) ((com.bumptech.glide.request.target.ViewTarget) target).getView();
        view.setLayerType(View.LAYER_TYPE_NONE, null);
        return false;
    }
}
