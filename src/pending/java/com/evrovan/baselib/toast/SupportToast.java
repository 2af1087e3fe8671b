/*
 * Toast whose show and cancel calls go through a ToastHelper, built from this toast and the
 * application, in place of Toast's own.
 */
package com.evrovan.baselib.toast;

import android.app.Application;

import app.lib.base.toast.ToastHelper;

public class SupportToast extends BaseToast {

  private final ToastHelper mToastHelper;

  public SupportToast(Application context) {
    super(context);
    this.mToastHelper = new ToastHelper(this, context);
  }

  @Override
  public void cancel() {
    this.mToastHelper.cancel();
  }

  @Override
  public void show() {
    this.mToastHelper.show();
  }
}
