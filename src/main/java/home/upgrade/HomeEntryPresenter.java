/*
 * Keeps the cached splash image in step with the server through the shared SplashManager.INSTANCE.
 * checkUpgrade fetches the current splash info and stores its MD5, image id and URL, or clears the
 * stored splash when the fetch fails. scheduleCheckPending later runs a check on
 * BackgroundExecutor and downloads again when the cached file's MD5 no longer matches the stored
 * one. The constructor also records the first launch in preferences.
 */
package home.upgrade;

import app.splash.SplashInfo;
import app.splash.SplashLoadCallback;
import app.splash.SplashManager;
import com.evrovan.translator.app.stat.SogouMTA;
import app.ui.BasePresenter;
import security.crypto.FileHashUtil;
import folder.cache.PreferenceManager;
import thread.pool.BackgroundExecutor;

public class HomeEntryPresenter implements BasePresenter {

    public ProfileView view;
    public SplashManager upgradeManager = SplashManager.INSTANCE;

    public HomeEntryPresenter(ProfileView view) {
        this.view = view;
        // The flag defaults to true and is written false at once, so the two events are tracked
        // only while no false value has been stored.
        boolean isFirstIn = PreferenceManager.getInstance().getBoolean("is_first_in", true);
        if (isFirstIn) {
            SogouMTA.trackCustomEvent("sogoutran_crossing_open_count");
            PreferenceManager.getInstance().putBoolean("is_first_in", false);
            SogouMTA.trackCustomEvent("sogoutran_crossing_only_english_close_count");
        }
    }

    public void scheduleCheckPending() {
        BackgroundExecutor.getInstance().execute(() -> {
            // check pending download
            checkPendingDownload();
        });
    }

    private void checkPendingDownload() {
        // All four stored values must be present and the file must exist; if any of them is
        // missing there is nothing to compare, and the method returns without work.
        if (!upgradeManager.getLocalUrl().isEmpty()
            && upgradeManager.getFile().exists()
            && !upgradeManager.getLocalMd5().isEmpty()
            && !upgradeManager.getImgId().isEmpty()) {
            String localMd5 = upgradeManager.getLocalMd5();
            String realMd5 = FileHashUtil.getMd5(upgradeManager.getFile());
            // A matching hash means nothing is done; a mismatch rebuilds the request from the
            // stored record and downloads the image again.
            if (!localMd5.equals(realMd5)) {
                SplashInfo splashInfo = new SplashInfo();
                splashInfo.setCode(0);
                splashInfo.setImgId(upgradeManager.getImgId());
                splashInfo.setMd5(upgradeManager.getLocalMd5());
                splashInfo.setImgUrl(upgradeManager.getLocalUrl());
                upgradeManager.downloadSplash(splashInfo, new SplashLoadCallback() {
                    @Override
                    public void onSuccess(SplashInfo splashInfo) {
                        // Writes back the record of the downloaded image so the next check
                        // compares against it.
                        upgradeManager.setLocalMd5(splashInfo.getMd5());
                        upgradeManager.setLocalImgId(splashInfo.getImgId());
                        upgradeManager.setLocalUrl(splashInfo.getImgUrl());
                    }

                    @Override
                    public void onFail() {

                    }
                });
            }
        }
    }

    public void checkUpgrade() {
        upgradeManager.fetchSplash(new SplashLoadCallback() {
            @Override
            public void onSuccess(SplashInfo splashInfo) {
                // save local md5
                upgradeManager.setLocalMd5(splashInfo.getMd5());
                upgradeManager.setLocalImgId(splashInfo.getImgId());
                upgradeManager.setLocalUrl(splashInfo.getImgUrl());
            }

            @Override
            public void onFail() {
                upgradeManager.clearLocalSplash();
            }
        });
    }

    /**
     * Nothing to start: the entry screen asks for the splash check and the pending download
     * check itself.
     */
    @Override
    public void start() {
    }

    @Override
    public void destroy() {
    }
}
