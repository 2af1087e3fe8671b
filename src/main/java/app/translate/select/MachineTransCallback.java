/*
 * Receives the machine-translation result that NetTranslateCallback.requestFallback starts. It
 * posts success or failure to BackgroundExecutor as task objects, and those tasks call back into
 * the parent's handlers.
 */
package app.translate.select;

import com.evrovan.translator.texttranslate.data.bean.MachineTrans;

import app.translate.offline.MachineTranslator;
import thread.pool.BackgroundExecutor;

public class MachineTransCallback implements MachineTranslator.TranslateCallback {

    public final NetTranslateCallback parent;

    public MachineTransCallback(NetTranslateCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(MachineTrans machineTrans) {
        // A result is dropped when the parent's window is null or no longer showing; the parent
        // checks the window again when the task runs.
        if (parent.window == null || !parent.window.isShowing()) {
            return;
        }

        BackgroundExecutor.post(new MachineTransSuccessTask(this, machineTrans));
    }

    @Override
    public void onError() {
        if (parent.window == null || !parent.window.isShowing()) {
            return;
        }

        BackgroundExecutor.post(new MachineTransErrorTask(this));
    }
}
