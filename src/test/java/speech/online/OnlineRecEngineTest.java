/*
 * Drives the online recognizer with a recording subclass in place of its speech object and a
 * 16000-sample ring buffer, then checks the commands sent. Full 2048-sample packets go out tagged
 * with the call's serial while the rest stays buffered; a negative serial, or the end flag of the
 * audio listener, sends the remainder, and serial 1 is preceded by a start command.
 */
package speech.online;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.evrovan.sogouspeech.SogoSpeech;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import speech.common.AudioRingBuffer;

@RunWith(RobolectricTestRunner.class)
public class OnlineRecEngineTest {

    /** Records what the engine sends: command, packet id and packet length. */
    private static final class RecordingSpeech extends SogoSpeech {
        final List<String> sent = new ArrayList<>();

        RecordingSpeech(Context context) {
            super(context);
        }

        @Override
        public void send(String command, String param, Object data, int arg1, int arg2) {
            // Commands without a short[] payload, such as the start command, record length 0.
            int length = data instanceof short[] ? ((short[]) data).length : 0;
            sent.add(command + " " + arg1 + " " + length);
        }
    }

    private OnlineRecEngine engine;
    private RecordingSpeech speech;

    @Before
    public void setUp() {
        engine = new OnlineRecEngine();
        speech = new RecordingSpeech(RuntimeEnvironment.getApplication());
        engine.speech = speech;
        engine.audioBuffer = new AudioRingBuffer(16000);
    }

    @Test
    public void fullPacketsGoOutAndTheRestWaitsForTheLastCall() {
        // 5000 samples: two full packets of 2048 go out and 904 stay buffered.
        engine.recognizeChunks(new short[5000], 5000, 3, false);
        assertEquals(2, speech.sent.size());
        assertEquals("asr.online.recognize 3 2048", speech.sent.get(0));
        assertEquals("asr.online.recognize 3 2048", speech.sent.get(1));

        // An empty last call with serial -4 sends the 904 leftover samples as one packet carrying
        // that serial and leaves the buffer empty.
        engine.recognizeChunks(new short[0], 0, -4, true);
        assertEquals(3, speech.sent.size());
        assertEquals("asr.online.recognize -4 904", speech.sent.get(2));
        assertEquals(0, engine.audioBuffer.available());
    }

    @Test
    public void onlyANegativeSerialEndsTheInput() {
        // end=true with a positive serial is not the end: the short remainder keeps waiting.
        engine.recognizeChunks(new short[100], 100, 5, true);
        // With a positive serial nothing goes out and all 100 samples stay buffered.
        assertEquals(0, speech.sent.size());
        assertEquals(100, engine.audioBuffer.available());
    }

    @Test
    public void aShortPacketWithTheVadEndFlagEndsTheSentence() {
        // With its last argument 1, a 100-sample packet under serial 5 goes out at once as serial
        // -5, though far short of 2048.
        engine.audioSourceListener.onNewData(null, new short[100], 5, 0, 1);
        assertEquals(1, speech.sent.size());
        assertEquals("asr.online.recognize -5 100", speech.sent.get(0));
        assertEquals(0, engine.audioBuffer.available());
    }

    @Test
    public void packetOneStartsTheSession() {
        engine.recognizeChunks(new short[2048], 2048, 1, false);
        assertEquals(2, speech.sent.size());
        assertEquals("asr.online.start 0 0", speech.sent.get(0));
        assertEquals("asr.online.recognize 1 2048", speech.sent.get(1));
    }
}
