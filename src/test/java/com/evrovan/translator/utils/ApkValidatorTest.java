package com.evrovan.translator.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ApkValidatorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File zipWith(String name, String... entries) throws IOException {
        File file = folder.newFile(name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(entry.getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void packageHoldingItsManifestIsValid() throws IOException {
        File apk = zipWith("whole.apk", "classes.dex", "AndroidManifest.xml");
        assertTrue(ApkValidator.isValid(apk.getAbsolutePath()));
    }

    @Test
    public void archiveWithoutManifestOrCutOffDownloadIsNotValid() throws IOException {
        File noManifest = zipWith("nomanifest.apk", "classes.dex");
        assertFalse(ApkValidator.isValid(noManifest.getAbsolutePath()));

        File whole = zipWith("cut.apk", "AndroidManifest.xml", "classes.dex");
        byte[] bytes = Files.readAllBytes(whole.toPath());
        Files.write(whole.toPath(), Arrays.copyOf(bytes, bytes.length / 2));
        assertFalse(ApkValidator.isValid(whole.getAbsolutePath()));
    }

    @Test
    public void missingEmptyOrNoPathIsNotValid() throws IOException {
        assertFalse(ApkValidator.isValid(null));
        assertFalse(ApkValidator.isValid(""));
        assertFalse(ApkValidator.isValid(new File(folder.getRoot(), "absent.apk").getAbsolutePath()));
        assertFalse(ApkValidator.isValid(folder.newFile("empty.apk").getAbsolutePath()));
        assertFalse(ApkValidator.isValid(folder.getRoot().getAbsolutePath()));
    }
}
