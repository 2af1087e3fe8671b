package com.evrovan.xpopup.core;

import android.content.Context;

/**
 * A popup whose content sits in the middle of the screen at its own size.
 */
public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }
}
