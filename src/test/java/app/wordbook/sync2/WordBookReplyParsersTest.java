/*
 * Feeds JSON text and raw reply bytes to the word-book converters and to WordBookJsonMapper, then
 * checks what comes back. parseDataJsonObject takes only the inner data JSON and yields a reply
 * with code 0. For SelfWordBookConverter that data is an object with a books array, and for
 * WordBookSyncParser it is an array of operations. convertData takes the whole envelope as UTF-8
 * bytes. With a nonzero envelope code both converters return null, and SyncOldDataConverter
 * reports -1 when it cannot read the data. The mapper must keep a history row's id and count
 * through a round trip.
 */
package app.wordbook.sync2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evrovan.translator.texttranslate.data.bean.WordHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.Charset;

@RunWith(RobolectricTestRunner.class)
public class WordBookReplyParsersTest {

    @Test
    public void readsTheUsersOwnBooks() throws Exception {
        // The second book carries only a name, so each numeric field the first book sets is absent
        // there. The first book's createTime is in milliseconds, too large for an int, and is read
        // as a Long.
        String json = "{\"books\":[{\"id\":12,\"bookName\":\"CET4\",\"defaultBook\":1,\"createTime\":1700000000000,"
                + "\"wordCount\":30,\"wordFinishCount\":5,\"type\":1,\"version\":3,\"coverUrl\":\"c.example\"},"
                + "{\"bookName\":\"mine\"}]}";
        SelfWordBookResponseBean reply = new SelfWordBookConverter().parseDataJsonObject(json);

        assertEquals(0, reply.getCode());
        assertEquals(2, reply.getBookList().size());
        SelfDataBean first = reply.getBookList().get(0);
        assertEquals(Integer.valueOf(12), first.getId());
        assertEquals("CET4", first.getBookName());
        assertEquals(1, first.getDefaultBook());
        assertEquals(Long.valueOf(1700000000000L), first.getCreateTime());
        assertEquals(5, first.getWordFinishCount());
        // Missing keys stay unset, so the mapper can tell an absent id or time from 0.
        assertNull(reply.getBookList().get(1).getId());
        assertNull(reply.getBookList().get(1).getUpdateTime());
    }

    @Test
    public void readsTheBookSyncOperationsInOrder() throws Exception {
        // Operations come back in array order. The second one lacks an id and a createTime and
        // carries its own code 7, which is separate from the reply's code 0.
        String json = "[{\"operationInfo\":{\"id\":40,\"bookName\":\"new\",\"type\":1,\"defaultBook\":0,\"wordCount\":0,"
                + "\"wordFinishCount\":0,\"status\":1,\"version\":1},\"createTime\":5,\"code\":0},"
                + "{\"operationInfo\":{\"bookName\":\"old\",\"type\":0,\"defaultBook\":1,\"wordCount\":2,"
                + "\"wordFinishCount\":0,\"status\":3,\"version\":2},\"code\":7}]";
        WordBookSyncResponse reply = new WordBookSyncParser().parseDataJsonObject(json);

        assertEquals(0, reply.getCode());
        assertEquals(2, reply.getData().size());
        assertEquals(Integer.valueOf(40), reply.getData().get(0).getOperationInfo().getId());
        assertEquals(Long.valueOf(5L), reply.getData().get(0).getCreateTime());
        assertNull(reply.getData().get(1).getCreateTime());
        assertEquals(7, reply.getData().get(1).getCode());
        assertEquals("old", reply.getData().get(1).getOperationInfo().getBookName());
    }

    @Test
    public void anErrorEnvelopeGivesNoReply() throws Exception {
        // The envelope's data is just the string x, but with code 1001 both converters return null
        // and build no reply.
        byte[] error = "{\"code\":1001,\"message\":\"busy\",\"data\":\"x\"}".getBytes(Charset.forName("UTF-8"));
        assertNull(new SelfWordBookConverter().convertData(error));
        assertNull(new WordBookSyncParser().convertData(error));
        // An empty operation array gives an empty list, not null.
        assertTrue(new WordBookSyncParser().parseDataJsonObject("[]").getData().isEmpty());
    }

    @Test
    public void aMigrationReplyWhoseDataCannotBeReadIsAnError() throws Exception {
        // Here data is itself a JSON string holding {"books":[]}. The envelope code is 0, yet
        // SyncOldDataConverter cannot read that data as a migration reply, so it answers -1
        // instead of passing 0 through.
        byte[] reply = "{\"code\":0,\"message\":\"ok\",\"data\":\"{\\\"books\\\":[]}\"}".getBytes(Charset.forName("UTF-8"));
        // code 0 would make SyncStarter store the empty lists and mark the old data migrated
        assertEquals(-1, new SyncOldDataConverter().convertData(reply).getCode());
    }

    @Test
    public void aHistoryWordKeepsItsIdAndCountThroughTheMapper() {
        // Only id, recogCount, the text and the two language codes are set, and the row goes
        // through fromHistory and then toHistory.
        WordHistory history = new WordHistory();
        history.id = 42;
        history.recogCount = 3;
        history.originalText = "apple";
        history.transFromLanguage = "en";
        history.transToLanguage = "zh-CHS";
        WordHistory back = WordBookJsonMapper.toHistory(WordBookJsonMapper.fromHistory(history));
        // the review and sync-failure updates write this id back into the history row
        assertEquals(42, back.id);
        assertEquals(3, back.recogCount);
    }
}
