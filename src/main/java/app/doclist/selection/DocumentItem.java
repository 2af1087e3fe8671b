package app.doclist.selection;

import android.view.View;

import app.R;

/**
 * One export choice of the download dialog: a file type (0 Word, 1 PDF) as a contrast (source and
 * translation side by side) or translation-only document. The row shows a progress bar while its
 * download runs, an action mark when it can be chosen, and a badge when it is not available.
 */
public final class DocumentItem {
    private final int fileType;
    private boolean contrast;
    private boolean enabled;
    private boolean selected;
    private boolean busy;
    private int pageCount;

    public DocumentItem(int fileType) {
        this.fileType = fileType;
    }

    /**
     * The row's kind for a tap: 0 can be chosen, 1 busy (a download runs), 3 not available.
     */
    public int type() {
        if (!enabled) {
            return 3;
        }
        return busy ? 1 : 0;
    }

    public int fileType() {
        return fileType;
    }

    public boolean isContrast() {
        return contrast;
    }

    public void setContrast(boolean contrast) {
        this.contrast = contrast;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * The file type of the row, "docx" or "pdf": the export dialog builds the saved file's name
     * and opens it by this type.
     */
    public String getTitle() {
        return fileType == 1 ? "pdf" : "docx";
    }

    /**
     * 1 the selected row is downloading (progress bar), 3 the row is not available (badge),
     * 2 the row can be chosen (action mark).
     */
    public int getStatus() {
        if (!enabled) {
            return 3;
        }
        if (busy && selected) {
            return 1;
        }
        return 2;
    }

    /**
     * Download progress of the selected row, 0 to 100.
     */
    public int getProgress() {
        return selected ? pageCount : 0;
    }

    public int getBackgroundRes() {
        if (!enabled) {
            return R.drawable.doc_export_item_bg_disabled;
        }
        return selected ? R.drawable.doc_export_item_bg_selected : R.drawable.doc_export_item_bg;
    }

    public int getTitleColorRes() {
        return enabled ? R.color.doc_export_item_title : R.color.doc_export_item_title_disabled;
    }

    /**
     * The file type's icon; the bilingual (contrast) rows have their own.
     */
    public int getIconRes() {
        if (contrast) {
            return fileType == 1 ? R.drawable.doc_export_icon_pdf_dbl : R.drawable.doc_export_icon_word_dbl;
        }
        return fileType == 1 ? R.drawable.doc_export_icon_pdf : R.drawable.doc_export_icon_word;
    }

    /**
     * The action mark chooses its row, as a tap on the row does.
     */
    public void onActionClick(View view) {
        View row = view;
        while (row.getParent() instanceof View && !row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        if (row != view) {
            row.performClick();
        }
    }
}
