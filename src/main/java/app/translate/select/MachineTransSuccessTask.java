/*
 * Carries one machine-translation result to the parent's handleBean. That is the same path an
 * online result takes, so it fills the network view and repositions the popup.
 */
package app.translate.select;

import com.evrovan.translator.texttranslate.data.bean.MachineTrans;

public class MachineTransSuccessTask implements Runnable {

    public final MachineTransCallback callback;
    public final MachineTrans trans;

    public MachineTransSuccessTask(MachineTransCallback callback, MachineTrans trans) {
        this.callback = callback;
        this.trans = trans;
    }

    @Override
    public void run() {
        callback.parent.handleBean(trans);
    }
}
