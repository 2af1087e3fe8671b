/*
 * Tests FindTask's scan of a directory tree: findFiles groups matching files under each key it was
 * built with, where a key such as ".doc.docx" lists the extensions it takes and "all_type"
 * collects every match. deliverResult hands the outcome to the FindCallback, and the cancelled
 * flag stops the scan. Each test builds its files in a JUnit temporary folder.
 */
package app.renbetec.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FindTaskTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static Set<String> names(List<FileItem> items) {
        Set<String> names = new HashSet<>();
        for (FileItem item : items) {
            names.add(item.getFile().getName());
        }
        return names;
    }

    private FindTask documentTask() {
        // The callback is null here because these tests read the return value of findFiles
        // directly.
        return new FindTask(Arrays.asList("all_type", ".doc.docx", ".pdf"), null);
    }

    @Test
    public void groupsWordAndPdfFilesFromTheWholeTree() throws Exception {
        folder.newFile("a.doc");
        folder.newFile("notes.txt");
        File sub = folder.newFolder("sub", "deeper");
        new File(sub, "b.docx").createNewFile();
        new File(sub, "c.PDF").createNewFile();

        // Files in nested subfolders are found, notes.txt is left out, and matching ignores case,
        // so c.PDF lands under ".pdf".
        Map<String, List<FileItem>> result = documentTask().findFiles(folder.getRoot().getAbsolutePath());

        assertEquals(new HashSet<>(Arrays.asList("a.doc", "b.docx")), names(result.get(".doc.docx")));
        assertEquals(new HashSet<>(Arrays.asList("c.PDF")), names(result.get(".pdf")));
        assertEquals(new HashSet<>(Arrays.asList("a.doc", "b.docx", "c.PDF")), names(result.get("all_type")));
    }

    @Test
    public void aFolderWithoutDocumentsGivesNoKeysAndAnEmptyRootGivesAnEmptyMap() throws Exception {
        folder.newFile("photo.jpg");

        // Keys without matches are left out of the map, so a folder holding only a .jpg gives an
        // empty map, and so does an empty path.
        assertTrue(documentTask().findFiles(folder.getRoot().getAbsolutePath()).isEmpty());
        assertTrue(documentTask().findFiles("").isEmpty());
    }

    @Test
    public void aCancelledTaskReturnsNullAndReportsAFailure() throws Exception {
        folder.newFile("a.pdf");
        final int[] failure = {0};
        FindTask task = new FindTask(Arrays.asList(".pdf"), new FindCallback() {
            @Override
            public void onFailure(int errorCode) {
                failure[0] = errorCode;
            }

            @Override
            public void onSuccess(Map<String, List<FileItem>> result, boolean isCache) {
                throw new AssertionError("no result expected");
            }
        });
        // Setting cancelled before the scan makes findFiles return null, and deliverResult then
        // calls onFailure with code 1 instead of onSuccess.
        task.cancelled = true;

        Map<String, List<FileItem>> result = task.findFiles(folder.getRoot().getAbsolutePath());
        task.deliverResult(result);

        assertNull(result);
        assertEquals(1, failure[0]);
    }

    @Test
    public void aWordFileWithAnUpperCaseExtensionIsListed() throws Exception {
        // Upper-case and mixed-case extensions must match both the ".doc.docx" key and "all_type".
        folder.newFile("REPORT.DOCX");
        folder.newFile("Letter.Doc");

        Map<String, List<FileItem>> result = documentTask().findFiles(folder.getRoot().getAbsolutePath());

        assertEquals(new HashSet<>(Arrays.asList("REPORT.DOCX", "Letter.Doc")), names(result.get(".doc.docx")));
        assertEquals(new HashSet<>(Arrays.asList("REPORT.DOCX", "Letter.Doc")), names(result.get("all_type")));
    }
}
