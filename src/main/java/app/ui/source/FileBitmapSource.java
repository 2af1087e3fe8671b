package app.ui.source;

import android.net.Uri;

import com.evrovan.translator.app.SogouApplication;

import app.ui.stream.StreamProvider;
import app.ui.stream.UriStreamProvider;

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

    /**
     * The picture behind a path as the camera pages get it: a picked picture comes as a content://
     * string (IntentUriResolver) and is read through its uri; any other path is a file.
     */
    public static StreamProvider forPath(String path) {
        if (path.startsWith("content:")) {
            return new UriStreamProvider(SogouApplication.getAppContext().getContentResolver(), Uri.parse(path));
        }
        return new FileBitmapSource(new File(path));
    }

    @Override
    public InputStream openStream() throws IOException {
        return new FileInputStream(file);
    }
}
