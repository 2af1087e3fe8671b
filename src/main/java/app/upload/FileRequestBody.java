/*
 * Streams a file as an OkHttp request body and reports the total bytes written after each chunk,
 * for upload progress.
 */
package app.upload;

import app.util2.StreamUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class FileRequestBody extends RequestBody {

    public File file;

    public ProgressListener progressListener;
    public String contentType;

    public interface ProgressListener {
        void onProgress(long bytesWritten);
    }

    public FileRequestBody(File file, String contentType, ProgressListener progressListener) {
        this.file = file;
        this.contentType = contentType;
        this.progressListener = progressListener;
    }

    @Override
    public long contentLength() {
        // The declared length is read from the file itself, so it matches the streamed bytes only
        // while the file is unchanged.
        return this.file.length();
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(this.contentType);
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(this.file);
            long uploadedBytes = 0;
            // copy the file in 2 KB chunks and report the running total
            while (true) {
                // Reads at most 2048 bytes straight into the sink's buffer. A result of -1 marks
                // the end of the file.
                long read = source.read(bufferedSink.buffer(), 2048L);
                if (read == -1) {
                    break;
                }
                uploadedBytes += read;
                // Flushing before reporting makes the progress value count bytes pushed past the
                // buffer. A 5000-byte file read in full chunks reports 2048, then 4096, then 5000.
                bufferedSink.flush();
                this.progressListener.onProgress(uploadedBytes);
            }
        } finally {
            StreamUtils.closeQuietly(source);
        }
    }
}
