/*
 * Callbacks that PhotoAdapter makes for taps on the add slot, a photo, or a photo's delete icon.
 */
package app.imagepicker;

import android.view.View;

import java.io.File;

public interface PhotoPickerListener {

    void onAddClick();

    void onItemClick(View v, File f);

    void onRemove(View v,File f);
}
