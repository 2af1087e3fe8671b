/*
 * Upload callback for HistoryInsertTask. Start and success need no action, while an error sets
 * operateSuccess false on the task's history and writes that back to the table.
 */
package com.evrovan.translator.texttranslate.result;

import com.evrovan.translator.texttranslate.data.bean.WordHistory;
import com.evrovan.translator.texttranslate.data.database.WordHistoryTable;

import app.wordbook.sync.WordSyncManager;

import org.jetbrains.annotations.NotNull;

/**
 * 上传历史记录的回调
 */
class HistorySaveCallback implements WordSyncManager.SyncCallback {

    final HistoryInsertTask task;

    HistorySaveCallback(HistoryInsertTask task) {
        this.task = task;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(@NotNull String s) {
        // This is the same WordHistory object the task inserted, so the update targets that entry.
        WordHistory history = task.history;
        history.operateSuccess = false;
        WordHistoryTable.update(history, 4000);
    }
}
