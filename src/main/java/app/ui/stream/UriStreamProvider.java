/*
 * A StreamProvider for content Uris; FileBitmapSource.forPath picks it for paths starting with
 * content:.
 */
package app.ui.stream;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Streams an image behind a content Uri through the given resolver.
 */
public class UriStreamProvider implements StreamProvider {

    private final ContentResolver contentResolver;
    private final Uri uri;

    public UriStreamProvider(ContentResolver contentResolver, Uri uri) {
        this.contentResolver = contentResolver;
        this.uri = uri;
    }

    @Override
    public InputStream openStream() throws IOException {
        // Each call opens a new stream, and the caller must close it; the resolver throws
        // FileNotFoundException when the Uri can't be opened.
        return contentResolver.openInputStream(uri);
    }
}
