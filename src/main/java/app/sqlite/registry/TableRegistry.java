/*
 * Supplies the configuration for the app's single database: its file name, a schema version and
 * the list of table schema classes that belong to it. Every table class the database holds has to
 * be added to the list built in getTableClasses.
 */
package app.sqlite.registry;

import com.evrovan.translator.texttranslate.data.database.WordHistoryTable;

import app.camera.history.dao.CameraTransHistoryTable;
import app.dict.offline.db.OfflinePackageTable;
import app.lookup.QueryCountTable;
import app.news.db.NewsListTable;
import app.db.reviewword.ReviewWordTable;
import app.db.reviewword.SystemWordDao;
import app.db.reviewword.WordTable;
import app.sqlite.table.TableSchema;
import translate.collect.db.CollectTableSchema;
import g.l.p.v.dialogue.db.DialogueHistoryTable;
import app.wordbook.db.DefaultWordBookTable;
import app.wordbook.db.DefaultWordTable;
import app.wordbook.db.TranslateCollectTable;
import app.wordbook.db.WordBookTable;
import app.wordbook.db.WordTableSchema;

import java.util.ArrayList;
import java.util.List;

public class TableRegistry implements DatabaseConfig {
    @Override
    public List<Class<? extends TableSchema>> getTableClasses() {
        // A new list is built on each call, in a fixed order, so callers that walk it get the
        // tables in this order every time.
        List<Class<? extends TableSchema>> list = new ArrayList<>();
        list.add(WordHistoryTable.class);
        list.add(NewsListTable.class);
        list.add(TranslateCollectTable.class);
        list.add(OfflinePackageTable.class);
        list.add(DialogueHistoryTable.class);
        list.add(CollectTableSchema.class);
        list.add(CameraTransHistoryTable.class);
        list.add(WordBookTable.class);
        list.add(DefaultWordBookTable.class);
        list.add(DefaultWordTable.class);
        list.add(WordTableSchema.class);
        list.add(WordTable.class);
        // Written out in full because another class named WordBookTable, from app.wordbook.db, is
        // already imported; both classes are registered.
        list.add(app.db.reviewword.WordBookTable.class);
        list.add(SystemWordDao.class);
        list.add(QueryCountTable.class);
        list.add(ReviewWordTable.class);
        return list;
    }

    @Override
    public String getDatabaseName() {
        return "translator.db";
    }

    @Override
    public int getVersion() {
        // Schema version number; BaseTable.onUpdate compares each table's create version against
        // the old version it is given.
        return 21;
    }
}
