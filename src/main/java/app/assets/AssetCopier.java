/*
 * Copies files out of the app's assets into a folder on disk, driven by a text manifest that is
 * itself an asset. copyManifestAssets reads the whole manifest into memory, decodes it as UTF-8,
 * and calls copyAssetFile for each qualifying line; copyAssetFile streams one asset to
 * dstPath/filename. The manifest text is returned to the caller. The result of each copy is not
 * checked, so one failed copy does not stop the rest.
 */
package app.assets;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetCopier {
    /**
     * buf_size must be positive for the read loop to advance. The manifest is read in full and its
     * stream closed before any copy starts.
     */
    public static String copyManifestAssets(AssetManager assetMgr, String destPath, String sourcePath, int buf_size, boolean overWrite) throws IOException {
        InputStream inputStream = assetMgr.open(sourcePath);
        ByteArrayOutputStream o = new ByteArrayOutputStream();

        byte[] buffer = new byte[buf_size];
        int length;
        while ((length = inputStream.read(buffer, 0, buf_size)) != -1) {
            o.write(buffer, 0, length);
        }
        inputStream.close();
        String data = new String(o.toByteArray(), "UTF8");

        String[] files = data.split("\n");
        for (int i = 0; i < files.length; ++i) {
            String file = files[i];
            // Stripping a trailing carriage return lets a manifest with CRLF line endings parse
            // the same way as one with plain newlines.
            if (file.length() > 0 && file.charAt(file.length() - 1) == '\r') {
                file = file.substring(0, file.length() - 1);
            }
            // A line needs exactly three tab-separated fields, e.g. FILE<tab>x<tab>fonts/a.ttf
            // copies fonts/a.ttf. split drops trailing empty fields, so a line that ends in a tab
            // has too few fields and is skipped.
            String[] name_infos = file.split("\t");
            if (name_infos.length != 3)
                continue;

            if (name_infos[0].compareTo("FILE") == 0)
                copyAssetFile(name_infos[2], assetMgr, destPath, overWrite);
        }

        return data;
    }

    public static String copyAssetFile(String filename, AssetManager assetMgr, String dstPath, boolean override) {
        String target = dstPath + File.separator + filename;
        File file = new File(target);
        // With override, an existing regular file is deleted so that it is copied again. A folder
        // at the target is left in place; the exists check below then stays true, and the path is
        // returned with nothing copied.
        if (file.exists() && override) {
            if (file.isFile()) {
                file.delete();
            }
        }

        if (!file.exists()) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = assetMgr.open(filename);
                // Creates missing parent folders for nested asset names such as fonts/a.ttf.
                file.getParentFile().mkdirs();
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[65536];
                int byteCount = 0;
                while ((byteCount = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, byteCount);
                }
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
                // fos is non-null only once the output file was opened, so only then is a partial
                // file removed. The method then returns this message instead of a path.
                if (fos != null) {
                    file.delete();
                }
                return "copy data failed.";
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return target;
    }
}
