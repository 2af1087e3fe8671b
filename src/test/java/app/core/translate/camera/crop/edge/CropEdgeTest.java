package app.core.translate.camera.crop.edge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The crop window's edges: an edge placed from the other three keeps the aspect ratio (width /
 * height), a snap that would push the window out of the picture collides, and a dragged edge
 * snaps to the picture or keeps the 40 px minimum.
 */
@RunWith(RobolectricTestRunner.class)
public class CropEdgeTest {

    private final RectF picture = new RectF(0f, 0f, 400f, 300f);

    @Before
    public void setUp() {
        // The edges are shared static state: every test starts from the same window.
        CropEdge.LEFT.setPosition(100f);
        CropEdge.TOP.setPosition(50f);
        CropEdge.RIGHT.setPosition(300f);
        CropEdge.BOTTOM.setPosition(250f);
    }

    @Test
    public void edgeFromRatioKeepsWidthOverHeight() {
        CropEdge.RIGHT.setPositionFromRatio(2f);
        assertEquals(500f, CropEdge.RIGHT.getPosition(), 0.001f);
        assertEquals(2f, CropEdge.totalWidth() / CropEdge.totalHeight(), 0.001f);

        CropEdge.TOP.setPositionFromRatio(4f);
        assertEquals(150f, CropEdge.TOP.getPosition(), 0.001f);
        CropEdge.LEFT.setPositionFromRatio(4f);
        assertEquals(100f, CropEdge.LEFT.getPosition(), 0.001f);
        CropEdge.BOTTOM.setPositionFromRatio(4f);
        assertEquals(250f, CropEdge.BOTTOM.getPosition(), 0.001f);
    }

    @Test
    public void snappingTheOtherEdgeCollidesOnlyWhenTheRatioLeavesThePicture() {
        // TOP snaps to 0 and the bottom moves down by the same 50: a 300 x 300 window at ratio 1 fits.
        assertFalse(CropEdge.LEFT.collidesWith(CropEdge.TOP, picture, 1f));
        // At ratio 3 the left edge would have to stand at 300 - 900 = -600.
        assertTrue(CropEdge.LEFT.collidesWith(CropEdge.TOP, picture, 3f));
        // Parallel edges are never a checked pair.
        assertTrue(CropEdge.LEFT.collidesWith(CropEdge.RIGHT, picture, 1f));
    }

    @Test
    public void draggedEdgeSnapsOrKeepsTheMinimumSize() {
        // Within the snap distance of the picture's left side.
        assertEquals(0f, CropEdge.clampLeft(10f, picture, 20f, 1f), 0.001f);
        // Past the right edge: stopped 40 px before it.
        assertEquals(260f, CropEdge.clampLeft(290f, picture, 20f, 1f), 0.001f);
        // Free drag.
        assertEquals(150f, CropEdge.clampLeft(150f, picture, 20f, 1f), 0.001f);
        // With a ratio the minimum width is 40 times it.
        assertEquals(340f, CropEdge.clampRight(110f, picture, 20f, 6f), 0.001f);
        CropEdge.BOTTOM.clampEdge(0f, 60f, picture, 20f, 1f);
        assertEquals(90f, CropEdge.BOTTOM.getPosition(), 0.001f);
    }
}
