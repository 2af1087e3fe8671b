/*
 * Checks that a failing passport request reaches onFail as a numeric code and the library's fixed
 * message. It covers a page the server answers with 404 and a host under the reserved .invalid
 * domain, where the code is negative. Each case goes through fail(), which sends the request and
 * waits for the listener's first answer.
 */
package com.evrovan.passportsdk.http;

import android.content.Context;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.translator.SignIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A passport request that fails reaches the pages with the library's own words, never exception text. */
@RunWith(RobolectricTestRunner.class)
public class PassportHttpRequestTest {

    @Test
    public void failuresCarryTheLibrarysMessages() {
        assertEquals("404 请求错误", fail("https://account.example/v2/no-such-page"));
        assertEquals("-13 请求错误", fail("https://unknown-host.invalid/v2/sms/login"));
    }

    /**
     * Sends a POST with one parameter to the url and returns the listener's first answer:
     * "success", or "code message" for a failure. It asserts that an answer came within
     * SignIn.waitFor's roughly eight seconds, so a request that never answers fails the test
     * instead of hanging it.
     */
    private static String fail(String url) {
        Context app = RuntimeEnvironment.getApplication();
        List<String> answers = new ArrayList<>();
        PassportHttpRequest request = new PassportHttpRequest(app, url, PassportHttpRequest.METHOD_POST, 0, false,
                new IResponseUIListener() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        answers.add("success");
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // Joining code and message with one space gives the strings compared
                        // above; code 404 with the message gives "404 请求错误".
                        answers.add(code + " " + message);
                    }
                });
        request.addParam("mobile", "12");
        request.execute();
        assertTrue(SignIn.waitFor(() -> !answers.isEmpty()));
        return answers.get(0);
    }
}
