package com.evrovan.translator.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Tells whether a downloaded installation package is whole: the file must open as a zip archive
 * that holds the package manifest. A missing, empty or cut-off download is not valid.
 */
public final class ApkValidator {
    private static final String MANIFEST = "AndroidManifest.xml";

    private ApkValidator() {
    }

    public static boolean isValid(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.isFile() || file.length() == 0) {
            return false;
        }
        try (ZipFile zip = new ZipFile(file)) {
            return zip.getEntry(MANIFEST) != null;
        } catch (IOException e) {
            return false;
        }
    }
}
