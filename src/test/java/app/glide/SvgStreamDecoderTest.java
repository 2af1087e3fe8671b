/*
 * Tests the Glide path for SVG images: SvgStreamDecoder checks and parses an input stream into an
 * SVG resource, and SvgDrawableTranscoder turns that resource into a PictureDrawable. Each stream
 * is built from a UTF-8 string.
 */
package app.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.caverock.androidsvg.SVG;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SvgStreamDecoderTest {

    private static InputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void svgStreamBecomesPictureDrawableOfItsSize() throws IOException {
        SvgStreamDecoder decoder = new SvgStreamDecoder();
        Options options = new Options();
        String svg = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"40\" height=\"20\">"
                + "<rect width=\"40\" height=\"20\" fill=\"#ff0000\"/></svg>";
        // Each call is given a fresh stream so that decode reads the text from its start.
        assertTrue(decoder.handles(stream(svg), options));
        // The width and height arguments are 0; the 40 by 20 picture checked below comes from the
        // svg element's own width and height attributes.
        Resource<SVG> decoded = decoder.decode(stream(svg), 0, 0, options);

        Resource<PictureDrawable> drawable = new SvgDrawableTranscoder().transcode(decoded, options);
        assertEquals(40, drawable.get().getPicture().getWidth());
        assertEquals(20, drawable.get().getPicture().getHeight());
    }

    @Test
    public void unparsableStreamFailsWithIOException() {
        try {
            // Text that is not SVG must surface as an IOException with exactly this message; any
            // other exception type fails the test.
            new SvgStreamDecoder().decode(stream("not an svg <"), 0, 0, new Options());
            fail("expected IOException");
        } catch (IOException expected) {
            assertEquals("Cannot load SVG from stream", expected.getMessage());
        }
    }
}
