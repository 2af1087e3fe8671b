/*
 * Keeps one string of hot-key data in a fixed private file under the application's files
 * directory, using Java object serialization. writeCache hands non-empty data to a background
 * executor and treats null or empty input as a request to delete the file. readCache runs
 * synchronously and returns null when the file is missing or cannot be read.
 */
package correction.model;

import android.text.TextUtils;

import com.evrovan.translator.app.SogouApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import thread.pool.BackgroundExecutor;

public class HotKeyFileCache {

    public void clearCache() {
        File fileFilesDir = SogouApplication.application.getFilesDir();
        File file = new File(fileFilesDir, "college_entrance_hotkey");
        if (file.exists()) {
            file.delete();
        }
    }

    @org.jetbrains.annotations.Nullable
    public String readCache() {
        String str = null;
        try {
            // Any failure, including a missing file, is printed and leaves str null.
            FileInputStream fileInputStream = SogouApplication.application.openFileInput("college_entrance_hotkey");
            ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
            str = (String) objectInputStream.readObject();
            objectInputStream.close();
            fileInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public void writeCache(final String hotKeys) {
        if (TextUtils.isEmpty(hotKeys)) {
            // Null or empty input deletes the cached file at once instead of writing an empty
            // value.
            clearCache();
        } else {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Mode 0 is Context.MODE_PRIVATE, so each write replaces the previous
                        // file. A read that runs before this task finishes still sees the old
                        // content.
                        FileOutputStream fos = SogouApplication.application.openFileOutput("college_entrance_hotkey", 0);
                        ObjectOutputStream dos = new ObjectOutputStream(fos);
                        dos.writeObject(hotKeys);
                        dos.close();
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
