package app.floatball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.Gravity;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LayoutParamsFactoryTest {

    @Test
    public void activityWindowsStayInTheAppAndOthersBecomeOverlays() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        WindowManager.LayoutParams inApp = LayoutParamsFactory.createFloatParams(activity, true);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, inApp.type);

        WindowManager.LayoutParams ball = LayoutParamsFactory.createDefaultParams(app);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ball.type);
        assertEquals(1, ball.layoutInDisplayCutoutMode);
        assertEquals(Gravity.TOP | Gravity.LEFT, ball.gravity);
        assertTrue((ball.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);

        WindowManager.LayoutParams touch = LayoutParamsFactory.createTouchParams(app);
        assertEquals(0, touch.width);
        assertEquals(0, touch.height);
        assertTrue((touch.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) != 0);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void menuIs320dpWideAndCentred() {
        WindowManager.LayoutParams menu = LayoutParamsFactory.createMenuParams(RuntimeEnvironment.getApplication());
        assertEquals(960, menu.width);
        assertEquals(Gravity.CENTER, menu.gravity);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, menu.type);
    }
}
