package app.wordbook.sync2;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.crypto.DecryptConverter;

/**
 * Parses the reply of a word-book sync (create, rename, delete, default switch), whose data
 * decrypts to the array of operation results, in the order sent. A non-zero code in the envelope
 * gives null, which the sender reports as an error.
 */
public final class WordBookSyncParser extends DecryptConverter<WordBookSyncResponse> {
    @Override
    public WordBookSyncResponse parseDataJsonObject(String jsonObjectString) throws Exception {
        List<SyncOperationBean> operations = new ArrayList<>();
        SyncOperationBean[] parsed = new Gson().fromJson(jsonObjectString, SyncOperationBean[].class);
        if (parsed != null) {
            operations.addAll(Arrays.asList(parsed));
        }
        return new WordBookSyncResponse(0, null, operations);
    }
}
