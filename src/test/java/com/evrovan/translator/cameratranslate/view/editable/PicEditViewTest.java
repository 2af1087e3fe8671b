/*
 * Checks the smear editor on a 100 by 100 all-red picture. Each test draws strokes through the
 * smear helper, which calls startPath, extendPath and finishPath in that order. It then reads back
 * what the view reports through its two callbacks, which are recorded into lists, the bitmap the
 * view cuts out, and the zoom scale and mapping.
 */
package com.evrovan.translator.cameratranslate.view.editable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The smear editor of the erase-translate page: strokes make the selected area, undo and clear
 * take them back, and only the smeared pixels are cut out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicEditViewTest {

    private PicEditView view;
    /**
     * Every value the erase callback passes, in order; the stroke test expects one value each time
     * a stroke is added, undone or cleared.
     */
    private final List<Integer> counts = new ArrayList<>();
    /**
     * Every flag the position callback passes; the stroke test expects one per finished stroke and
     * none from undo or clear.
     */
    private final List<Boolean> showTop = new ArrayList<>();

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // Red makes every source pixel opaque, so a cut pixel with alpha 0 shows that the cut left
        // it out.
        picture.eraseColor(Color.RED);
        view = new PicEditView(context, picture, false, null);
        view.setEraseCallback(counts::add);
        view.setPositionCallback(showTop::add);
        view.setSize(10);
    }

    private void smear(float x1, float y1, float x2, float y2) {
        view.startPath(x1, y1);
        view.extendPath(x2, y2);
        view.finishPath();
    }

    @Test
    public void nothingSmearedCutsNothingAndCannotUndo() {
        assertNull(view.saveSelectAera());
        assertFalse(view.undo());
        assertTrue(counts.isEmpty());
    }

    @Test
    public void strokesCountUpAndUndoAndClearTakeThemBack() {
        smear(10, 10, 90, 10);
        smear(10, 80, 90, 80);
        view.undo();
        view.clear();
        // Two strokes give 1 and 2, undo drops the count back to 1, and clear drops it to 0.
        assertEquals(Arrays.asList(1, 2, 1, 0), counts);
        // The first stroke lies in the upper half, the second in the lower one.
        assertEquals(Arrays.asList(false, true), showTop);
        assertNull(view.saveSelectAera());
    }

    @Test
    public void cutKeepsOnlyTheSmearedPixels() {
        smear(10, 50, 90, 50);
        Bitmap cut = view.saveSelectAera();
        assertNotNull(cut);
        assertEquals(100, cut.getWidth());
        assertEquals(Color.RED, cut.getPixel(50, 50));
        // (50, 5) lies 45 pixels above the stroke drawn along y = 50, outside its size of 10.
        assertEquals(0, Color.alpha(cut.getPixel(50, 5)));
    }

    @Test
    public void zoomStaysWithinItsBoundsAndKeepsThePivotPoint() {
        view.layout(0, 0, 100, 100);
        view.setPicEditMinScale(1f);
        view.setPicEditMaxScale(4f);
        float before = view.toX(30);
        // The requested 10 is clamped to the maximum of 4, and toX(30) must not move, so the zoom
        // pivots on (30, 30).
        view.setPicEditScale(10f, 30, 30);
        assertEquals(4f, view.getPicEditScale(), 0f);
        assertEquals(before, view.toX(30), 0.001f);
        // The requested 0.1 is clamped up to the minimum of 1.
        view.setPicEditScale(0.1f, 30, 30);
        assertEquals(1f, view.getPicEditScale(), 0f);
    }
}
