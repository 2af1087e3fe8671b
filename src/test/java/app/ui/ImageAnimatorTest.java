package app.ui;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
public class ImageAnimatorTest {
  @Test public void loadingFramesPlayFromTheArraysTheCodeNamesByNumber() {
    ImageView v = new ImageView(RuntimeEnvironment.getApplication());
    ImageAnimator.startAnimation(v, 2130903040, 2130903041);
    assertNotNull(v.getTag(2131820812));
  }
}
