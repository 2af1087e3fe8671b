/*
 * Base for app activities that layers shared behavior onto the lifecycle callbacks. Each callback
 * forwards the matching event to a private LifecycleRegistry holding the observer from
 * getObserver, and sends statistics and push reporting as the overridable flags allow. The
 * download observer is registered on resume and unregistered on stop. Subclasses tune behavior by
 * overriding the boolean hooks and by supplying a presenter, a cancel tag and destroy listeners,
 * which onDestroy tears down in a fixed order. Each instance is pushed onto ActivityStack in
 * onCreate and removed at the end of onDestroy.
 */
package com.evrovan.baseui;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.evrovan.baseui.widgets.dlg.CommonAlertDialog;
import com.evrovan.plus.SogouPlus;

import app.util2.EventBusHelper;
import app.graphics.util.ListUtils;
import thread.pool.BackgroundExecutor;
import app.flags.AppFlags;
import app.display.ActivityStack;
import app.network.TranslateApi;
import download.DownloadInfo;
import download.DownloadManager;
import app.core.translator.profile2.setting.SettingReporter;
import app.collect.PushHelper;
import com.evrovan.translator.app.stat.SogouMTA;
import app.ui.BasePresenter;
import app.ui.StatusBarUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.LinkedList;

public abstract class BaseActivity extends AppCompatActivity implements LifecycleOwner {
  public String TAG = getClass().getSimpleName();

  /**
   * Static, so one value is shared by all activities; it starts true and the first onStart of any
   * activity sets it false.
   */
  private static boolean isAppBroughtToBackground = true;
  private CommonAlertDialog mDialog;
  /**
   * Set in onDestroy just before super.onDestroy, and read through isDestroyed2 and
   * isFinishOrDestroy.
   */
  private boolean mIsDestroyed = false;
  /**
   * True between onResume and onPause.
   */
  public boolean isResume = false;
  /**
   * Created lazily by addOnDestroyListener, so it stays null if no listener is ever added.
   */
  private LinkedList<OnDestroyListener> mOnDestroyListeners;
  private LifecycleRegistry mLifecycleRegistry;

  /**
   * Reflectively calls dumpCoverageData on the named class to write the file shown, passing the
   * two flags. Any failure, including the class being absent, is ignored. It runs from onStop and
   * onDestroy, and only when AppFlags.logEnabled is set.
   */
  private void generateCoverageReport() {
    try {
      File cFile = new File("/sdcard/coverage.ec");
      Class cleeback = Class.forName("com.vladium.emma.rt.RT");
      Method dumpcoverageDatam =
          cleeback.getMethod(
              "dumpCoverageData", new Class[] {cFile.getClass(), boolean.class, boolean.class});
      dumpcoverageDatam.invoke(null, new Object[] {cFile, Boolean.valueOf(true), Boolean.FALSE});
    } catch (Exception e) {
    }
  }

  /**
   * Registered in onResume and unregistered in onStop, so download state changes reach an activity
   * only inside that window.
   */
  private DownloadManager.DownloadObserver mDownloadObserver =
      new DownloadManager.DownloadObserver() {
        @Override
        public void onDownloadProgressChanged(DownloadInfo info) {}

        @Override
        public void onDownloadStateChanged(final DownloadInfo info) {
          int state = info.state;
          if (state == 5) {
            // The package name is the file name up to its first '.', e.g. "abc.v2.zip" gives
            // "abc".
            String packageName = info.getFileName().substring(0, info.getFileName().indexOf("."));
            SettingReporter.Companion.getInstance().reportPackageSuccess(packageName, info.taskKey);
          } else if (state == 9) {
            // Reports the failure with a fixed message, then offers a retry dialog; the dialog is
            // created once per activity and then reused.
            SettingReporter.Companion.getInstance().reportPackageFailed("认证失败");

            if (mDialog == null) {
              mDialog = CommonAlertDialog.initDialog(BaseActivity.this);
            }
            // A dialog already on screen is left as it is, so repeated failures neither replace
            // its callback nor show it again.
            if (mDialog.isShowing()) {
              return;
            }
            mDialog.setClickCallback(
                new CommonAlertDialog.ClickCallback() {
                  @Override
                  public void onConfirm() {
                    // Confirming restarts the download of the same DownloadInfo.
                    DownloadManager.getInstance().startDownload(info, "1");
                  }

                  @Override
                  public void onCancel() {}
                });
            mDialog.customShow("离线包解析安装失败，请重新下载", "取消", "重新下载");
          }
        }
      };

