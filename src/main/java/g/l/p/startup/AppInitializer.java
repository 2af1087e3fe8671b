/*
 * Offers the startup steps as separate entry points on one shared INSTANCE, each delegating to
 * another component. The steps are background image-repository setup, document search, speech
 * setup, sharing and graphics setup, launch reporting, and a privacy-gated analytics and push
 * path. Two Runnable classes carry the work that is handed to BackgroundExecutor instead of
 * running on the caller's thread. No method enforces an order between steps; the only gate is the
 * stored privacy flag checked in initIfPrivacyAccepted.
 */
package g.l.p.startup;

import android.content.Context;

import com.evrovan.translator.app.SogouApplication;

import app.collect.PushHelper;
import app.core.AppBootstrap;
import app.docs.finder.DocumentFinder;
import app.speech.DefaultTtsEngine;
import app.speech.SpeechHolder;
import app.splash.SplashReporter;
import com.evrovan.translator.app.stat.SogouMTA;
import app.util2.DebugSettings;
import thread.pool.BackgroundExecutor;
import folder.cache.PreferenceManager;
import app.voice.VoiceHelper;
import app.voice.token.VoiceTokenManager;
import camera.image.ImageRepository;
import speech.online.VadSettings;

import org.jetbrains.annotations.NotNull;

/**
 * 应用启动过程中的初始化组件。
 */
public final class AppInitializer {
    public static final AppInitializer INSTANCE = new AppInitializer();

    /**
     * 异步初始化任务：初始化图像仓库。
     */
    public static final class ImageInitTask implements Runnable {
        /**
         * One shared instance is reused, because the task keeps no state and fetches the
         * application itself.
         */
        public static final ImageInitTask INSTANCE = new ImageInitTask();
        @Override public final void run() {
            try {
                ImageRepository.getInstance().init(
                        SogouApplication.Companion.getApplication());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 把 {@link ImageInitTask} 提交到后台线程执行。
     */
    public final void runStartupTask() {
        BackgroundExecutor.getInstance().execute(ImageInitTask.INSTANCE);
    }


    /**
     * 推送调试任务。在后台线程读取 debug 配置并初始化推送。
     */
    public static final class DebugTask implements Runnable {
        /**
         * Held until run executes on the background thread, because both the debug value lookup
         * and initPush need it.
         */
        public final Context context;
        public DebugTask(Context context) { this.context = context; }

        @Override public final void run() {
            PushHelper helper = PushHelper.getInstance();
            // The value stored under translate_debug is passed to initPush as its tag.
            String tag = DebugSettings.getValueOrDefault(context, "translate_debug");
            helper.initPush(context, tag);
        }
    }

    /**
     * 把 Debug 任务提交到后台线程执行。
     */
    public final void postDebugTask(Context context) {
        BackgroundExecutor.getInstance().execute(new DebugTask(context));
    }

    /**
     * 初始化 Umeng 友盟分析。
     */
    public final void initAnalytics(Context context) {
        SogouMTA.init(context);
    }

    /**
     * 初始化语音相关 SDK。
     */
    public final void initSdks() {
        DefaultTtsEngine ttsEngine = SpeechHolder.INSTANCE.getEngine();
        ttsEngine.setContext(SogouApplication.Companion.getApplication());
        VoiceTokenManager.INSTANCE.fetchToken(null);
        VadSettings.INSTANCE.applyDefaults(false);
        VoiceHelper.init(SogouApplication.Companion.getApplication());
    }

    public final void initLogger(@NotNull Context context) {
        AppBootstrap.init(context);
    }

    /**
     * The context argument is ignored; this only runs initPrefs, which reports the app launch.
     */
    public final void initServices(@NotNull Context context) {
        initPrefs();
    }

    /**
     * 初始化分享与图形处理 SDK。
     */
    public final void initShareAndGraphic(@NotNull Context context) {
        SogouApplication app = SogouApplication.Companion.getApplication();
        app.initShareConfig();
        app.initGraphicSdk();
    }

    /**
     * 隐私协议已展示过时才初始化统计与推送。
     */
    public final void initIfPrivacyAccepted(@NotNull Context context) {
        boolean shown = PreferenceManager.getInstance()
                .getBoolean("privacy_protocol_shown_v2", false);
        if (shown) {
            initAnalytics(context);
            postDebugTask(context);
        }
    }

    /**
     * 初始化图像仓库并启动文档扫描。
     */
    public final void initAll(@NotNull Context context) {
        // Image init is queued on the background executor and this call returns at once, so
        // DocumentFinder starts without waiting for it.
        runStartupTask();
        initPlatform();
    }

    /**
     * 以默认参数启动 DocumentFinder。
     */
    public final void initPlatform() {
        DocumentFinder.startFindWithDefaults(DocumentFinder.INSTANCE, null, 1, null);
    }

    /**
     * 上报应用启动事件。
     */
    public final void initPrefs() {
        SplashReporter.INSTANCE.reportAppLaunch();
    }
}
