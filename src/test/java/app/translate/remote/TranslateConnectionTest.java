/*
 * Tests TranslateConnection against a TranslateService binder served in process through
 * Robolectric's bindService shadow, with FakeEngine as the service's translator. The tests cover
 * binding by component name, translating through the bound service, the messages sent to the
 * TranslateCallback when there is no connection or the engine throws, and switching the language
 * pair for later calls.
 */
package app.translate.remote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.evrovan.translate.service.TranslateModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cert.verify.CertificateExpiredException;
import ocr.translate.TranslateEngine;

@RunWith(RobolectricTestRunner.class)
public class TranslateConnectionTest {

    /**
     * Keeps every message passed to showMessage, in order, and the last text given to
     * setTranslateTypeText, so tests can assert on what the connection reported.
     */
    static class Recorder implements TranslateCallback {
        final List<String> messages = new ArrayList<>();
        String typeText;

        @Override
        public void setTranslateTypeText(String text) {
            typeText = text;
        }

        @Override
        public void showMessage(String message) {
            messages.add(message);
        }
    }

    /**
     * Returns whatever output holds, throws a CertificateExpiredException with AUTH_EXPIRED when
     * expired is set, and records the last pair seen by translate or supports, so tests can check
     * which pair the connection sent.
     */
    static class FakeEngine implements TranslateEngine {
        String[] output;
        boolean expired;
        boolean initialized;
        String from;
        String to;

        @Override public void init(Context context) { }
        @Override public void prepare(Context context) { }
        @Override public boolean isInitialized() { return initialized; }

        @Override
        public String[] translate(String fromLang, String toLang, String[] sourceStrings) throws CertificateExpiredException {
            if (expired) {
                throw CertificateExpiredException.forCode(CertificateExpiredException.AUTH_EXPIRED);
            }
            from = fromLang;
            to = toLang;
            return output;
        }

        @Override public void release() { }
        @Override public String getFromLanguage() { return from; }
        @Override public String getToLanguage() { return to; }
        @Override public int[] getVersion() { return new int[]{1, 0}; }
        @Override public boolean isAvailable() { return true; }
        @Override public boolean loadModels(List<TranslateModel> models) { return true; }

        @Override
        public boolean supports(String from, String to) {
            // Always returns true, so every pair passed in is accepted.
            this.from = from;
            this.to = to;
            return true;
        }

        @Override public int getStatus() { return -1; }
    }

    private Application app;
    private FakeEngine engine;
    private TranslateService binder;
    private Recorder recorder;
    private TranslateConnection connection;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        engine = new FakeEngine();
        binder = new TranslateService();
        binder.setTranslator(engine);
        // Registers the binder under the service's component name, so a bindService call with that
        // name connects to this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, "com.evrovan.translate.service.TranslateService"), binder);
        recorder = new Recorder();
        connection = new TranslateConnection(recorder);
    }

    private void connect() {
        connection.connect(app);
        // The binding is delivered on the main looper, so connected and service are set only once
        // it has been idled.
        shadowOf(Looper.getMainLooper()).idle();
        // The model preload runs on its own thread; the tests mark the connection ready themselves.
        connection.ready = true;
    }

    @Test
    public void bindsTheDeclaredServiceByNameAndTranslatesThroughIt() {
        connect();

        assertNotNull("TranslateService must be declared in the manifest",
                app.getPackageManager().resolveService(connection.serviceIntent, 0));
        assertTrue(connection.connected);
        assertSame(binder, connection.service);

        engine.output = new String[]{"hello"};
        assertArrayEquals(new String[]{"hello"}, connection.translate(new String[]{"你好"}));
        // Without a switchLanguage call the connection translates from zh-CHS to en.
        assertEquals("zh-CHS", engine.from);
        assertEquals("en", engine.to);
    }

    @Test
    public void translateWithoutConnectionGivesNullAndSaysSo() {
        // Before connect, isAvailable is false, translate shows "No connect" and returns null, and
        // switchLanguage refuses.
        assertFalse(connection.isAvailable());
        assertNull(connection.translate(new String[]{"text"}));
        assertTrue(recorder.messages.contains("No connect"));
        assertFalse(connection.switchLanguage("en", "zh-CHS"));
    }

    @Test
    public void failedTranslateAsksTheServiceWhichMessageToShow() {
        connect();
        engine.expired = true;

        // When the engine throws, the message depends on isInitialized: an initialized engine
        // gives the first message below, an uninitialized one gives "Translate remote error", and
        // translate returns null both times.
        engine.initialized = true;
        assertNull(connection.translate(new String[]{"text"}));
        assertEquals("证书过期", recorder.messages.get(recorder.messages.size() - 1));

        engine.initialized = false;
        assertNull(connection.translate(new String[]{"text"}));
        assertEquals("Translate remote error", recorder.messages.get(recorder.messages.size() - 1));
    }

    @Test
    public void switchLanguageMovesThePairUsedByLaterTranslations() {
        connect();
        // switchLanguage reports the pair to the callback as the two codes joined with nothing
        // between, and later translations use the new pair.
        assertTrue(connection.switchLanguage("ja", "zh-CHS"));
        assertEquals("jazh-CHS", recorder.typeText);

        engine.output = new String[]{"x"};
        connection.translate(new String[]{"y"});
        assertEquals("ja", engine.from);
        assertEquals("zh-CHS", engine.to);
    }
}
