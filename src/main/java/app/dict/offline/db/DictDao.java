/*
 * Looks up words in the bundled offline dictionary database and turns each row's gzip-compressed
 * JSON into an OfflineDictBean. The static query methods trim the word and optionally lowercase
 * it. They then pick the English-to-Chinese or Chinese-to-English table from the language pair,
 * read at most one matching row and decompress it, and any failure gives null. The async variants
 * run the same lookup on the background executor and post the result, null included, to the main
 * thread. filterTranslatable keeps only the word-book items whose text exists in the matching
 * table, with one IN query per direction.
 */
package app.dict.offline.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evrovan.translator.wordbook.bean.WordItem;

import app.dict.offline.bean.OfflineDictBean;
import app.display.GzipUtils;
import app.localdb.LocalDictDatabase;
import app.sqlite.table.BaseDao;
import app.core.util.MainThread;
import thread.pool.BackgroundExecutor;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class DictDao extends BaseDao<OfflineDictBean> {
    /**
     * The language pair chosen here is what getTable uses to pick a table. Instances are built per
     * lookup inside queryWordDetailed.
     */
    public String toLang;
    public String fromLang;

    public static final EnglishDictTable englishTable = new EnglishDictTable();
    public static final ChineseDictTable chineseTable = new ChineseDictTable();
    /**
     * Passed to each parsed bean. When true, phonetics that lack a type are dropped.
     */
    public boolean requireType = true;

    public DictDao(String fromLang, String toLang) {
        this.fromLang = fromLang;
        this.toLang = toLang;
    }

    /**
     * Items going from zh-CHT or zh-CHS to en are checked against the Chinese table, and
     * everything else against the English table. The method then keeps the original items whose
     * text was found, preserving input order and duplicates. Null or empty input gives an empty
     * list.
     */
    public static List<WordItem> filterTranslatable(List<WordItem> tempList) {
        List<WordItem> pureWordItemList = new ArrayList<>();
        if ((tempList != null) && (!tempList.isEmpty())) {
            List<WordItem> otherWordItem = new ArrayList<WordItem>();
            List<WordItem> chsWordItem = new ArrayList<WordItem>();
            for (int i = 0; i < tempList.size(); i++) {
                if ((("zh-CHT".equals(tempList.get(i).getTransFrom()))
                        || ("zh-CHS".equals(tempList.get(i).getTransFrom())))
                        && ("en".equals(tempList.get(i).getTransTo()))) {
                    chsWordItem.add(tempList.get(i));
                } else {
                    otherWordItem.add(tempList.get(i));
                }
            }
            List<String> validWord = new ArrayList<String>();
            validWord.addAll(DictDao.findExistingTexts(otherWordItem, "en", "zh-CHS"));
            validWord.addAll(DictDao.findExistingTexts(chsWordItem, "zh-CHS", "en"));
            if (!validWord.isEmpty()) {
                for (int i = 0; i < tempList.size(); i++) {
                    if (validWord.contains(tempList.get(i).getText())) {
                        pureWordItemList.add(tempList.get(i));
                    }
                }
            }
        }
        return pureWordItemList;
    }

    /**
     * Builds one IN list of quoted texts, skipping null items and empty texts, and returns the
     * texts the table holds. A query error is printed, and the method returns whatever rows were
     * read before it.
     */
    public static List<String> findExistingTexts(List<WordItem> list, String fromlang, String tolang) {
        List<String> existingTextList = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            SQLiteDatabase db = LocalDictDatabase.getInstance().getReadableDatabase();
            StringBuffer querySql = new StringBuffer();
            querySql.append("(");
            for (int i = 0; i < list.size(); i++) {
                if ((list.get(i) != null) && (!TextUtils.isEmpty(list.get(i).getText()))) {
                    // A length above 1 means an item already follows the opening parenthesis, so a
                    // comma is needed first.
                    if (querySql.length() > 1) {
                        querySql.append(",");
                    }
                    // single quotes are doubled to escape them inside the SQL string literal
                    querySql.append("'" + list.get(i).getText().replaceAll("'", "''") + "'");
                }
            }
            querySql.append(")");
            String tableName = englishTable.getTableName();
            String selectField = "text";
            // Only a zh-CHS or zh-CHT source with an en target switches to the Chinese table.
            // Every other pair is checked against the English one.
            if (("zh-CHS".equals(fromlang) || "zh-CHT".equals(fromlang))
                    && "en".equals(tolang)) {
                tableName = chineseTable.getTableName();
            }
            Cursor cursor = null;
            String sql = String.format("select %s from %s where %s in %s", selectField, tableName, "text", querySql.toString());
            try {
                cursor = db.rawQuery(sql, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String text = cursor.getString(0);
                        if (!TextUtils.isEmpty(text))
                            existingTextList.add(text);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                BaseDao.closeCursor(cursor);
            }
        }
        return existingTextList;
    }

    /**
     * Default lookup: lowercases the word and requires typed phonetics.
     */
    public static OfflineDictBean queryWord(String word, String fromLang, String toLang) {
        return queryWordCase(word, fromLang, toLang, true);
    }

    public static OfflineDictBean queryWordCase(String word, String fromLang, String toLang, boolean case2Lower) {
        return queryWordDetailed(word, fromLang, toLang, case2Lower, true);
    }

    /**
     * Returns null for an empty query, a missing database, a language pair that getTable does not
     * map (the resulting failure is caught), or no matching row.
     */
    public static OfflineDictBean queryWordDetailed(String query, String fromLang, String toLang, boolean case2Lower,
                                                    boolean requireType) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = LocalDictDatabase.getInstance().getReadableDatabase();
            if (TextUtils.isEmpty(query) || db == null) {
                return null;
            }
            // Trimming happens after the emptiness check, so a whitespace-only query still reaches
            // the database as an empty string.
            query = query.trim();
            if (case2Lower) {
                query = query.toLowerCase();
            }
            DictDao dictDao = new DictDao(fromLang, toLang);
            dictDao.requireType = requireType;
            // The limit "1" reads a single row, and the word is bound as a parameter.
            cursor = db.query(dictDao.getTable().getTableName(), null, "text" + "=?",
                    new String[]{query}, null, null, null, "1");
            if (cursor != null && cursor.moveToFirst()) {
                return dictDao.readRow(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            BaseDao.closeCursor(cursor);
        }
        return null;
    }

     /**
      * With a null callback the lookup still runs and the result is dropped. A null result is
      * posted like any other.
      */
     public static void queryWordAsync(final String word, final String fromLang,
                                      final String toLang, final DictDao.Callback callback) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                OfflineDictBean dictBean = queryWord(word, fromLang, toLang);
                if (callback != null) {
                    MainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(dictBean);
                        }
                    });
                }
            }
        });
    }

    /**
     * Same as queryWordAsync, but the caller chooses whether to lowercase.
     */
    public static void queryWordCaseAsync(final String query, final String fromLang, final String toLang,
                                          final boolean case2Lower, final DictDao.Callback callback) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                OfflineDictBean dictBean = queryWordCase(query, fromLang, toLang, case2Lower);
                if (callback != null) {
                    MainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(dictBean);
                        }
                    });
                }
            }
        });
    }

    /**
     * Same as the other async variants, with the caller also choosing requireType.
     */
    public static void queryWordDetailedAsync(final String word, final String fromLang, final String toLang,
                                              final boolean case2Lower, final boolean requireType, final Callback callback) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                OfflineDictBean dictBean = queryWordDetailed(word, fromLang, toLang, case2Lower, requireType);
                if (callback != null) {
                    MainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(dictBean);
                        }
                    });
                }
            }
        });
    }

    /**
     * Chinese lookups always go from zh-CHS to en with lowercasing, which leaves Han characters
     * unchanged.
     */
    public static OfflineDictBean queryChineseWord(String query) {
        return queryChineseWordMode(query, true);
    }


    public static OfflineDictBean queryChineseWordMode(String word, boolean requireType) {
        return queryWordDetailed(word, "zh-CHS", "en", true, requireType);
    }

    public static OfflineDictBean queryEnglishWord(String query) {
        return queryWord(query, "en", "zh-CHS");
    }


    /**
     * Returns null for null or empty input, an empty decompression result, or any exception, which
     * is swallowed. Otherwise it decodes the decompressed bytes as UTF-8.
     */
    public static String decompressText(byte[] bytes) {
        String content = null;
        try {
            if (bytes != null && bytes.length > 0) {
                if (bytes != null && bytes.length > 0) {
                    final byte[] decompress = GzipUtils.decompress(bytes);
                    if (decompress != null && decompress.length > 0) {
                        content = new String(decompress, Charset.forName("utf-8"));
                    }
                }
            }
        } catch (Exception ignore) {

        }
        return content;
    }

    @Override
    public OfflineDictBean readRow(Cursor cursor) {
        // The bean keeps the row's stored text rather than the query string. Columns are looked up
        // by name.
        String word = cursor.getString(cursor.getColumnIndex("text"));
        byte[] zip = cursor.getBlob(cursor.getColumnIndex("content"));
        String json = decompressText(zip);
        return new OfflineDictBean(requireType, word, json);
    }

    /**
     * Only the exact pairs en to zh-CHS and zh-CHS to en map to a table. zh-CHT or any other pair
     * gives null.
     */
    public final EnglishDictTable getTable() {
        if ("en".equals(fromLang) && "zh-CHS".equals(toLang)) {
            return englishTable;
        } else if ("en".equals(toLang) && "zh-CHS".equals(fromLang)) {
            return chineseTable;
        }
        return null;
    }

    /**
     * Receives the lookup result on the main thread. bean is null when nothing was found or the
     * lookup failed.
     */
    public interface  Callback {
        void onResult(OfflineDictBean bean);
    }
}
