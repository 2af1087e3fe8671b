package app.common.translator.camera.editor.core.api;

import android.graphics.Bitmap;

/**
 * Hears of changes to an editable picture.
 */
public interface PicEditListener {

    /** The smeared area changed (a stroke was added, undone or cleared). */
    void onEditChanged(PicEdit edit);

    /** The edit produced bitmap; callback runs once the listener is done with it. */
    void onEditProcess(PicEdit edit, Bitmap bitmap, Runnable callback);
}
