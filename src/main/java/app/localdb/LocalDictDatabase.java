/*
 * Creates the offline dictionary database and fills it from a bundled JSON asset when the database
 * is first created. getInstance builds one shared instance on the application context and sets its
 * version to 5, the same number the constructor passes. The table definitions come from DictDao,
 * so this class supplies only the rows.
 */
package app.localdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evrovan.translator.app.SogouApplication;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.zip.GZIPOutputStream;

import app.dict.offline.db.DictDao;
import app.sqlite.table.SqliteDatabaseWrapper;
import app.util.BaseSQLiteHelper;

public class LocalDictDatabase extends BaseSQLiteHelper {
    public static LocalDictDatabase instance;

    /** The bundled words: table name → word → its entry ({phonetic, usual}), as DictDao reads it. */
    private static final String BUNDLED_WORDS = "STLocalDictDB.json";

    private final Context context;

    public static synchronized LocalDictDatabase getInstance() {
        if (instance == null) {
            instance = new LocalDictDatabase(SogouApplication.Companion.getContext());
            instance.setVersion(5);
        }
        return instance;
    }

    public LocalDictDatabase(Context context) {
        super(context, "STLocalDictDB.db", null, 5);
        this.context = context;
    }

    /**
     * A new database gets the two tables DictDao reads (their own column maps) and the bundled
     * words of the asset, each entry stored gzip-compressed in content as DictDao.readRow expects.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        SqliteDatabaseWrapper executor = new SqliteDatabaseWrapper(db);
        DictDao.englishTable.onCreate(executor);
        DictDao.chineseTable.onCreate(executor);
        try (InputStream in = context.getAssets().open(BUNDLED_WORDS)) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream. The > 0 test also stops on 0, which
            // InputStream.read returns only for an empty buffer.
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            // The text is decoded as UTF-8 only after the whole asset is buffered, so a multibyte
            // character split across two 8192-byte reads stays intact.
            JSONObject tables = new JSONObject(text.toString("UTF-8"));
            for (Iterator<String> names = tables.keys(); names.hasNext(); ) {
                String table = names.next();
                JSONObject words = tables.getJSONObject(table);
                for (Iterator<String> keys = words.keys(); keys.hasNext(); ) {
                    String word = keys.next();
                    ContentValues values = new ContentValues();
                    values.put("text", word);
                    values.put("content", gzip(words.getJSONObject(word).toString()));
                    // db.insert returns -1 on a failed row instead of throwing, so that word is
                    // skipped. A JSON or I/O error stops loading at that point, and rows already
                    // inserted stay.
                    db.insert(table, null, values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * try-with-resources closes the GZIP stream before toByteArray. Closing writes the trailer, so
     * reading the bytes earlier would give an incomplete stream.
     */
    private static byte[] gzip(String text) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }
}
