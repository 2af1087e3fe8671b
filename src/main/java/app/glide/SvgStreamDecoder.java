/*
 * Parses an SVG document from an input stream with the AndroidSVG library and wraps it in a Glide
 * resource; the requested width and height are ignored.
 */
package app.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

/**
 * 将输入流解码为 SVG 对象的解码器
 *
 */
public class SvgStreamDecoder implements ResourceDecoder<InputStream, SVG> {
    @Override
    public Resource<SVG> decode(InputStream source, int width, int height, Options options) throws IOException {
        try {
            // 从输入流解析出 SVG 对象
            SVG svg = SVG.getFromInputStream(source);
            return new SimpleResource<>(svg);
        } catch (SVGParseException ex) {
            // Rethrowing as IOException fits the decoder signature, so a parse error surfaces as a
            // failed load with the parse exception kept as cause.
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }

    @Override
    public boolean handles(InputStream source, Options options) throws IOException {
        // 不预先检查数据，总是尝试解码
        return true;
    }
}
