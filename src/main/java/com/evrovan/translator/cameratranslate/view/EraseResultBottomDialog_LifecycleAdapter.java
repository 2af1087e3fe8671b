/*
 * Forwards lifecycle events from an owner to the EraseResultBottomDialog so the dialog is
 * dismissed when the owner reaches ON_DESTROY; every other event, and the ON_ANY pass, does
 * nothing.
 */
package com.evrovan.translator.cameratranslate.view;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Adapter for com.evrovan.translator.cameratranslate.view.EraseResultBottomDialog.
 */
public class EraseResultBottomDialog_LifecycleAdapter implements GeneratedAdapter {
  public final EraseResultBottomDialog dialog;

  public EraseResultBottomDialog_LifecycleAdapter(EraseResultBottomDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
      boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      // When a logger is given, it approves onDestroyDismiss only once per dispatch, so the
      // dismissal is not repeated.
      if (!hasLogger || logger.approveCall("onDestroyDismiss", 1)) {
        dialog.onDestroyDismiss();
      }
    }
  }
}
