/*
 * Drives DocumentSelectionViewModel through its LiveData holders: each test sets the rows, the
 * selected index and the select mode, calls updateButtonColor, then reads the chosen row, whether
 * a choice is allowed and the button color. It also checks how a DocumentItem derives its status
 * number from its enabled, busy and selected flags.
 */
package app.doclist.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.R;

@RunWith(RobolectricTestRunner.class)
public class DocumentSelectionViewModelTest {

    private static List<DocumentItem> rows() {
        List<DocumentItem> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // The first two rows are built with 0 and the third with 1, all enabled, so index 2 is
            // the only row built with 1; choosing it gives the pdfColor button.
            DocumentItem item = new DocumentItem(i < 2 ? 0 : 1);
            item.setEnabled(true);
            rows.add(item);
        }
        return rows;
    }

    @Test
    public void choosingAnExportRowEnablesTheButton() {
        DocumentSelectionViewModel model = new DocumentSelectionViewModel();
        List<DocumentItem> rows = rows();
        model.getDocuments().setValue(rows);

        model.getSelectedIndex().setValue(2);
        model.updateButtonColor();

        assertSame(rows.get(2), model.getSelectedDocument());
        assertTrue(model.canSelect());
        assertEquals(Integer.valueOf(R.color.pdfColor), model.getButtonColor().getValue());
    }

    @Test
    public void noChoiceWhileDownloadingOrOutOfRange() {
        DocumentSelectionViewModel model = new DocumentSelectionViewModel();
        model.getDocuments().setValue(rows());

        // Index 3 is one past the last of the three rows, so the model must return null here
        // rather than throw.
        model.getSelectedIndex().setValue(3);
        assertNull(model.getSelectedDocument());

        model.getSelectedIndex().setValue(1);
        // With select mode 1, choosing is refused even for the in-range index 1, and
        // updateButtonColor falls back to white_ffffff.
        model.getSelectMode().setValue(1);
        model.updateButtonColor();
        assertFalse(model.canSelect());
        assertEquals(Integer.valueOf(R.color.white_ffffff), model.getButtonColor().getValue());
    }

    @Test
    public void rowStateFollowsAvailabilityAndDownload() {
        DocumentItem row = new DocumentItem(1);
        row.setEnabled(false);
        // Expected statuses: a disabled row gives 3, an enabled busy row gives 2, and a selected
        // row gives 1 even while still busy.
        assertEquals(3, row.getStatus());

        row.setEnabled(true);
        row.setBusy(true);
        assertEquals(2, row.getStatus());

        row.setSelected(true);
        row.setPageCount(40);
        assertEquals(1, row.getStatus());
        assertEquals(40, row.getProgress());
    }
}
