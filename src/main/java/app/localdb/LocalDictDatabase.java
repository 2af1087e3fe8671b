package app.localdb;

import android.content.Context;

import com.evrovan.translator.app.SogouApplication;

import app.util.BaseSQLiteHelper;

public class LocalDictDatabase extends BaseSQLiteHelper {
    public static LocalDictDatabase instance;

    public static synchronized LocalDictDatabase getInstance() {
        if (instance == null) {
            instance = new LocalDictDatabase(SogouApplication.Companion.getContext());
            // Version 5 is also passed in the constructor. Keep both equal when changing it.
            instance.setVersion(5);
        }
        return instance;
    }

    public LocalDictDatabase(Context context) {
        super(context, "STLocalDictDB.db", null, 5);
    }
}
