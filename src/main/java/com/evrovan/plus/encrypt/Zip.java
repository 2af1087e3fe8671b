package com.evrovan.plus.encrypt;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/**
 * zlib compression of request bodies.
 */
public final class Zip {

    private Zip() {
    }

    /**
     * Compresses with zlib; nowrap leaves out the zlib header and checksum (raw deflate).
     */
    public static byte[] zlibCompress(byte[] data, boolean nowrap) {
        if (data == null) {
            return null;
        }
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, nowrap);
        try {
            deflater.setInput(data);
            deflater.finish();
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(64, data.length / 2));
            byte[] buffer = new byte[4096];
            while (!deflater.finished()) {
                int n = deflater.deflate(buffer);
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            deflater.end();
        }
    }
}
