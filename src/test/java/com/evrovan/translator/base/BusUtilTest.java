/*
 * Checks BusUtil against EventBus's default bus. A Receiver is registered, sent a BaseBusEvent and
 * a String, then unregistered. A second test posts a sticky event before registering. Because the
 * default bus is shared by the whole process, tearDown unregisters the receiver and clears sticky
 * events so that no state carries into the next test.
 */
package com.evrovan.translator.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class BusUtilTest {

    public static class Receiver {
        /**
         * Holds events in the order they arrive, so tests can check both the count and the order
         * across the two subscriber methods.
         */
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void onEvent(BaseBusEvent event) {
            got.add(event);
        }

        @Subscribe
        public void onText(String text) {
            got.add(text);
        }
    }

    private final Receiver receiver = new Receiver();

    @After
    public void tearDown() {
        // The check comes first because the first test unregisters the receiver itself before
        // teardown runs.
        if (BusUtil.isRegister(receiver)) {
            BusUtil.unregister(receiver);
        }
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void registeredReceiverGetsEventsUntilUnregistered() {
        BusUtil.register(receiver);
        assertTrue(BusUtil.isRegister(receiver));
        BaseBusEvent event = new BaseBusEvent();
        BusUtil.sendEvent(event);
        BusUtil.sendEvent("hello");
        assertEquals(2, receiver.got.size());
        assertSame(event, receiver.got.get(0));
        assertEquals("hello", receiver.got.get(1));

        BusUtil.unregister(receiver);
        assertFalse(BusUtil.isRegister(receiver));
        BusUtil.sendEvent(new BaseBusEvent());
        // The count is still 2, so the post made after unregister reached this receiver not at
        // all.
        assertEquals(2, receiver.got.size());
    }

    @Test
    public void stickyEventReachesLaterSubscriberOnlyWhenSubscribedSticky() {
        BaseBusEvent sticky = new BaseBusEvent();
        BusUtil.sendStickyEvent(sticky);
        // Receiver's methods are not sticky, so the event kept by the bus is not replayed to it.
        BusUtil.register(receiver);
        assertTrue(receiver.got.isEmpty());
        assertSame(sticky, EventBus.getDefault().getStickyEvent(BaseBusEvent.class));
    }
}
