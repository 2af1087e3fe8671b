package collect.ui;

/**
 * Callbacks for editability, for the selected item count out of a total, and for the normal-entry
 * event.
 */
public interface CollectEditListener {
    void onCanEdit(boolean flag);

    void onItemsSelected(int selectedCount, int totalCount);

    void onEntryNormal();
}
