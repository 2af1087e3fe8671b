/*
 * Background job that stores one history entry in the local table and then uploads it as a
 * one-item list; HistorySaveCallback marks the row if the upload fails.
 */
package com.evrovan.translator.texttranslate.result;

import com.evrovan.translator.texttranslate.data.bean.WordHistory;
import com.evrovan.translator.texttranslate.data.database.WordHistoryTable;

import app.wordbook.sync.WordSyncManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 插入历史记录
 */
class HistoryInsertTask implements Runnable {

    final WordHistory history;

    HistoryInsertTask(AbsTranslatedFragment owner, WordHistory history) {
        this.history = history;
    }

    @Override
    public void run() {
        // Runs on BackgroundExecutor, so the table insert stays off the main thread.
        WordHistoryTable.insert(history, false, 1000);
        List<WordHistory> historyList = new ArrayList<>();
        historyList.add(history);
        WordSyncManager.INSTANCE
                .uploadWordHistory(historyList, new HistorySaveCallback(this));
    }

}
