/*
 * Callbacks an entry screen provides so loading code can hand it home data, error codes, recent
 * clipboard text and its Activity.
 */
package app.clipboard;

import android.app.Activity;

import app.feed.model.HomeData;

public interface EntryView {

    public void showEntryData(HomeData response);

    public void showError(int code);

    public void showRecentCopy(Boolean isFirst, String clipboardText);

    public void onEntryDataError(int code);

    public Activity getActivity();
}
