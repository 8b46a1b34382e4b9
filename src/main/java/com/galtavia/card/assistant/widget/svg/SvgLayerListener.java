package com.galtavia.card.assistant.widget.svg;

import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.widget.ImageView;

import com.a.a.c.b.p;
import com.a.a.g.a.h;
import com.a.a.g.d;

/**
 * 根据加载结果设置目标ImageView的图层类型。
 */
public class SvgLayerListener implements d<PictureDrawable> {
    /**
     * Drawing a Picture is not supported with hardware acceleration on older Android versions, so
     * a software layer is used.
     */
    @Override
    public boolean a(PictureDrawable resource, Object model, h<PictureDrawable> target, com.a.a.c.a_2 dataSource, boolean isFirstResource) {
        // Assumes a view-backed target holding an ImageView; any other target throws
        // ClassCastException.
        ImageView view = (ImageView) ((com.a.a.g.a.d) target).f();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        return false;
    }

    @Override
    public boolean a(p e, Object model, h<PictureDrawable> target, boolean isFirstResource) {
        ImageView view = (ImageView) ((com.a.a.g.a.d) target).f();
        // Resets the layer type so a reused view does not stay in software mode.
        view.setLayerType(View.LAYER_TYPE_NONE, null);
        return false;
    }
}
