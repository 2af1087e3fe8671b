/*
 * Checks that the full language list holds every language, puts auto-detect first and orders the
 * rest by ascending pinyin, with Arabic ahead of English.
 */
package translate.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.language.picker.LanguageInfo;

@RunWith(RobolectricTestRunner.class)
public class FullLanguageSourceTest {

    @Test
    public void listsEveryLanguageWithAutoFirstThenByPinyin() {
        FullLanguageSource source = new FullLanguageSource(true, 1, "en", Arrays.asList("en", "zh-CHS"));
        List<LanguageInfo> items = source.getLanguages();

        // The returned list holds exactly as many entries as source.languages.
        assertEquals(source.languages.size(), items.size());
        assertEquals("auto", items.get(0).getLanType());
        assertEquals("自动检测", items.get(0).getLan());
        // Starting at 2 leaves the auto entry at index 0 out of the pinyin comparison.
        for (int i = 2; i < items.size(); i++) {
            assertTrue(items.get(i - 1).getPinyin() + " <= " + items.get(i).getPinyin(),
                    items.get(i - 1).getPinyin().compareTo(items.get(i).getPinyin()) <= 0);
        }
        // 阿拉伯语 (A LA BO YU) sorts ahead of 英语 (YING YU).
        assertEquals("ALABOYU", find(items, "ar").getPinyin());
        assertTrue(items.indexOf(find(items, "ar")) < items.indexOf(find(items, "en")));
    }

    /**
     * Throws rather than returning null, so a missing language fails the test with its code in the
     * message.
     */
    private static LanguageInfo find(List<LanguageInfo> items, String type) {
        for (LanguageInfo item : items) {
            if (type.equals(item.getLanType())) {
                return item;
            }
        }
        throw new AssertionError("no " + type);
    }
}
