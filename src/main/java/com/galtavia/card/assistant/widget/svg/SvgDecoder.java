package com.galtavia.card.assistant.widget.svg;

import com.a.a.c.b.u;
import com.a.a.c.j;
import com.a.a.c.k;
import com.b.a.f;

import java.io.IOException;
import java.io.InputStream;

/**
 * SVG格式数据解码，这里只处理InputStream类型的。
 */
public class SvgDecoder implements k<InputStream, com.b.a.c_2> {
    @Override
    public u<com.b.a.c_2> a(InputStream source, int width, int height, j options) throws IOException {
        try {
            com.b.a.c_2 svg = com.b.a.c_2.a(source);
            return new com.a.a.c.d.a_2<com.b.a.c_2>(svg);
        } catch (f ex) {
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }

    @Override
    public boolean a(InputStream source, j options) {
        // Accepts every stream. Data that is not SVG fails later, in decoding.
        return true;
    }
}
