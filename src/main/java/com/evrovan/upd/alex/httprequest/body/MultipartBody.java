/*
 * Keeps a multipart/form-data body as bytes in an in-memory buffer under a boundary picked once
 * per instance. Callers take the matching Content-Type header from getContentType and copy the
 * buffered bytes out with writeTo.
 */
package com.evrovan.upd.alex.httprequest.body;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

public class MultipartBody {
    /**
     * 64 characters, each equally likely at every one of the 30 boundary positions.
     */
    private static final char BOUNDARY_CHARS[] = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private String boundary = null;

    public boolean ended = false;
    public boolean started = false;

    public ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public MultipartBody() {
        // Generate a random 30-character boundary for MIME multipart encoding.
        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        for (int i = 0; i < 30; i++) {
            sb.append(BOUNDARY_CHARS[random.nextInt(BOUNDARY_CHARS.length)]);
        }
        boundary = sb.toString();
    }

    /**
     * The boundary is set once in the constructor, so every call on one instance returns the same
     * header value.
     */
    public String getContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    public void close() {
        try {
            if (buffer != null) {
                buffer.flush();
                buffer.close();
            }
        } catch (Exception e) {

        }
    }

    public void writeTo(OutputStream out) throws IOException {
        // toByteArray copies the buffer without clearing it, so a second call writes the same
        // bytes again.
        out.write(buffer.toByteArray());
    }
}
