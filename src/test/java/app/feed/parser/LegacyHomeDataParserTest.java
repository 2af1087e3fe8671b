/*
 * Tests LegacyHomeDataParser, which turns a home feed JSON string into HomeData. Today's items
 * come first in the news list, followed by past items, each tagged with its section type, while
 * top items go to a list of their own; the recommend section holds the same item objects, and the
 * raw string is kept so a cached copy parses back.
 */
package app.feed.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.evrovan.translator.feed.data.bean.NewsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.feed.model.HomeData;

@RunWith(RobolectricTestRunner.class)
public class LegacyHomeDataParserTest {

    @Test
    public void feedIsTodayThenPastWithTopItemsApart() {
        // Two today items plus one past item give a news list of three; the single top item is not
        // counted there.
        String json = "{\"loginState\":\"1\",\"topNews\":[{\"feedId\":\"t1\"}],"
                + "\"todayNews\":{\"items\":[{\"feedId\":\"a\",\"readNum\":7},{\"feedId\":\"b\"}]},"
                + "\"pastNews\":{\"items\":[{\"feedId\":\"c\"}]},"
                + "\"banners\":[{\"img\":\"i\",\"title\":\"x\",\"url\":\"https://feed.example/b\"}]}";
        HomeData data = new LegacyHomeDataParser().parseDataJsonObject(json);

        assertEquals("1", data.getLoginState());
        assertEquals(3, data.getNewsList().size());
        NewsItem first = data.getNewsList().get(0);
        assertEquals("a", first.getFeedId());
        assertEquals(7L, first.getReadnum());
        assertEquals(LegacyHomeDataParser.TYPE_TODAY, first.getNewsType());
        assertEquals(LegacyHomeDataParser.TYPE_PAST, data.getNewsList().get(2).getNewsType());
        assertEquals(1, data.getTopNews().size());
        assertEquals(LegacyHomeDataParser.TYPE_TOP, data.getTopNews().get(0).getNewsType());
        assertSame(first, data.getSections().getRecommend().getItems().get(0));
        assertEquals("https://feed.example/b", data.getBanners().get(0).getUrl());
        // The raw string is kept so the cache parses back to the same feed.
        assertEquals(3, new LegacyHomeDataParser().parseDataJsonObject(data.getRawData()).getNewsList().size());
    }

    @Test
    public void missingSectionsGiveAnEmptyFeedAndBrokenCacheGivesNull() {
        // An empty object still parses, giving an empty news list and no past section, whereas
        // text that is not JSON gives null.
        HomeData data = new LegacyHomeDataParser().parseDataJsonObject("{}");
        assertEquals(0, data.getNewsList().size());
        assertNull(data.getSections().getPastNews());
        assertNull(new LegacyHomeDataParser().parseDataJsonObject("not json"));
    }
}
