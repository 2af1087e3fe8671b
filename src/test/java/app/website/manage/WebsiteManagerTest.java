package app.website.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import folder.cache.PreferenceManager;

@RunWith(RobolectricTestRunner.class)
public class WebsiteManagerTest {

    @Before
    public void setUp() {
        PreferenceManager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void lastAccessedSiteIsStoredAndReadBackByANewManager() {
        WebsiteManager manager = WebsiteManager.Companion.getInstance();
        assertSame(manager, WebsiteManager.getInstance());
        final int[] changes = {0};
        manager.listener = () -> changes[0]++;

        manager.setLastAccessed(new WebsiteData("Example", "", "https://www.example.com/", 2, true, 7, 5));
        assertEquals(1, changes[0]);

        WebsiteData read = new WebsiteManager().getLastAccessed();
        assertEquals("Example", read.getWebsiteName());
        assertEquals("https://www.example.com/", read.getWebsiteUrl());
        assertEquals(2, read.getLabelState());
        assertEquals(true, read.isRecent());
        assertEquals(7, read.getResourceId());
        assertEquals("the weight is not stored", 0, read.getWebsiteWeight());

        manager.setLastAccessed(null);
        assertEquals("clearing does not notify", 1, changes[0]);
        assertNull(new WebsiteManager().getLastAccessed());
    }
}
