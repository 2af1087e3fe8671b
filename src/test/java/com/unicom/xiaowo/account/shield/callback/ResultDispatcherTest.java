/*
 * Checks the shared result dispatcher: after each setListener only the first result reaches the
 * listener, and a failure arrives as JSON carrying resultCode 1, its message and the operator
 * type. sendLoginFailTo writes to a given listener without looking at the sent flag.
 */
package com.unicom.xiaowo.account.shield.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unicom.xiaowo.account.shield.ResultListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultDispatcherTest {

    private final List<String> results = new ArrayList<>();
    /**
     * Records each delivered JSON string in order, so the list size counts deliveries.
     */
    private final ResultListener listener = new ResultListener() {
        @Override
        public void onResult(String resultJson) {
            results.add(resultJson);
        }
    };

    @Test
    public void onlyTheFirstResultOfARegistrationIsDelivered() throws Exception {
        ResultDispatcher dispatcher = ResultDispatcher.getInstance();
        dispatcher.setListener(listener);
        // The failure is sent before the success, so the single delivery seen must be the failure.
        dispatcher.sendLoginFail("timeout");
        dispatcher.sendResult("{\"resultCode\":0}");
        // Runs the work the dispatcher queued on the main looper before anything is counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        JSONObject first = new JSONObject(results.get(0));
        assertEquals(1, first.getInt("resultCode"));
        assertEquals("timeout", first.getString("resultMsg"));
        assertEquals("CU", first.getString("operatorType"));
        assertTrue(ResultDispatcher.isResultSent());

        // A new registration re-arms delivery.
        dispatcher.setListener(listener);
        // After re-registration this success passes through exactly as given, at index 1.
        dispatcher.sendResult("{\"resultCode\":0}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, results.size());
        assertEquals("{\"resultCode\":0}", results.get(1));
    }

    @Test
    public void sendLoginFailToIgnoresTheSentFlag() throws Exception {
        ResultDispatcher.setResultSent(true);
        // No looper idle follows, so this delivery happens on the calling thread even though the
        // flag says a result was already sent.
        ResultDispatcher.sendLoginFailTo(listener, "no sim");
        assertEquals(1, results.size());
        assertEquals("no sim", new JSONObject(results.get(0)).getString("resultMsg"));
    }
}
