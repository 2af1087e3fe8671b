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
      FileUtils2.flushAndClose(out);
      output.delete();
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


  /** Deletes the file (or the folder with everything in it); true when nothing is left there. */
  public static boolean deleteFile(String path) {
    if (path == null) {
      return false;
    }
    File file = new File(path);
    return !file.exists() || deleteRecursively(file);
  }

  /** Makes the folder (and its parents) when missing; true when it is there afterwards. */
  public static boolean ensureDirectoryPath(String path) {
    if (path == null) {
      return false;
    }
    File dir = new File(path);
    return dir.isDirectory() || dir.mkdirs();
  }

  public static boolean isExternalStorageMounted() {
    return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
  }

  /** The app's own external files folder of that type (or its root for null), else its internal one. */
  public static String getExternalFilesPath(Context context, String type) {
    File dir = context.getExternalFilesDir(type);
    if (dir == null) {
      dir = type == null ? context.getFilesDir() : new File(context.getFilesDir(), type);
    }
    return dir.getAbsolutePath();
  }

  /** The app's external storage folder, else its internal files folder. */
  public static String getExternalStoragePath(Context context) {
    File dir = isExternalStorageMounted() ? context.getExternalFilesDir(null) : null;
    return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
  }

  /** The shared public folder of that type (pictures, downloads, ...). */
  public static String getPublicDirectory(Context context, String type) {
    return android.os.Environment.getExternalStoragePublicDirectory(type).getAbsolutePath();
  }

  /** The last part of the path. */
  public static String getFileName(String path) {
    if (path == null) {
      return "";
    }
    int index = path.lastIndexOf(File.separatorChar);
    return index >= 0 ? path.substring(index + 1) : path;
  }

  /** Bytes in the file, or in all files under the folder. */
  public static long getFolderSize(File file) {
    if (file == null || !file.exists()) {
      return 0;
    }
    if (file.isFile()) {
      return file.length();
    }
    long size = 0;
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        size += getFolderSize(child);
      }
    }
    return size;
  }
}
