/*
 * Sends real requests through HttpClient to a JDK HttpServer started on a free local port before
 * each test and stopped after it. One path echoes the request body behind "got:", the other
 * answers 500 with no body. send() builds the request, waits on a latch that either callback
 * releases, and idles the paused main looper meanwhile so callbacks posted there can run; the
 * tests then check the code and body or the reported error.
 */
package net.rentarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HttpClientTest {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private HttpServer server;
    private String baseUrl;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for baseUrl once the server
        // is up.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/echo", exchange -> {
            byte[] in = new byte[4096];
            // One read of at most 4096 bytes, enough for the short bodies sent here; with no body
            // n is not positive and the reply is just "got:".
            int n = exchange.getRequestBody().read(in);
            byte[] out = ("got:" + (n > 0 ? new String(in, 0, n, UTF8) : "")).getBytes(UTF8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.createContext("/broken", exchange -> {
            // A length of -1 tells the server there is no response body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        baseUrl = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private NetworkRequest send(String path, byte[] body, AtomicReference<NetworkError> error) throws Exception {
        // Counted down once by whichever callback runs, so the wait below ends on success or error
        // alike.
        final CountDownLatch done = new CountDownLatch(1);
        NetworkRequest request = new NetworkRequest.RequestBuilder()
                .setUrl(baseUrl + path).setMethod(7).setBody(body).build();
        request.setCallback(new ImmediateCallback() {
            @Override
            public void onSuccess(NetworkRequest r) {
                done.countDown();
            }

            @Override
            public void onError(NetworkError e, NetworkRequest r) {
                error.set(e);
                done.countDown();
            }
        });
        new HttpClient(RuntimeEnvironment.getApplication()).execute(request);
        // At most 100 rounds of idling the main looper and waiting 100 ms, about ten seconds in
        // all; the idle is needed because a paused looper does not run posted callbacks by itself.
        for (int i = 0; i < 100 && done.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            done.await(100, TimeUnit.MILLISECONDS);
        }
        // Fails with this message when neither callback ran within the rounds above.
        assertEquals("request finished", 0, done.getCount());
        return request;
    }

    @Test
    public void postsTheBodyAndHandsBackTheReply() throws Exception {
        AtomicReference<NetworkError> error = new AtomicReference<>();
        NetworkRequest request = send("/echo", "hello".getBytes(UTF8), error);
        assertNull(error.get());
        assertEquals(200, request.getCode());
        assertEquals("got:hello", new String(request.getResponseBody(), UTF8));
    }

    @Test
    public void serverErrorEndsInOnError() throws Exception {
        AtomicReference<NetworkError> error = new AtomicReference<>();
        send("/broken", null, error);
        assertNotNull(error.get());
        // A 500 reply ends in onError with error code -2 rather than in onSuccess.
        assertEquals(-2, error.get().getErrorCode());
    }
}
