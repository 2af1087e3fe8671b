package app.ui.stream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens a fresh stream on the same image each time it is asked, so a decode can read it more than
 * once (first the bounds, then the pixels).
 */
public interface StreamProvider {

    InputStream openStream() throws IOException;
}
