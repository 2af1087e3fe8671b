package app.ui.source;

import app.ui.stream.StreamProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Streams an image file, a new stream on each call.
 */
public class FileBitmapSource implements StreamProvider {

    private final File file;

    public FileBitmapSource(File file) {
        this.file = file;
    }

    @Override
    public InputStream openStream() throws IOException {
        return new FileInputStream(file);
    }
}
