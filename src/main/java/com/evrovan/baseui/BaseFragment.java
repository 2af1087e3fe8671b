/*
 * Base for fragments. It inflates the layout from getLayoutId in a final onCreateView and then
 * hands control to createRootViewDone. It ties the presenter, pending requests and optional
 * EventBus registration to the fragment lifecycle. It tracks real visibility across resume, pause
 * and hide changes, reporting each change through onVisibleChange, and sends page start and end
 * statistics on resume and pause.
 */
package com.evrovan.baseui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util2.EventBusHelper;
import ocr.translate.Logger2;
import app.network.TranslateApi;
import com.evrovan.translator.app.stat.SogouMTA;
import app.ui.BasePresenter;

public abstract class BaseFragment extends Fragment {
  public View mRootView;
  public Activity mActivity;
  public boolean isRealVisible = false;

  public abstract void createRootViewDone(
      LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

  public abstract int getLayoutId();

  public abstract BasePresenter getPresenter();

  public boolean isRegisterEventBus() {
    return false;
  }

  public int getCancelTag() {
    return -1;
  }

  private String getFragmentName() {
    return getClass().getName();
  }

  /**
   * Looks ids up in mRootView; returns null before onCreateView has run, and for id -1.
   */
  public final <T extends View> T findViewById(@IdRes int id) {
    if (mRootView == null || id == -1) {
      return (T) null;
    }

    return mRootView.findViewById(id);
  }

  /**
   * False when there is no host activity, or when the host is destroyed or finishing.
   */
  public boolean isActivityRunning() {
    Activity activity = getActivity();
    if (activity == null) {
      return false;
    }
    if (activity.isDestroyed() || activity.isFinishing()) {
      return false;
    }
    return true;
  }

  @Override
  public void onAttach(Context context) {
    Logger2.debug("testFragment", "onAttach " + getClass().getSimpleName());
    super.onAttach(context);
    // mActivity stays null if the context is not an Activity, and onDetach clears it again after
    // super.
    if (context instanceof Activity) {
      mActivity = (Activity) context;
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    Logger2.debug("testFragment", "onCreate " + getClass().getSimpleName());
    if (savedInstanceState != null) {
      // Drops the entry under that key before super.onCreate reads the bundle; this goes with
      // onSaveInstanceState below, which keeps super's state out of outState.
      savedInstanceState.remove("android:support:fragments");
    }
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public final View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    Logger2.debug("testFragment", "onCreateView " + getClass().getSimpleName());
    // Assigned before createRootViewDone runs, so findViewById already works inside it.
    mRootView = inflater.inflate(getLayoutId(), container, false);
    if (isRegisterEventBus()) {
      // The check matters because the view can be created more than once, while registration is
      // undone only in onDestroy.
      if (!EventBusHelper.isRegistered(this)) {
        EventBusHelper.register(this);
      }
    }
    createRootViewDone(inflater, container, savedInstanceState);
    return mRootView;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    Logger2.debug("testFragment", "onViewCreated " + getClass().getSimpleName());
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onResume() {
    Logger2.debug("testFragment", "onResume " + getClass().getSimpleName());
    super.onResume();
    SogouMTA.onPageStart(getFragmentName());
    isRealVisible = true;
    onVisibleChange(true);
  }

  @Override
  public void onPause() {
    Logger2.debug("testFragment", "onPause " + getClass().getSimpleName());
    super.onPause();
    SogouMTA.onPageEnd(getFragmentName());
    isRealVisible = false;
    onVisibleChange(false);
  }

  @Override
  public void onStop() {
    Logger2.debug("testFragment", "onStop " + getClass().getSimpleName());
    super.onStop();
  }

  @Override
  public void onDestroy() {
    Logger2.debug("testFragment", "onDestroy " + getClass().getSimpleName());
    BasePresenter basePresenter = getPresenter();
    if (basePresenter != null) {
      basePresenter.destroy();
    }
    TranslateApi.cancelRequest(getCancelTag());
    if (isRegisterEventBus()) {
      EventBusHelper.unregister(this);
    }
    super.onDestroy();
  }

  @Override
  public void onDetach() {
    Logger2.debug("testFragment", "onDetach " + getClass().getSimpleName());
    super.onDetach();
    mActivity = null;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Hide and show are reported here as well, because they do not pause or resume the fragment.
    isRealVisible = !hidden;
    onVisibleChange(isRealVisible);
  }

  public void onVisibleChange(boolean isVisible) {}

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(new Bundle());
  }
}
