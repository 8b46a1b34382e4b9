/*
 * Turns a decoded SVG object into a PictureDrawable, so that an SVG load ends in an ordinary
 * drawable that views can display.
 */
package com.galtavia.card.assistant.widget.svg;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.load.Options;

/**
 * 将SVG解码完成后的SVG对象转成PictureDrawable。
 */
public class SvgDrawableTranscoder implements ResourceTranscoder<com.caverock.androidsvg.SVG, PictureDrawable> {
    /**
     * The options argument is not used; the output depends only on the SVG held by the incoming
     * resource.
     */
    @Override
    public Resource<PictureDrawable> transcode(Resource<com.caverock.androidsvg.SVG> toTranscode,
                                      Options options) {
        //从Resource<SVG>中取出SVG，再得到SVG的Picture，赋值给Picture变量
        Picture picture = toTranscode.get().renderToPicture();
        //将Picture转成PictureDrawable，然后再封装给一个Resource<PictureDrawable>实例，将实例返回。
        PictureDrawable pictureDrawable = new PictureDrawable(picture);
        return new com.bumptech.glide.load.resource.SimpleResource<PictureDrawable>(pictureDrawable);
    }
}
