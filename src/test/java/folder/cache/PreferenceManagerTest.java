package folder.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceManagerTest {

    @Test
    public void storesListsAndValuesUnderTheirKeys() {
        PreferenceManager.init(RuntimeEnvironment.getApplication());
        PreferenceManager prefs = PreferenceManager.getInstance();

        prefs.putList("recent", Arrays.asList("en", "zh-CHS", "ja"));
        assertEquals(Arrays.asList("en", "zh-CHS", "ja"), prefs.getList("recent"));

        prefs.putList("recent", Collections.<String>emptyList());
        assertNull("an empty list reads back as no list", prefs.getList("recent"));

        prefs.putInt("count", 3);
        assertEquals(3, prefs.getInt("count", 0));
        assertEquals(7, prefs.getInt("missing", 7));
    }
}
