/*
 * Decompresses a GZIP byte array fully into memory. It returns null for empty input or for any
 * IOException, such as bad GZIP data, and discards any partial output.
 */
package app.display;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GzipUtils {
    @Nullable
    public static final byte[] decompress(@NotNull byte[] data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        byte[] byt = (byte[])null;
        // The condition is true only for a non-empty array.
        if (data.length == 0 ^ true) {
            byte[] bval = new byte[2048];
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GZIPInputStream in = (GZIPInputStream)null;

            try {
                in = new GZIPInputStream(bais);

                // i starts at 0, so the first pass only reads. read returns -1 at the end of the
                // stream, which ends the loop, and a zero-length read writes nothing. Each chunk
                // is at most 2048 bytes.
                for(int i = 0; i >= 0; i = in.read(bval)) {
                    if (i > 0) {
                        baos.write(bval, 0, i);
                    }
                }

                byt = baos.toByteArray();
            } catch (IOException e) {
                ;
            } finally {
                try {
                    bais.close();
                    baos.close();
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    ;
                }

            }
        }

        return byt;
    }
}
