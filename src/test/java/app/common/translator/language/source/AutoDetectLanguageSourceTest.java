/*
 * Checks that AutoDetectLanguageSource offers "auto" only on the side built with true: that list
 * has three entries with "auto" first, while the side built with false lists two entries, none of
 * them "auto".
 */
package app.common.translator.language.source;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.language.picker.LanguageInfo;

@RunWith(RobolectricTestRunner.class)
public class AutoDetectLanguageSourceTest {

    @Test
    public void onlyTheDetectingSideOffersAuto() {
        List<LanguageInfo> left = new AutoDetectLanguageSource(true, 3, "auto").getLanguages();
        List<LanguageInfo> right = new AutoDetectLanguageSource(false, 3, "zh-CHS").getLanguages();

        assertEquals(3, left.size());
        assertEquals("auto", left.get(0).getLanType());
        assertEquals(2, right.size());
        for (LanguageInfo info : right) {
            assertEquals(false, "auto".equals(info.getLanType()));
        }
    }
}
