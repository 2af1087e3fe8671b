/*
 * Checks that work run through DatabaseManager's transactionObservable is undone when it throws:
 * the row inserted into dialogue_history is not kept, and the exception reaches the subscriber's
 * error handler.
 */
package app.localdb;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import g.l.p.v.dialogue.db.DialogueHistoryTable;

@RunWith(RobolectricTestRunner.class)
public class DatabaseWrapperTest {

    @Test
    public void aTransactionWhoseWorkFailsStoresNone() {
        int before = DialogueHistoryTable.getItemCount();
        ContentValues row = new ContentValues();
        row.put("createTime", 1L);
        row.put("originText", "good morning");
        row.put("translatedText", "早上好");
        // A one-element array lets the error lambda store the throwable, since a lambda may only
        // capture effectively final locals.
        Throwable[] failure = {null};

        DatabaseManager.getDatabase().transactionObservable("save two rows").subscribe(database -> {
            database.insert("dialogue_history", null, row);
            throw new IllegalStateException("the second row fails");
        }, error -> failure[0] = error);

        assertEquals("the second row fails", failure[0].getMessage());
        assertEquals(before, DialogueHistoryTable.getItemCount());
    }
}
