package app.glide;

import g.b.a.o.i_2;
import g.b.a.o.k_2;
import g.b.a.o.o.v;
import g.b.a.o.q.b;
import g.c.a.c_2;
import g.c.a.f_2;

import java.io.IOException;
import java.io.InputStream;

/**
 * 将输入流解码为 SVG 对象的解码器
 *
 */
public class SvgStreamDecoder implements k_2<InputStream, c_2> {
    @Override
    public v<c_2> b(InputStream source, int width, int height, i_2 options) throws IOException {
        try {
            // 从输入流解析出 SVG 对象
            c_2 svg = c_2.h(source);
            return new b<>(svg);
        } catch (f_2 ex) {
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }

    @Override
    public boolean a(InputStream source, i_2 options) throws IOException {
        // 不预先检查数据，总是尝试解码
        return true;
    }
}
