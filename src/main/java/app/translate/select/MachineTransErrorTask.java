/*
 * Posted when machine translation fails; running it makes the parent show its error view through
 * handleError.
 */
package app.translate.select;

public class MachineTransErrorTask implements Runnable {

    public final MachineTransCallback callback;

    public MachineTransErrorTask(MachineTransCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.parent.handleError();
    }
}