  public interface OnDestroyListener {
    void onDestroy();
  }

  private String getActName() {
    return getClass().getName();
  }

  /** Activity是否需要沉浸模式 */
  public boolean needImmersive() {
    return true;
  }

  /**
   * 是否需要开启MTA页面统计
   *
   * @return true: 开启MTA页面统计
   */
  public boolean isOpenSogouMTA() {
    return true;
  }

  /**
   * 是否需要注册EventBus
   *
   * @return true: 注册
   */
  public boolean isNeedEventBus() {
    return false;
  }

  /**
   * Listeners run in the order they were added, inside onDestroy, and the list is cleared
   * afterwards.
   */
  public void addOnDestroyListener(OnDestroyListener listener) {
    if (mOnDestroyListeners == null) {
      mOnDestroyListeners = new LinkedList<>();
    }
    mOnDestroyListeners.add(listener);
  }

  public BasePresenter getBasePresenter() {
    return null;
  }

  public LifecycleObserver getObserver() {
    return null;
  }

  public int getCancelTag() {
    return -1;
  }

  /**
   * Called on BackgroundExecutor from onCreate, not on the UI thread, so overrides must not touch
   * views directly.
   */
  public void asynOnCreate() {
    PushHelper.getInstance().onAppStart(BaseActivity.this);
  }

  /** 是否设置背景为NULL 默认可以设置背景为空 */
  public boolean isAllowWindowBackgroundNull() {
    return true;
  }

  /** 返回键点击事件 返回true表示已自行处理 */
  public boolean onBackKeyDown() {
    return false;
  }

  /** 是否需要友盟状态统计 如果无需统计重写返回false */
  public boolean isNeedUMengState() {
    return true;
  }

  /**
   * 是否需要统计activity的运行时长 如果无需统计重写返回false
   *
   * @return true: 开启UMENG页面统计
   */
  public boolean needOpenActivityDurationTrack() {
    return true;
  }

  public void finishWith2RightAnim() {
    finish();
    overridePendingTransition(R.anim.anim_push_none, R.anim.anim_push_out_right);
  }

  public void finishWith2BottomAnim() {
    finish();
    overridePendingTransition(R.anim.anim_push_none, R.anim.anim_push_out_bottom);
  }

  public void startActivityFromRightAnim(Intent intent) {
    startActivity(intent);
    overridePendingTransition(R.anim.anim_push_in_right, R.anim.anim_push_none);
  }

