package com.evrovan.passportsdk.util;

import java.io.File;
import java.io.IOException;

/**
 * File helpers of the passport pages.
 */
public class FileUtils {

    /**
     * Makes sure the file exists (with its folders); replace drops an existing one first.
     */
    public static boolean forceCreateFile(File file, boolean replace) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        if (file.exists()) {
            if (!replace) {
                return true;
            }
            file.delete();
        }
        return file.createNewFile();
    }
}
