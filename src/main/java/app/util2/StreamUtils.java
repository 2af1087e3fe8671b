package app.util2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers: read all of a stream, copy one into a file, append text, close quietly.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Reads the stream to its end (and closes it). */
    public static byte[] readStreamToBytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            closeQuietly(in);
        }
    }

    public static String readString(InputStream in, String charset) throws IOException {
        return new String(readStreamToBytes(in), charset);
    }

    public static String readToString(InputStream in) throws IOException {
        return readString(in, "UTF-8");
    }

    /** Copies the stream into the file (replacing it) and closes the stream; false on failure. */
    public static boolean saveToFile(InputStream in, String path) {
        OutputStream out = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** Appends a title line and the text to the file; false on failure. */
    public static boolean writeText(File file, String title, String text) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            writer.write(title + "\n" + text + "\n");
            writer.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(writer);
        }
    }
}
