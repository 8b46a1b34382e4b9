package com.galtavia.card.assistant.widget.svg;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import com.a.a.c.b.u;
import com.a.a.c.d.f.e;
import com.a.a.c.j;

/**
 * 将SVG解码完成后的SVG对象转成PictureDrawable。
 */
public class SvgDrawableTranscoder implements e<com.b.a.c_2, PictureDrawable> {
    /**
     * options is not read. The result depends only on the decoded SVG's picture.
     */
    @Override
    public u<PictureDrawable> a(u<com.b.a.c_2> toTranscode,
                                      j options) {
        //从Resource<SVG>中取出SVG，再得到SVG的Picture，赋值给Picture变量
        Picture picture = toTranscode.d().a();
        //将Picture转成PictureDrawable，然后再封装给一个Resource<PictureDrawable>实例，将实例返回。
        PictureDrawable pictureDrawable = new PictureDrawable(picture);
        return new com.a.a.c.d.a_2<PictureDrawable>(pictureDrawable);
    }
}
