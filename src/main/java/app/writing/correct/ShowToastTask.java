/*
 * Runnable that cancels HTTP requests tagged 30 and then shows the correction-timeout toast
 * through the application instance, so it needs no Activity.
 */
package app.writing.correct;

import com.evrovan.translator.R;
import app.net.client.HttpClient2;

import com.evrovan.baselib.STToastUtils;
import com.evrovan.translator.app.SogouApplication;

public final class ShowToastTask implements Runnable {
    public static final ShowToastTask INSTANCE = new ShowToastTask();

    @Override
    public final void run() {
        HttpClient2.getInstance().cancelByTag(30);
        STToastUtils.showToast(SogouApplication.Companion.getInstance(), R.string.p11_correct_timeout);
    }
}
