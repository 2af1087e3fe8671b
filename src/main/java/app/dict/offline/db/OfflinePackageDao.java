/*
 * Keeps the list of offline packages both in the offline_package table and in an in-memory cache
 * held by one static instance. loadPackages reads every row into beans and can feed each bean into
 * the cache. savePackages merges a freshly fetched list against the cache: it inserts new packages
 * and replaces known ones, flagging an update when the installed directory exists and the stored
 * version differs. The cache is a copy-on-write list plus a map keyed by short name, and
 * addPackage fills both. savePackagesAsync runs the merge off the main thread and reports
 * completion on it.
 */
package app.dict.offline.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.dict.offline.bean.OfflinePackageInfoBean;
import app.localdb.DatabaseManager;
import app.localdb.DatabaseWrapper;
import app.sqlite.table.BaseDao;
import app.util4.CpuUtils;
import ocr.translate.Logger2;
import ocr.languages.OcrModelStorage;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class OfflinePackageDao extends BaseDao<OfflinePackageInfoBean> {

    /**
     * Shared instance returned by getInstance; the cache lives in it.
     */
    public static OfflinePackageDao instance = new OfflinePackageDao();

    /**
     * Beans in insertion order, searched with DownloadInfo equality.
     */
    public List<OfflinePackageInfoBean> packages = new CopyOnWriteArrayList<>();
    /**
     * Indexes the same beans by getShortName. Names without "zh_" all share the "" key, and the
     * last one added wins.
     */
    public Map<String, OfflinePackageInfoBean> packageMap = Collections.synchronizedMap(new HashMap<>());

    public static OfflinePackageDao getInstance() {
        return instance;
    }

    @Override
    public OfflinePackageInfoBean readRow(Cursor cursor) {
        OfflinePackageInfoBean bean = new OfflinePackageInfoBean();
        String version = cursor.getString(cursor.getColumnIndex("version"));
        String md5 = cursor.getString(cursor.getColumnIndex("md5"));
        String url = cursor.getString(cursor.getColumnIndex("url"));
        String enName = cursor.getString(cursor.getColumnIndex("en_name"));
        String chName = cursor.getString(cursor.getColumnIndex("ch_name"));
        String directory = cursor.getString(cursor.getColumnIndex("directory"));
        String size = cursor.getString(cursor.getColumnIndex("size"));
        bean.setPackageVersion(version);
        bean.setMd5(md5);
        bean.setPackageUrl(url);
        bean.setPackageName(enName);
        bean.setPackageCnName(chName);
        bean.setDirectory(directory);
        bean.setPackageSize(size);

        return bean;
    }

    /**
     * Receives each bean read in loadPackages. With addcache false, it only logs.
     */
    private void initPackage(boolean addcache, OfflinePackageInfoBean bean) {
        Log.e("OfflinePackageDAO", "initPackageData pre size: " + packages.size());
        Log.e("OfflinePackageDAO", "call: " + bean.getPackageCnName());
        if (addcache) {
            addPackage(bean);
        }
        Log.e("OfflinePackageDAO", "initPackageData after size: " + packages.size());
    }

    /**
     * Looks up by short name, for example "en" for "zh_en".
     */
    public OfflinePackageInfoBean getPackage(String shortName) {
        if (shortName == null) {
            return null;
        }
        return packageMap.get(shortName);
    }

    public final void addPackage(OfflinePackageInfoBean item) {
        if (item == null) {
            return;
        }
        packages.add(item);
        // savePackages removes only from packages and relies on this put to overwrite the map
        // entry under the same short name.
        packageMap.put(item.getShortName(), item);
    }

    /**
     * Keys match OfflinePackageTable.Columns. _id is left for the database to assign.
     */
    public final ContentValues toContentValues(OfflinePackageInfoBean bean) {
        String version, md5, url, enName, chName, directory, size;

        version = bean.getPackageVersion();
        md5 = bean.getMd5();
        url = bean.getPackageUrl();
        enName = bean.getPackageName();
        chName = bean.getPackageCnName();
        size = bean.getPackageSize();
        directory = bean.getDirectory();

        ContentValues contentValues = new ContentValues(7);
        contentValues.put("version", version);
        contentValues.put("md5", md5);
        contentValues.put("url", url);
        contentValues.put("en_name", enName);
        contentValues.put("ch_name", chName);
        contentValues.put("size", size);
        contentValues.put("directory", directory);
        return contentValues;
    }

    /**
     * Takes the last two characters of the package name as the language folder, for example
     * "zh_ja" gives "ja". Non-empty names must have at least two characters for substring to
     * succeed.
     */
    public final String getDirSuffix(OfflinePackageInfoBean bean) {
        String name = bean.getPackageName();
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return name.substring(name.length() - 2);
    }

    /**
     * Returns the live cache, not a copy. The copy-on-write list lets callers iterate over a
     * snapshot while saves run.
     */
    public synchronized List<OfflinePackageInfoBean> getPackages() {
        return packages;
    }

    @NonNull
    public final synchronized List<OfflinePackageInfoBean> loadPackages(boolean addcache) {
        // On a CPU that is not 64-bit, no packages are reported and the table is not read.
        if (!CpuUtils.is64BitCpu()) {
            return new ArrayList<>();
        }
        // The lambda receives the loaded beans so that addcache can fill the cache during the
        // read. A null result becomes an empty list.
        List<OfflinePackageInfoBean> packageList = query(OfflinePackageTable.TABLE_NAME, null, null, null,
                null, null, null, (bean) -> initPackage(addcache, bean));
        if (packageList == null) {
            packageList = new ArrayList<>();
        }
        return packageList;

    }

    public final synchronized void savePackages(DatabaseWrapper dbWrapper, List<OfflinePackageInfoBean> datas) {
        if (datas == null || datas.size() <= 0) {
            return;
        }
        // Reads the stored rows for version comparison, and fills the cache only while it is empty
        // so a repeat call does not add duplicates.
        List<OfflinePackageInfoBean> datasInDB = loadPackages(packages.size() <= 0);

        for (int i = 0; i < datas.size(); i++) {
            OfflinePackageInfoBean item = datas.get(i);
            if (item == null) {
                continue;
            }
            // The directory is recomputed from the name for every item, replacing whatever value
            // was loaded.
            String directory = OcrModelStorage.getLangsDir() + File.separator + getDirSuffix(item);
            // New items are cached and inserted through dbWrapper with the update flag cleared.
            // Known items are changed only in memory in this method.
            if (!packages.contains(item)) {
                item.setNeedUpdate(false);
                item.setDirectory(directory);
                addPackage(item);
                dbWrapper.insert(OfflinePackageTable.TABLE_NAME, null, toContentValues(item));
            } else {
                int pos = packages.indexOf(item);
                OfflinePackageInfoBean packageDB = packages.get(pos);

                // A fresh bean is built rather than editing the cached one, so state and progress
                // held by the old bean are not carried over.
                OfflinePackageInfoBean updatePackage = new OfflinePackageInfoBean();

                updatePackage.setPackageCnName(item.getPackageCnName());
                updatePackage.setPackageName(item.getPackageName());
                updatePackage.setPackageVersion(item.getPackageVersion());
                updatePackage.setMd5(item.getMd5());
                updatePackage.setPackageSize(item.getPackageSize());
                updatePackage.setPackageUrl(item.getPackageUrl());
                updatePackage.setDirectory(directory);
                boolean dirExist = new File(directory).exists();
                Logger2.logDebugWithTag("OfflinePackageDAO", directory + " ,dirExist: " + dirExist);
                // An update is considered only when the package directory is present on disk.
                if (dirExist) {
                    for (int j = 0; j < datasInDB.size(); j++) {
                        OfflinePackageInfoBean dataBaseBean = datasInDB.get(j);
                        // Matches the stored row by taskKey, which setPackageName sets to the
                        // package name.
                        if (dataBaseBean.taskKey.equals(item.taskKey)) {
                            String oldVersion = dataBaseBean.getPackageVersion();
                            String newVersion = item.getPackageVersion();
                            Logger2.logDebugWithTag("OfflinePackageDAO", "dataBaseBean.id: "
                                    + dataBaseBean.taskKey + "\noldVersion: " + oldVersion
                                    + "\nnewVersion: " + newVersion);
                            // Example: stored "3" and fetched "4" flag an update. Stored "0" or
                            // equal versions do not.
                            if (!oldVersion.equals("0") && !oldVersion.equals(newVersion)) {
                                updatePackage.setNeedUpdate(true);
                                Logger2.logInfoWithTag("OfflinePackageDAO",
                                        "isNeedUpdate: " + updatePackage.taskKey);
                            }
                            break;
                        }
                    }
                }

                // Removes by equality and then appends, so the replaced package moves to the end
                // of the list.
                packages.remove(packageDB);
                addPackage(updatePackage);

            }

        }
    }

    /**
     * highPriority only chooses between Schedulers.io() and Schedulers.single(). Errors are printed and not passed on;
     * onSaved runs on the main thread once the list is saved.
     */
    public void savePackagesAsync(List<OfflinePackageInfoBean> datas, boolean highPriority, Action onSaved) {
        // Both getDatabase and the merge run inside the action, on the chosen scheduler thread.
        // Schedulers.single() runs low-priority saves one after another.
        Completable.fromAction(() -> saveInTransaction(datas, getDatabase()))
                .doOnSubscribe((d) -> Log.d("OfflinePackageDao", "begin save OfflinePackage item"))
                .subscribeOn(highPriority ? Schedulers.io() : Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSaved,
                        (e) -> e.printStackTrace());

    }

    /**
     * Passes straight to savePackages with the wrapper from getDatabase.
     */
    private void saveInTransaction(List<OfflinePackageInfoBean> datas, DatabaseWrapper dbWrapper) throws Throwable {
        savePackages(dbWrapper, datas);
    }

    /**
     * Writes the stored row whose en_name equals the package name, leaving ch_name unchanged, and
     * does not touch the in-memory cache. Returns false for null input or when no row matched.
     */
    public boolean updatePackage(OfflinePackageInfoBean newPackage) {
        if (newPackage == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("version", newPackage.getPackageVersion());
        values.put("md5", newPackage.getMd5());
        values.put("url", newPackage.getPackageUrl());
        values.put("directory", newPackage.getDirectory());
        values.put("size", newPackage.getPackageSize());
        int cnt = DatabaseManager.getDatabase().update(OfflinePackageTable.TABLE_NAME, values,
                "en_name=?", new String[]{newPackage.getPackageName()});
        return cnt > 0;
    }

}
