package app.util4;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils2 {


  /**
   * Close failures are swallowed.
   */
  public static void closeQuietly(InputStream stream) {
    if (stream != null) {
      try {
        stream.close();
      } catch (IOException ignored) {
      }
    }
  }

  /**
   * Flushes before closing. A flush failure skips close, and errors are swallowed.
   */
  public static void flushAndClose(OutputStream stream) {
    if (stream != null) {
      try {
        stream.flush();
        stream.close();
      } catch (IOException ignored) {
      }
    }
  }

  /**
   * An existing file counts as success, and its contents are not compared with the asset. Returns
   * false only on IOException.
   */
  public static boolean copyAssetIfAbsent(Context context, String assetPath, File output) {
    InputStream in = null;
    FileOutputStream out = null;
    try {
      if (!output.getParentFile().exists()) {
        output.getParentFile().mkdirs();
      }
      if ((output.exists())) {
        return true;
      } else {
        output.createNewFile();
      }
      in = context.getAssets().open(assetPath);
      in.available();
      out = new FileOutputStream(output);
      byte[] buf = new byte[4096];
      int len;
      while ((len = in.read(buf)) != -1) {
        out.write(buf, 0, len);
      }
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    } finally {
      FileUtils2.flushAndClose(out);
      FileUtils2.closeQuietly(in);
    }

    return true;
  }

  /**
   * Returns false for null. Children that fail to delete leave the directory non-empty, so the
   * final delete and the result are false.
   */
  public static boolean deleteRecursively(File rootDir) {
    if (rootDir == null) return false;
    if (rootDir.exists()) {
      File[] files = rootDir.listFiles();
      if (files != null) {
        for (File file : files) {
          if (file.isDirectory()) {
            deleteRecursively(file);
          } else {
            file.delete();
          }
        }
      }
    }
    return rootDir.delete();
  }

}
