// Stand-in for the click callback that the data-binding compiler generates into the app
// (com.evrovan.translator.generated.callback.OnClickListener; the compiler and its runtime are not
// served by any registry): a View.OnClickListener that passes each click, with the id it was built
// with, to its binding.
package com.evrovan.translator.generated.callback;

import android.view.View;

public final class OnClickListener implements View.OnClickListener {

    final ClickCallback mListener;
    final int mSourceId;

    public OnClickListener(ClickCallback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener.onClick(mSourceId, callbackArg_0);
    }

    public interface ClickCallback {
        void onClick(int sourceId, View callbackArg_0);
    }
}
