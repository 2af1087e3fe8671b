/*
 * An OkHttp request body that streams a file from disk and tells a listener how many bytes it has
 * written in total after each chunk. The declared length and content type come from the file and
 * the mime string given at construction.
 */
package app.upload2;

import app.util2.StreamUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 支持进度上报的RequestBody
 */

public class FileRequestBody extends RequestBody {

    public File file;
    public String mimeType;
    public ProgressListener listener2;

    public FileRequestBody(File file, String mimeType, ProgressListener listener) {
        this.file = file;
        this.mimeType = mimeType;
        this.listener2 = listener;
    }

    public interface ProgressListener {

        void onProgress(long writeSoFar);
    }

    @Override
    public long contentLength() {
        // Read on each call, so it reflects the file at that moment; for a missing file
        // File.length gives 0.
        return file.length();
    }

    @Override
    public MediaType contentType() {
        // MediaType.parse returns null for a string it cannot parse.
        return MediaType.parse(mimeType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long writeSoFar = 0;
        Source source = null;
        try {
            source = Okio.source(file);
            long read;
            // Up to 2048 bytes per pass go straight into the sink's buffer; read returns -1 at end
            // of file. For a 5000-byte file the listener sees 2048, 4096, then 5000.
            while ((read = source.read(sink.buffer(), 2048)) != -1) {
                writeSoFar += read;
                // Flushed before reporting, so each progress value counts bytes already handed
                // downstream.
                sink.flush();
                // listener2 must be non-null; it runs on the writing thread once per chunk.
                listener2.onProgress(writeSoFar);
            }
        } finally {
            // Runs even if a read or the listener throws, so the file source is always closed.
            StreamUtils.closeQuietly(source);
        }
    }
}
