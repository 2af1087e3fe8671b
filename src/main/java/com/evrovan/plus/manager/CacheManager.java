/*
 * Keeps event batches as files named with a prefix and a millisecond stamp in a directory under
 * the app's files dir, mirrored by an in-memory list kept oldest first. The constructor lists and
 * sorts the existing files and trims them to the file limit. add either merges a batch into the
 * newest file, rewriting it as one JSON event list, or writes a new file, then trims the oldest
 * files beyond the limit. A sender takes the oldest item with get and, once done, passes it to
 * release, which deletes its file; add, get and release are synchronized on the manager.
 */
package com.evrovan.plus.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrovan.plus.model.Event;
import com.evrovan.plus.util.FileUtils;
import com.evrovan.plus.util.JsonHelper;
import com.evrovan.plus.util.LogUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Event store,avoid data loss
 * thread safe
 */
public class CacheManager
{
    private static final String TAG    = "CacheManager";
    private static final String PRE    = "sce_";
    private File dir;
    /**
     * The most files kept; any beyond this count are deleted, oldest first, at load and after each
     * add.
     */
    private int maxFileSize            = 10;
    /**
     * Byte limit for merging: a new batch joins the newest file only while the combined size stays
     * below it.
     */
    private int maxEventDataSize       = 1024 * 1024;

    /**
     * Only files with the prefix count as cache files, so other files in the directory are ignored
     * and never deleted here.
     */
    private FilenameFilter filenameFilter = new FilenameFilter()
    {
        @Override
        public boolean accept(File dir, String filename)
        {
            return filename.startsWith(PRE);
        }
    };

    private List<CacheItem> cacheItems;

    public CacheManager(Context context, String path)
    {
        this(context, path, 10, 1024 * 1024);
    }

