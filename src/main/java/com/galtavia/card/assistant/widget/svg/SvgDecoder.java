/*
 * Parses an SVG document from a byte stream in the image loader's decode step. The resulting SVG
 * object is what the transcoder in this package turns into a drawable.
 */
package com.galtavia.card.assistant.widget.svg;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

/**
 * SVG格式数据解码，这里只处理InputStream类型的。
 */
public class SvgDecoder implements ResourceDecoder<InputStream, com.caverock.androidsvg.SVG> {
    @Override
    public Resource<com.caverock.androidsvg.SVG> decode(InputStream source, int width, int height, Options options) throws IOException {
        try {
            com.caverock.androidsvg.SVG svg = com.caverock.androidsvg.SVG.getFromInputStream(source);
            return new com.bumptech.glide.load.resource.SimpleResource<com.caverock.androidsvg.SVG>(svg);
        } catch (SVGParseException ex) {
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }

    @Override
    public boolean handles(InputStream source, Options options) {
        // Accepts every stream without inspecting it, so any InputStream routed to this decoder is
        // parsed as SVG.
        return true;
    }
}
