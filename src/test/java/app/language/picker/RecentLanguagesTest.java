/*
 * Checks RecentLanguages on six entries, two built with 222 and four with 111. After loadRecent,
 * choosing two languages in turn must leave exactly those two in recentList, the later one first.
 */
package app.language.picker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecentLanguagesTest {

    private static LanguageInfo language(String lanType, String lan, int type) {
        LanguageInfo info = new LanguageInfo(lanType, lan, lanType);
        info.setLanInfoType(type);
        return info;
    }

    @Test
    public void twoNewChoicesKeepTheEarlierOneInTheRecentBlock() {
        List<LanguageInfo> data = new ArrayList<>(Arrays.asList(
                language("en", "英语", 222),
                language("ja", "日语", 222),
                language("en", "英语", 111),
                language("fr", "法语", 111),
                language("ja", "日语", 111),
                language("ko", "韩语", 111)));
        RecentLanguages recent = new RecentLanguages();
        recent.loadRecent(data);

        // Korean is chosen first and French second, so French must lead and Korean must stay
        // rather than be pushed out.
        recent.markSelected(data, data.get(5));
        recent.markSelected(data, data.get(3));

        List<String> block = new ArrayList<>();
        for (LanguageInfo info : recent.recentList) {
            block.add(info.getLan());
        }
        assertEquals(Arrays.asList("法语", "韩语"), block);
    }
}
