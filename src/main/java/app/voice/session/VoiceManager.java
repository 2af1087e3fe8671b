/*
 * Routes each AudioBean to one engine and relays that engine's callbacks as EventBus events.
 * engineFor picks the idle engine when no task is set, and otherwise the recognizer or player
 * engine according to isRecognize. switchTask pauses or restarts a repeated task, or stops or
 * cancels the previous engine before starting a new one. Callbacks from any engine other than the
 * current task's are ignored, and success also calls the task's own callback.
 */
package app.voice.session;

import app.voice.engine.IdleEngine;
import app.voice.engine.PlayerEngine;
import app.voice.engine.RecognizerEngine;
import app.voice.engine.base.VoiceEngine;
import app.voice.engine.listener.EngineListener;
import app.voice.event.AudioCompletedEvent;
import app.voice.event.AudioErrorEvent;
import app.voice.event.AudioLoadEvent;
import app.voice.event.AudioProgressEvent;
import app.voice.event.AudioStartEvent;
import app.voice.event.AudioStopEvent;
import app.media.audio.player.bean.AudioBean;
import org.greenrobot.eventbus.EventBus;

public class VoiceManager implements EngineListener {
    /**
     * Created lazily on the first getInstance call.
     */
    public static VoiceManager instance;

    /**
     * These stay null until initEngines runs, so engineFor can return null for a task before
     * VoiceHelper.init.
     */
    public VoiceEngine recognizerEngine, playerEngine,
            idleEngine = new IdleEngine();

    public AudioBean task;

    public static VoiceManager getInstance() {
        if (instance == null) {
            instance = new VoiceManager();
        }
        return instance;
    }

    public AudioBean getTask() {
        return task;
    }

    public VoiceEngine getEngine() {
        return engineFor(task);
    }

    public final VoiceEngine engineFor(AudioBean task) {
        // Example: a task whose isRecognize is true maps to recognizerEngine, and a null task maps
        // to idleEngine.
        return task == null ? idleEngine : task.isRecognize() ? recognizerEngine : playerEngine;
    }

    public final VoiceEngine.EngineState getState() {
        return getEngine().getState();
    }

    public void initEngines() {
        // If either constructor throws, any engine not yet assigned stays null and the error is
        // only printed.
        try {
            recognizerEngine = new RecognizerEngine();
            playerEngine = new PlayerEngine();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean isBusy() {
        return getEngine().canRetry();
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onStart() {
        EventBus.getDefault().post(new AudioStartEvent(task));
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onCancel() {
        EventBus.getDefault().post(new AudioProgressEvent(task));
    }

    @Override
    public void onPrepare() {
        EventBus.getDefault().post(new AudioLoadEvent(task));
    }

    @Override
    public void onStop(String id, VoiceEngine engine) {
        // Drops late reports from an engine that no longer serves the current task.
        if (engine != getEngine()) return;
        EventBus.getDefault().post(new AudioStopEvent(task));
    }

    @Override
    public void onSuccess(String id, VoiceEngine engine) {
        if (engine != getEngine()) return;
        EventBus.getDefault().post(new AudioCompletedEvent(task));
        if (task != null && task.getCallback() != null) {
            task.getCallback().onCompleted();
        }
    }

    @Override
    public void onError(String id, VoiceEngine engine) {
        if (engine != getEngine()) return;
        EventBus.getDefault().post(new AudioErrorEvent(task));
    }

    public boolean isRunning() {
        // isBusy keeps a task counted as running while its engine still allows a retry, even
        // between tries.
        return task != null
                && (getState() == VoiceEngine.EngineState.INITIALIZED
                || getState() == VoiceEngine.EngineState.STARTED
                || isBusy());
    }

    public void start(AudioBean task) {
        switchTask(task, true);
    }

    public void startQuietly(AudioBean task) {
        switchTask(task, false);
    }

    public final void switchTask(AudioBean task, boolean willNotify) {
        if (this.task == null) {
            this.task = task;
            startEngine(willNotify);
            return;
        }
        // Identity comparison: an equal but distinct AudioBean counts as a new task.
        if (this.task == task) {
            // Same task again: toggle between pausing and restarting it
            if (isRunning()) {
                getEngine().pause();
            } else {
                startEngine(willNotify);
            }
            return;
        }
        // With a different engine, stop shuts the old one down and clears task; with the same
        // engine, only cancel runs and the engine is reused for the new task.
        if (getEngine() != engineFor(task)) {
            stop();
        } else {
            getEngine().cancel();
        }
        this.task = task;
        startEngine(willNotify);
    }

    public final void startEngine(boolean willNotify) {
        if (willNotify) {
            // willNotify true calls start, which gives resetAudio false; false calls restart.
            getEngine().start(task, this);
        } else {
            getEngine().restart(task, this);
        }
    }

    public void stop() {
        if (task != null) {
            // Guards against an engine field that initEngines left null.
            if (getEngine() != null) {
                getEngine().shutdown();
            }
            // Cleared after shutdown, so getEngine then yields idleEngine.
            task = null;
        }
    }
}
