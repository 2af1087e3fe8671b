/*
 * Extracts each file entry of a zip archive into a target directory, creating that directory and
 * any parent folders as needed. Directory entries, and entries whose resolved path would land
 * outside the target, are skipped. Existing files are overwritten. An IOException is logged and
 * rethrown, and the archive is closed in every case. An empty path argument only logs an error.
 */
package app.util2;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {
    public static void unzip(String zipFilePath, String targetDir, int bufferSize) throws IOException {
        // Copy buffer size. With 0, every read returns 0, so files are created empty; a negative
        // value throws when the buffer is allocated.
        int i = bufferSize;
        if (!TextUtils.isEmpty(zipFilePath) && !TextUtils.isEmpty(targetDir)) {
            File targetFile = new File(targetDir);
            if (!targetFile.exists() || !targetFile.isDirectory()) {
                targetFile.mkdirs();
            }
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(new File(zipFilePath));
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (true) {
                    if (!entries.hasMoreElements()) {
                        break;
                    }
                    ZipEntry entry = entries.nextElement();
                    String name = entry.getName();
                    // Entries ending in the separator are directories; folders are instead created
                    // from the parents of file entries.
                    if (name.endsWith(File.separator)) {
                        continue;
                    } else {
                        InputStream input = null;
                        OutputStream output = null;
                        try {
                            String fileNamePath = targetDir + File.separator + name;
                            File newFile = new File(fileNamePath);
                            // Canonical paths resolve ".." and links, so an entry named "../x"
                            // lands outside targetDir and is skipped. The appended separator keeps
                            // a sibling such as "out2" from matching "out".
                            if (!newFile.getCanonicalPath().startsWith(targetFile.getCanonicalPath() + File.separator)) {
                                // Skipped before any stream opens, so there is nothing to close.
                                continue;
                            }
                            input = zipFile.getInputStream(entry);
                            if (!newFile.exists()) {
                                File parent = newFile.getParentFile();
                                if (!parent.exists() && !parent.isDirectory()) {
                                    parent.mkdirs();
                                }
                                newFile.createNewFile();
                            }
                            // FileOutputStream truncates an existing file, so its old content is
                            // replaced.
                            output = new FileOutputStream(newFile);
                            byte[] buffer = new byte[i];
                            while (true) {
                                int len = input.read(buffer);
                                // read returns -1 at the end of the entry, which ends the copy.
                                if (len <= 0) {
                                    break;
                                }
                                output.write(buffer, 0, len);
                            }
                            try {
                                input.close();
                                output.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } catch (Throwable th) {
                            try {
                                if (input != null) {
                                    input.close();
                                }
                                if (output != null) {
                                    output.close();
                                }
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }
                            throw th;
                        }
                    }
                }
            } catch (IOException e3) {
                // IOExceptions are logged and rethrown; other throwables reach the finally block
                // without logging.
                Log.e("STZipUtils", "unZipFile: " + e3.getMessage());
                e3.printStackTrace();
                throw e3;
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
            }
        } else {
            Log.e("STZipUtils", "upZipFile()方法中有必须传值的参数未传入值");
        }
    }
}
