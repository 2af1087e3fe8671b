/*
 * Writes small files into a temporary folder, unpacks them with ZipUtils.unzip and checks the
 * result on disk. One test writes a UTF-8 entry inside a nested directory and reads it back under
 * the same relative path. The other passes plain text as the archive and expects an IOException.
 * The TemporaryFolder rule gives each test an empty folder and deletes it afterwards.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilsTest {

    /**
     * JUnit only applies a rule held in a public field, and each test gets its own folder.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A package whose file has a Chinese name unpacks under that name, with its contents. */
    @Test
    public void chineseEntryNameIsKept() throws Exception {
        File zip = folder.newFile("package.zip");
        // Closing the stream in try-with-resources writes the archive's central directory before
        // unzip reads the file.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("词典/四级词汇.txt"));
            out.write("abandon".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        // The target directory does not exist yet, so after unzip both it and the entry's 词典
        // subdirectory must be present.
        File target = new File(folder.getRoot(), "unpacked");
        ZipUtils.unzip(zip.getAbsolutePath(), target.getAbsolutePath(), 1024);
        File unpacked = new File(target, "词典/四级词汇.txt");
        assertTrue(unpacked.isFile());
        assertEquals("abandon", new String(Files.readAllBytes(unpacked.toPath()), StandardCharsets.UTF_8));
    }

    /** A package that is no archive fails the unpacking, so the download can show the failure. */
    @Test
    public void brokenArchiveFails() throws Exception {
        File zip = folder.newFile("broken.zip");
        Files.write(zip.toPath(), "not an archive".getBytes(StandardCharsets.UTF_8));
        File target = new File(folder.getRoot(), "unpacked");
        assertThrows(IOException.class, () -> ZipUtils.unzip(zip.getAbsolutePath(), target.getAbsolutePath(), 1024));
    }
}
