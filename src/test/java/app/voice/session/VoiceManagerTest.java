/*
 * Drives the VoiceManager singleton with AudioBean tasks and records the load, stop and error
 * events it posts on the default EventBus. A bean with a null URL runs on the RecognizerEngine,
 * and one with a URL runs on the PlayerEngine. Starting a task for the other engine posts a stop
 * for the current bean first. Because the synthesis SDK has no init info, each spoken request
 * fails, and idling the main looper delivers that failure. The second test uses this to check that
 * a late failure is reported only for the task that is live at that moment.
 */
package app.voice.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evrovan.tts.TTSPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.media.audio.player.bean.AudioBean;
import app.voice.VoiceHelper;
import app.voice.engine.PlayerEngine;
import app.voice.engine.RecognizerEngine;
import app.voice.event.AudioErrorEvent;
import app.voice.event.AudioLoadEvent;
import app.voice.event.AudioStopEvent;

@RunWith(RobolectricTestRunner.class)
public class VoiceManagerTest {

    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onLoad(AudioLoadEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onStop(AudioStopEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onError(AudioErrorEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // No voice token yet: the synthesis SDK has no server and fails each request.
        TTSPlayer.sInitInfo = null;
        // Resetting the static instance makes getInstance build a new manager in each test, so no
        // task or engine is carried over from an earlier test.
        VoiceManager.instance = null;
        VoiceHelper.init(RuntimeEnvironment.getApplication());
        // Registering the test object makes its three @Subscribe methods receive the manager's
        // posts. tearDown unregisters it so the process-wide default bus stops delivering to a
        // finished test.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        VoiceManager.instance = null;
    }

    @Test
    public void textWithoutUrlIsSpokenAndTheEnginesFailureReachesTheViewsAsAnErrorForThatBean() {
        AudioBean bean = new AudioBean(null, "hello");
        VoiceManager manager = VoiceManager.getInstance();

        manager.start(bean);
        assertTrue(manager.getEngine() instanceof RecognizerEngine);
        assertTrue(manager.isRunning());
        // The engine's failure stays queued until the main looper runs. After idling, the list
        // holds exactly the load event and then the error, both for this bean.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, events.size());
        assertSame(bean, ((AudioLoadEvent) events.get(0)).audioBean);
        assertSame(bean, ((AudioErrorEvent) events.get(1)).audioBean);
    }

    @Test
    public void aTaskForTheOtherEngineStopsTheCurrentOneFirstAndAStaleEngineReplyIsDropped() {
        AudioBean spoken = new AudioBean("", "hello");
        AudioBean played = new AudioBean("https://audio.example/a.mp3", "hello");
        VoiceManager manager = VoiceManager.getInstance();

        manager.start(spoken);
        // Clearing drops whatever the first start has already posted, so index 0 below is the stop
        // event caused by the switch.
        events.clear();
        manager.start(played);

        assertSame(played, manager.getTask());
        assertTrue(manager.getEngine() instanceof PlayerEngine);
        assertSame(spoken, ((AudioStopEvent) events.get(0)).audioBean);
        events.clear();
        // The recognizer's pending failure for the spoken bean arrives after the switch.
        shadowOf(Looper.getMainLooper()).idle();
        // Every error delivered now must name the played bean, and the loop also passes when no
        // error arrives at all.
        for (Object event : events) {
            if (event instanceof AudioErrorEvent) {
                assertSame(played, ((AudioErrorEvent) event).audioBean);
            }
        }

        manager.stop();
        // After stop the manager holds no task.
        assertNull(manager.getTask());
    }
}
