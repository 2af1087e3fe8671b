/*
 * Empty DialogCallback, so callers can override only the callbacks they care about.
 */
package com.evrovan.translator.base.view.dlg;

public class SimpleCallback implements DialogCallback {
    @Override
    public void onPositiveButtonClick(String content) {

    }

    @Override
    public void onNegativeButtonClick() {

    }

    @Override
    public void onDismiss() {

    }
}
