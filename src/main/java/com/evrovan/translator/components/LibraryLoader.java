/*
 * Loads a native library by name at most once per process, first through the system library path
 * and, if linking fails, by copying the matching library entry out of the installed APK into a
 * private files directory and loading that copy. A static list records successful loads, so later
 * calls for the same name return true at once. loadLibrarySafety is synchronized, so concurrent
 * callers do not both attempt a load through it.
 */
package com.evrovan.translator.components;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.FileUtils;

import com.evrovan.translator.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class LibraryLoader {

    /**
     * Names already loaded; a name is added only after a load succeeds, so a failed name is tried
     * again on a later call.
     */
    private static List<String> loadedLibraries = new ArrayList<String>();

    /**
     * Returns true when the name is already recorded or the system load succeeds; otherwise it
     * returns whatever the APK fallback returns.
     */
    public synchronized static boolean loadLibrarySafety(Context context, String libName) {
        boolean result = true;
        if (!loadedLibraries.contains(libName)) {
            try {
                System.loadLibrary(libName);
                loadedLibraries.add(libName);
            } catch (UnsatisfiedLinkError error) {
                result = loadLibraryUnnormal(context, libName);
            }
        }
        return result;
    }

    public static boolean loadLibraryUnnormal(Context context, String libName) {
        boolean result = false;
        // The path is computed before extraction, and extraction writes to this same file, so the
        // load below picks up the fresh copy.
        File libFile = getLibFile(context, libName);
        // The library is extracted from the APK each time, replacing any file left by an earlier
        // extraction.
        if (extractLibraryFromApk(context, libName)) {
            try {
                System.load(libFile.getAbsolutePath());
                loadedLibraries.add(libName);
                result = true;
            } catch (UnsatisfiedLinkError error) {
            }
        }

        // Stays false when extraction fails or the extracted file cannot be linked, and the name
        // is then left unrecorded.
        return result;
    }

    private static File getLibDir(Context context) {
        File file = new File(context.getFilesDir(), "private_lib_so");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    private static File getLibFile(Context context, String libName) {
        // mapLibraryName adds the platform prefix and suffix; on Android "foo" becomes
        // "libfoo.so".
        String fileName = System.mapLibraryName(libName);
        return new File(getLibDir(context), fileName);
    }

    private static boolean extractLibraryFromApk(Context context, String libName) {
        boolean flags = false;
        File libDir = getLibDir(context);
        // Clearing the directory removes an earlier copy so createNewFile can succeed; the
        // directory itself is deleted too, and getLibFile recreates it through getLibDir.
        deleteDirectory(libDir);
        ZipFile zipFile = null;
        InputStream input = null;
        FileOutputStream output = null;
        String libEntryName;
        ZipEntry entry;
        String localArch;
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            localArch = Build.CPU_ABI;
            zipFile = new ZipFile(new File(appInfo.sourceDir), ZipFile.OPEN_READ);
            libEntryName = "lib/" + localArch + "/" + System.mapLibraryName(libName);
            entry = zipFile.getEntry(libEntryName);

            if (entry == null) {
                Logger.e("LibraryLoader", appInfo.sourceDir + " doesn't have file "
                        + libEntryName);
                // Fall back to the ABI name before the first '-'
                int p = Build.CPU_ABI.indexOf('-');
                // For "armeabi-v7a", p is 7 and the prefix is "armeabi"; with no '-' (p is -1) or
                // a leading '-' (p is 0) the whole string is kept, so the second lookup repeats
                // the first.
                String prefix = Build.CPU_ABI.substring(0, p > 0 ? p : Build.CPU_ABI.length());
                libEntryName = "lib/" + prefix + "/" + System.mapLibraryName(libName);
                entry = zipFile.getEntry(libEntryName);
                if (entry == null) {
                    Logger.e("LibraryLoader", appInfo.sourceDir + " doesn't have file " + libEntryName);
                    zipFile.close();
                    deleteDirectory(libDir);
                    return false;
                }
            }

            File extractedLib = getLibFile(context, libName);
            // Returns false if the file already exists; the streams are still null here, and
            // finally closes only the zip.
            if (!extractedLib.createNewFile()) {
                return false;
            }

            input = zipFile.getInputStream(entry);
            output = new FileOutputStream(extractedLib);

            byte[] buffer = new byte[16384];

            int size;
            // Copies in 16 KB chunks until read returns -1 at end of stream; read returns 0 only
            // for a zero-length buffer.
            while ((size = input.read(buffer)) > 0) {
                output.write(buffer, 0, size);
            }
            // Mode 0755 gives the owner read, write and execute and everyone else read and
            // execute. If this method is absent, the NoSuchMethodError handler below runs and
            // flags stays false although the file was written.
            FileUtils.setPermissions(extractedLib.getAbsolutePath(), 0755, -1, -1);

            flags = true;
        } catch (IOException e) {
            // On an I/O failure the partial copy and its directory are removed before returning;
            // finally still runs and closes what was opened.
            deleteDirectory(libDir);
            return false;
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        } finally {
            // Closes are done in one try, so an IOException from an earlier close skips the later
            // ones.
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return flags;
    }

    /**
     * Only direct children are deleted before the directory itself; a non-empty subdirectory
     * stays, and so does its parent.
     */
    private static void deleteDirectory(File dir) {
        try {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File file : children) {
                    if (!file.delete()) {
                        // Ignore files that cannot be deleted.
                    }
                }
            }
            dir.delete();
        } catch (Exception ex) {
            // Ignore all exceptions.
        }
    }
}