    public CacheManager(Context context, String path, int size, int eventSize)
    {
        // mkdir creates only the last level, so path is expected to be a single directory name
        // under the files dir.
        dir = new File(context.getFilesDir(), path);
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdir();
        }
        this.maxFileSize = size;
        this.maxEventDataSize = eventSize;
        // Loaded last so that the trim inside loadCacheFile uses the limit passed in, not the
        // default of 10.
        cacheItems = loadCacheFile();
    }

    private List<CacheItem> loadCacheFile()
    {
        List<CacheItem> caches = new ArrayList<CacheItem>();
        File[] files = dir.listFiles(filenameFilter);
        if (null != files && files.length > 0) {
            for (File file : files) {
                caches.add(new CacheItem(file));
            }

            // Case-insensitive name order puts files oldest first because names carry the stamp;
            // this holds while stamps have the same number of digits, e.g. sce_1700000000000.dat
            // sorts before sce_1700000000001.dat.
            Collections.sort(caches, new Comparator<CacheItem>()
            {

                public int compareByName(CacheItem file, CacheItem file1)
                {
                    return file.getName().toUpperCase().compareTo(file1.getName().toUpperCase());
                }

                @Override
                public int compare(CacheItem cacheItem, CacheItem cacheItem1)
                {
                    return compareByName(cacheItem, cacheItem1);
                }
            });

            // Drops from the front, so the oldest files go first; with a limit of 5 and 7 files,
            // the first 2 are deleted.
            while (caches.size() > maxFileSize) {
                CacheItem cacheItem = caches.get(0);
                cacheItem.file.delete();
                caches.remove(0);
            }
        }
        LogUtils.d(TAG, "load " + caches.size() + " cached event files");
        return caches;
    }


    public synchronized boolean add(byte[] data, List<Event> events)
    {
        // Null or empty data reports success without writing anything.
        if (null == data || data.length == 0) {
            return true;
        }

        // A name already on disk is skipped by moving the timestamp forward.
        long stamp = System.currentTimeMillis();
        while (new File(dir, String.format(Locale.US, PRE + "%d.dat", stamp)).exists()) {
            stamp++;
        }
        String finalName = String.format(Locale.US, PRE + "%d.dat", stamp);
        int size = cacheItems.size();
        CacheItem theLast = null;
        List<Event> eevents = null;
        if (size > 0) {
            theLast = cacheItems.get(size - 1);
            // getData must run before dataObjects is read: for items loaded from disk it reads and
            // parses the file lazily, and until then dataObjects is null and no merge would
            // happen.
            byte[] theLastData = theLast.getData();

            List<Event> dataObjects= theLast.dataObjects;
            if (dataObjects != null && dataObjects.size() > 0) {

                // Merges only if the sum stays under the limit: 600 KB stored plus 300 KB new is
                // 900 KB, below 1 MB, so both go into the last file; 700 KB plus 400 KB starts a
                // new file.
                if (null != theLastData  && theLastData.length + data.length < maxEventDataSize) {
                    finalName = theLast.file.getName();
                    eevents = new ArrayList<Event>();
                    eevents.addAll(theLast.dataObjects);
                    eevents.addAll(events);
                    // The merged file is rewritten as the Gson JSON of the combined event list,
                    // replacing the incoming bytes, so the stored format must be that list for
                    // later merges and parsing to work.
                    data = new Gson().toJson(eevents).getBytes();
                } else {
                    theLast = null;
                }
            } else {
                theLast = null;
            }
        }


        LogUtils.e(TAG, " save file path"+finalName);
        File file = new File(dir, finalName);
        try {
            // On a write failure nothing in memory changes and false is returned.
            FileUtils.save(file, data);
        } catch (Exception e) {
            LogUtils.e(TAG, "error save file " + file.getAbsolutePath(), e);
            return false;
        }

        // A merge keeps the item in place, so the count is unchanged; otherwise a new item is
        // appended at the end, which keeps the list oldest first.
        if (theLast != null) {
            theLast.data = data;
            theLast.dataObjects = eevents;
            theLast.file = file;
            LogUtils.d(TAG, "save event to exist file " + finalName + ", total cache count: " + cacheItems.size() + "cacheItem is=" + theLast);
        } else {
            theLast = new CacheItem(file, data);
            // events must be non-null here, since the ArrayList copy constructor throws on null.
            theLast.dataObjects =new ArrayList<Event>( events);;
            cacheItems.add(theLast);
            LogUtils.d(TAG, "save event to " + finalName + ", total cache count: " + cacheItems.size());
        }

        int delFileSize = cacheItems.size();
        try {
            // Trimming follows the write, so the just-saved newest file is never the one removed.
            if (delFileSize > maxFileSize) {
                while (cacheItems.size() > maxFileSize) {
                    CacheItem cacheItem = cacheItems.get(0);
                    cacheItem.file.delete();
                    cacheItems.remove(0);
                }
                LogUtils.d(TAG, "save event delete file size=" + delFileSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return true;
    }

    public synchronized CacheItem get()
    {
        // Returns the oldest item without removing it; it stays in the list until release, and if
        // it is also the newest, add can still merge into it.
        if (cacheItems.isEmpty()) {
            return null;
        }
        return cacheItems.get(0);
    }

    public synchronized void release(CacheItem cache)
    {
        try {
            cache.file.delete();
        } catch (Exception e) {
                        e.printStackTrace();
        }
        // Removal matches by absolute file path through CacheItem.equals, so another instance for
        // the same file is removed as well.
        cacheItems.remove(cache);
        LogUtils.d(TAG, "release event " + cache.file.getName() + ", cached:" + cacheItems.size());
    }


    public static class CacheItem
    {
        public File file;
        public byte[] data;
        public List<Event> dataObjects;
        public String name;

        public CacheItem(File file)
        {
            this.file = file;
        }

        public CacheItem(File file, byte[] data)
        {
            this.file = file;
            this.data = data;
        }

        @Override
        public boolean equals(Object o)
        {
            if (o instanceof CacheItem) {
                CacheItem other = (CacheItem) o;
                // Two items are equal when their files share the same absolute path.
                return this.file.getAbsolutePath().equals(other.file.getAbsolutePath());
            } else {
                return super.equals(o);
            }
        }

        public synchronized byte[] getData()
        {
            // Reads and parses only once; items built by add already have data set, so for them
            // this returns it without parsing. If the read fails, data stays null, the parse
            // throws and is caught, and null is returned.
            if (this.data == null) {
                try {
                    this.data = FileUtils.read(file);
                } catch (Exception e) {
                    LogUtils.e(TAG, "error read file " + file.getAbsolutePath(), e);
                }
                try {
                    this.dataObjects = JsonHelper.fromJson(new String(data),
                            new TypeToken<List<Event>>() { }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LogUtils.i(TAG, "getData size " + (null == data ? 0 : data.length) + "event size" + (null == dataObjects ? 0 : dataObjects.size()));
            return this.data;
        }

        public String getName()
        {
            return file != null ? file.getName() : "?";
        }

        @Override
        public String toString()
        {
            return "CacheItem" + " finalName =" + getName();
        }
    }
}
