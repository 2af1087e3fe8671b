package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventBusHelperTest {

    public static class Receiver {
        int received;

        @Subscribe
        public void onEvent(String event) {
            received++;
        }
    }

    @Test
    public void deliversOnlyWhileRegistered() {
        Receiver receiver = new Receiver();
        EventBusHelper.register(receiver);
        assertTrue(EventBusHelper.isRegistered(receiver));

        EventBusHelper.post("hello");
        assertEquals(1, receiver.received);

        EventBusHelper.unregister(receiver);
        assertFalse(EventBusHelper.isRegistered(receiver));
        EventBusHelper.post("again");
        assertEquals(1, receiver.received);
    }
}
