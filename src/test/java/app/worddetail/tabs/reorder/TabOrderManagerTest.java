/*
 * Moves one dictionary tab to the front of the TabOrderManager singleton and checks the sorted
 * names, the indices and the saved preference string. PreferenceManager is initialised first, and
 * resetOrder clears any order saved by earlier runs.
 */
package app.worddetail.tabs.reorder;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import folder.cache.PreferenceManager;

@RunWith(RobolectricTestRunner.class)
public class TabOrderManagerTest {

    @Test
    public void movingATabToTheFrontReordersAndSavesThePositions() {
        PreferenceManager.init(RuntimeEnvironment.getApplication());
        TabOrderManager manager = TabOrderManager.INSTANCE;
        manager.resetOrder();

        // 考研 is the last of the seven tabs in the basic list. It takes position 0 and each other
        // tab moves down one, so entry by entry the saved string reads 1,2,3,4,5,6,0.
        manager.moveToFront("考研");

        assertEquals(Arrays.asList("考研", "常用", "牛津", "中考", "高考", "四级", "六级"), manager.getSortedTabNames());
        assertEquals(0, manager.getOrderIndex("考研"));
        assertEquals(1, manager.getOrderIndex("常用"));
        // Positions are stored in the order of the basic tab list.
        assertEquals("1,2,3,4,5,6,0", PreferenceManager.getInstance().getString("DICT_TAB_ORDER", ""));
    }
}
