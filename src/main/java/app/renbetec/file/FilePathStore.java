/*
 * Persists lists of file paths per key as a serialized ArrayList<String> in app-private storage
 * and reads them back; saveList writes "st_file_<key>.temp_str" and loadList reads the same name.
 */
package app.renbetec.file;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class FilePathStore {
    /**
     * Returns null when the file is missing, unreadable or not a list, since every exception is
     * caught and printed.
     */
    public List<String> loadList(Context context, String key) {
        ArrayList<String> arrayList = null;
        try {
            FileInputStream openFileInput = context.openFileInput("st_file_" + key + ".temp_str");
            try {
                ObjectInputStream objectInputStream = new ObjectInputStream(openFileInput);
                arrayList = (ArrayList<String>) objectInputStream.readObject();
                objectInputStream.close();
            } finally {
                openFileInput.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (arrayList != null) {
            return arrayList;
        }
        return null;
    }

    public void saveList(Context context, ArrayList<FileItem> pathList, String str) {
        // An empty or null list writes nothing, so an earlier saved file for the key stays as it
        // was.
        if (pathList != null && pathList.size() != 0) {
            ArrayList<String> list = new ArrayList<>();
            for (FileItem filePathWrapper : pathList) {
                list.add(filePathWrapper.getFile().getAbsolutePath());
            }
            try {
                // Mode 0 is MODE_PRIVATE, which overwrites any existing file for the key.
                FileOutputStream openFileOutput = context.openFileOutput("st_file_" + str + ".temp_str", 0);
                try {
                    ObjectOutputStream objectOutputStream = new ObjectOutputStream(openFileOutput);
                    objectOutputStream.writeObject(list);
                    objectOutputStream.close();
                } finally {
                    openFileOutput.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