  public void startActivityFromLeftAnim(Intent intent) {
    startActivity(intent);
    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_push_none);
  }

  /** 页面是否正在结束或已销毁 */
  public boolean isFinishOrDestroy() {

    // True once finishing has begun or once onDestroy has set mIsDestroyed.
    return isFinishing() || isDestroyed2();
  }

  public boolean isDestroyed2() {
    return mIsDestroyed;
  }

  /** app是否在后台运行 */
  public final boolean isAppBroughtToBackground() {
    return isAppBroughtToBackground;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (needImmersive()) {
      StatusBarUtils.applyImmersive(this);
    }

    // This registry is fed by hand from each lifecycle callback below. getObserver must return the
    // same instance on every call, so that the removeObserver in onDestroy matches the observer
    // added here.
    mLifecycleRegistry = new LifecycleRegistry(this);
    mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    if (getObserver() != null) {
      mLifecycleRegistry.addObserver(getObserver());
    }

    BackgroundExecutor.getInstance()
        .execute(
            new Runnable() {
              @Override
              public void run() {
                asynOnCreate();
              }
            });
    // Paired with the remove at the end of onDestroy.
    ActivityStack.companion.getInstance().push(this);
  }

  @Override
  public void onResume() {
    isResume = true;
    if (isNeedEventBus()) {
      // The isRegistered check stops a second resume from registering this activity twice.
      if (!EventBusHelper.isRegistered(this)) {
        EventBusHelper.register(this);
      }
    }
    try {
      SogouPlus.onResume(this);
      // isNeedUMengState gates both reports, and each report also needs its own flag.
      if (isNeedUMengState()) {
        if (isOpenSogouMTA()) {
          SogouMTA.onPageStart(getActName());
        }
        if (needOpenActivityDurationTrack()) {
          SogouMTA.onResume(this);
        }
      }
      mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
      DownloadManager.getInstance().registerObserver(mDownloadObserver);
      super.onResume();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // When a subclass handles back by returning true from onBackKeyDown, the event stops here;
      // otherwise it falls through to the checks below.
      if (onBackKeyDown()) {
        return true;
      }
    }
    // Volume keys adjust the music stream with the system volume UI shown. They are consumed by
    // returning true even if the adjustment throws, so super never sees them.
    if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
      try {
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.adjustStreamVolume(
            AudioManager.STREAM_MUSIC,
            AudioManager.ADJUST_RAISE,
            AudioManager.FLAG_SHOW_UI);
      } catch (Exception e) {

      }
      return true;
    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
      try {
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.adjustStreamVolume(
            AudioManager.STREAM_MUSIC,
            AudioManager.ADJUST_LOWER,
            AudioManager.FLAG_SHOW_UI);
      } catch (Exception e) {

      }
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  public void onPause() {
    isResume = false;
    super.onPause();
    SogouPlus.onPause(this);
    if (isNeedUMengState()) {
      // isOpenSogouMTA gates onPageEnd here, as it gates onPageStart in onResume.
      if (isOpenSogouMTA()) {
        SogouMTA.onPageEnd(getActName());
      }
      if (needOpenActivityDurationTrack()) {
        SogouMTA.onPause(this);
      }
    }
    mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
  }

  @Override
  public void onStart() {
    if (isAppBroughtToBackground()) { // app从后台唤醒，进入前台
      isAppBroughtToBackground = false;
    }
    super.onStart();
    mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
  }

  @Override
  public void onStop() {
    super.onStop();
    mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    if (AppFlags.logEnabled) {
      generateCoverageReport();
    }
    // Undoes the registration made in onResume.
    DownloadManager.getInstance().unregisterObserver(mDownloadObserver);
  }

  @Override
  public void onDestroy() {
    // Teardown runs in this order: presenter, pending requests under getCancelTag, destroy
    // listeners, EventBus, the destroyed flag, super, the coverage dump, the ON_DESTROY event, and
    // finally removal from ActivityStack.
    if (getBasePresenter() != null) {
      getBasePresenter().destroy();
    }
    // The default tag is -1; a subclass returns its own tag so that its requests get cancelled
    // here.
    TranslateApi.cancelRequest(getCancelTag());
    if (!ListUtils.isEmpty(mOnDestroyListeners)) {
      for (OnDestroyListener listener : mOnDestroyListeners) {
        listener.onDestroy();
      }
    }
    if (isNeedEventBus()) {
      EventBusHelper.unregister(this);
    }
    if (mOnDestroyListeners != null) {
      mOnDestroyListeners.clear();
    }
    mIsDestroyed = true;
    // Exceptions from super.onDestroy are printed and swallowed, so the remaining steps still run.
    try {
      super.onDestroy();
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (AppFlags.logEnabled) {
      generateCoverageReport();
    }
    mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    if (getObserver() != null) {
      mLifecycleRegistry.removeObserver(getObserver());
    }

    ActivityStack.companion.getInstance().remove(this);
  }

  public void onResult(int userData) {
    // Forwards userData as the request code, with result code 1000 and no data.
    onActivityResult(userData, 1000, null);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // When allowed, the window background is removed once the layout is set, so the layout itself
    // has to paint the whole screen.
    if (isAllowWindowBackgroundNull()) {
      getWindow().setBackgroundDrawable(null);
    }
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    // Super writes into a fresh empty Bundle rather than outState, so the state it saves is not
    // kept in outState.
    super.onSaveInstanceState(new Bundle());
  }
}
