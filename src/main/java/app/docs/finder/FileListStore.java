/*
 * Persists a list of file paths per type key in an app-private file named from that key, using
 * Java object serialization. saveList writes the absolute paths of the given entries, clearList
 * overwrites the file with a null object, and loadList reads back whatever was last written.
 */
package app.docs.finder;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileListStore {
    public void clearList(Context context, String type) {
        // MODE_PRIVATE replaces any earlier contents, so afterwards loadList returns null for the
        // same type.
        try (FileOutputStream fos = context.openFileOutput("st_file_" + type + ".temp_str", Context.MODE_PRIVATE);
             ObjectOutputStream oos = new ObjectOutputStream(fos)) {
            oos.writeObject(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file is missing, unreadable or cleared, or holds another type; errors
     * are only printed.
     */
    public List<String> loadList(Context context, String type) {
        ArrayList<String> list = null;

        try (FileInputStream fis = context.openFileInput("st_file_" + type + ".temp_str");
             ObjectInputStream ois = new ObjectInputStream(fis)) {
            list = (ArrayList<String>) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : null;
    }

    public void saveList(Context context, ArrayList<FileNameInfo> st_list, String type) {
        // A null or empty list writes nothing, so the previously stored list stays in place.
        if (st_list == null || st_list.size() == 0)
            return;

        ArrayList<String> list = new ArrayList<String>();

        for (FileNameInfo st_file : st_list) {
            // Only absolute paths are stored; the rest of each FileNameInfo is dropped.
            list.add(st_file.getFile().getAbsolutePath());
        }
        try (FileOutputStream fos = context.openFileOutput("st_file_" + type + ".temp_str", Context.MODE_PRIVATE);
             ObjectOutputStream oos = new ObjectOutputStream(fos)) {
            oos.writeObject(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
