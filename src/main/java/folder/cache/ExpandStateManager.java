/*
 * Keeps one map per pager index from integer keys to folder names for expanded tabs, and persists
 * those maps in SharedPreferences. init loads pages 0 and 1 into folders. addItem and removeItem
 * edit currentFolder, which is filed in folders under currentIndex when it is first created.
 * saveAll writes pages 0 and 1 back. Each page is stored as a string of "key,name|" entries, with
 * "[]]" marking an empty page, so loadFolder and saveFolder must keep that format in step.
 */
package folder.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.ArrayMap;

/**
 * 页签展开状态管理类
 */

public class ExpandStateManager {

    public static ExpandStateManager instance;
    // 所有已展开的页签的指针，可根据当前页签位置（pager的索引）得到key
    public ArrayMap<Integer, ArrayMap<Integer, String>> folders;

    /**
     * Creates the shared instance on first call only; the public constructor can still make
     * separate instances with their own folders.
     */
    public static ExpandStateManager getInstance() {
        if (instance == null) {
            instance = new ExpandStateManager();
        }
        return instance;
    }

    public ExpandStateManager() {
        folders = new ArrayMap<>(2);
    }

    public Context context;
    // 当前展开的文件夹
    public ArrayMap<Integer, String> currentFolder;
    /**
     * -1 means no page is chosen; addItem files its new map under whatever value this holds at
     * that moment, so set it before the first add.
     */
    public int currentIndex = -1;

    public void addItem(int key, String folderName) {
        if (currentFolder == null) {
            currentFolder = new ArrayMap<>(5);
            // The same map object is stored in folders, so later puts and removes on currentFolder
            // show up in what saveFolder writes.
            folders.put(currentIndex, currentFolder);
        }
        // An existing key keeps its first name; adding the same key again with another name
        // changes nothing.
        if (!currentFolder.containsKey(key)) {
            currentFolder.put(key, folderName);
        }

    }

    public ArrayMap<Integer, String> getCurrentFolder() {
        return currentFolder;
    }

    public void init(Context context) {
        this.context = context;
        // Only pages 0 and 1 are loaded; a page with nothing stored gets no entry in folders.
        loadFolder(context, 0);
        loadFolder(context, 1);
    }

    public final void loadFolder(Context context, int pageIndex) {
        SharedPreferences sp = context.getSharedPreferences("FOLDER_NAME", Context.MODE_PRIVATE);
        // Reads key FOLDER_NAME plus the page index, e.g. FOLDER_NAME1; an absent value yields the
        // empty string, and nothing is loaded.
        String s = sp.getString("FOLDER_NAME" + pageIndex, "");
        if (!TextUtils.isEmpty(s)) {
            // The marker saveFolder writes for an empty page; it restores an empty map instead of
            // leaving the page without an entry.
            if (s.equals("[]]")) {
                folders.put(pageIndex, new ArrayMap<Integer, String>(5));
                return;
            }
            // Limit -1 keeps trailing empty strings, so "3,a|5,b|" splits into "3,a", "5,b" and a
            // final empty element.
            String[] split = s.split("\\|", -1);
            if (split.length > 0) {
                ArrayMap<Integer, String> folder = new ArrayMap<>(5);
                // Skips that trailing empty element: for "3,a|5,b|" count is 2, not 3.
                int count = s.endsWith("|") ? split.length - 1 : split.length;
                Integer lastKey = null;
                for (int i = 0; i < count; i++) {
                    String item = split[i];
                    // Limit 2 splits only at the first comma, so a name may contain commas:
                    // "7,x,y" gives key 7 and name "x,y".
                    String[] itemSplit = item.split(",", 2);
                    Integer key = null;
                    if (itemSplit.length == 2) {
                        try {
                            key = Integer.valueOf(itemSplit[0]);
                        } catch (NumberFormatException e) {
                            key = null;
                        }
                    }
                    // Example: "3,a|b|5,c|" yields 3 -> "a|b" and 5 -> "c"; pieces that come
                    // before any valid key are dropped.
                    if (key != null) {
                        folder.put(key, itemSplit[1]);
                        lastKey = key;
                    } else if (lastKey != null) {
                        // 名称中含有 | 时，接回上一项
                        folder.put(lastKey, folder.get(lastKey) + "|" + item);
                    }
                }
                folders.put(pageIndex, folder);
            }
        }

    }

    /**
     * Needs init to have set context first; writes nothing when no map exists for the index, and
     * apply commits to disk asynchronously.
     */
    public final void saveFolder(int index) {
        SharedPreferences sp = context.getSharedPreferences("FOLDER_NAME", Context.MODE_PRIVATE);
        ArrayMap<Integer, String> folder = folders.get(index);
        if (folder != null) {
            SharedPreferences.Editor edit = sp.edit();
            if (folder.isEmpty()) {// 用一个不可能出现的字符表示空 如：[]]
                edit.putString("FOLDER_NAME" + index, "[]]").apply();
                return;
            }
            StringBuilder sb = new StringBuilder();
            // Every entry ends with '|', so a non-empty page string always ends with it, which
            // loadFolder relies on to drop the trailing empty piece.
            for (int j = 0; j < folder.size(); j++) {
                sb.append(folder.keyAt(j) + ",");
                sb.append(folder.valueAt(j) + "|");
            }
            edit.putString("FOLDER_NAME" + index, sb.toString()).apply();
        }
    }

    public void removeItem(int key) {
        if (currentFolder == null) {
            return;
        }
        // Removes from the same map held in folders, so the next save persists the removal.
        currentFolder.remove(key);
    }

    /**
     * Lets go of the current folder when its page closes: the next addItem starts a new one. The
     * folders already loaded or saved stay as they are.
     */
    public void clear() {
        currentFolder = null;
        currentIndex = -1;
    }

    /**
     * Saves only pages 0 and 1, matching what init loads.
     */
    public void saveAll() {
        if (folders.isEmpty()) {
            return;
        }
        saveFolder(0);
        saveFolder(1);
    }
}
