/*
 * Empty implementation of every DialogCallback method, so subclasses override only what they need.
 */
package com.evrovan.translator.widgets.dlg;

public class SimpleCallback implements DialogCallback {

    @Override
    public void onNegativeButtonClick() {

    }

    @Override
    public void onPositiveButtonClick(String val) {

    }

    @Override
    public void onDismiss() {

    }
}
