/*
 * Covers FeedListParser at two entry points: parseDataJsonObject reads a plain JSON page of feed
 * entries into FeedData, and convertData takes the raw response bytes, whose envelope code decides
 * whether any data is read at all. The tests check the page count, the mapping of each field, and
 * how empty pages and missing count fields come out.
 */
package app.feed.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evrovan.translator.feed.data.bean.NewsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.Charset;

import app.feed.model.FeedData;

@RunWith(RobolectricTestRunner.class)
public class FeedListParserTest {

    @Test
    public void parsesOnePageOfFeedItems() throws Exception {
        // The counts arrive as JSON strings ("4", "5", "6") while collectFlag and likeFlag are
        // plain numbers; the parser is expected to hand the counts back as longs.
        String json = "{\"totalPage\":3,\"feedList\":[{\"feedId\":\"f1\",\"title\":\"T\",\"link\":\"https://feed.example/1\","
                + "\"coverImg\":\"c\",\"coverImgBig\":\"cb\",\"type\":\"2\",\"articleType\":\"a\",\"columnName\":\"col\","
                + "\"collectNum\":\"4\",\"likeNum\":\"5\",\"readNum\":\"6\",\"collectFlag\":1,\"likeFlag\":0,\"word\":\"w\"}]}";
        FeedData data = new FeedListParser().parseDataJsonObject(json);

        assertEquals(3, data.getTotalPage());
        assertEquals(1, data.getItems().size());
        NewsItem item = data.getItems().get(0);
        assertEquals("f1", item.getFeedId());
        assertEquals("https://feed.example/1", item.getLink());
        assertEquals(6L, item.getReadnum());
        assertEquals(5L, item.getLikeNum());
        assertEquals(1, item.getCollectFlag());
        assertEquals("w", item.getWord());
    }

    @Test
    public void givesNullForAnEmptyPageOrAnErrorEnvelope() throws Exception {
        // An empty feedList gives null rather than a FeedData with no items, even though totalPage
        // is set.
        assertNull(new FeedListParser().parseDataJsonObject("{\"totalPage\":3,\"feedList\":[]}"));
        // A non-zero code in the envelope stops before anything is decrypted.
        byte[] error = "{\"code\":1001,\"message\":\"busy\",\"data\":\"x\"}".getBytes(Charset.forName("UTF-8"));
        assertNull(new FeedListParser().convertData(error));
    }

    @Test
    public void entryWithoutCountsStillParsesWithZeroCounts() throws Exception {
        // The first entry has no count fields at all and must still be listed with all counts at
        // zero, while the second entry's readNum of "7" is read as 7.
        String json = "{\"totalPage\":1,\"feedList\":[{\"feedId\":\"f1\",\"title\":\"First\",\"link\":\"https://feed.example/1\"},"
                + "{\"feedId\":\"f2\",\"title\":\"Second\",\"link\":\"https://feed.example/2\",\"readNum\":\"7\"}]}";
        FeedData data = new FeedListParser().parseDataJsonObject(json);

        assertEquals(2, data.getItems().size());
        NewsItem first = data.getItems().get(0);
        assertEquals("First", first.getTitle());
        assertEquals(0L, first.getReadnum());
        assertEquals(0L, first.getLikeNum());
        assertEquals(0L, first.getCollectNum());
        assertEquals(7L, data.getItems().get(1).getReadnum());
    }
}
