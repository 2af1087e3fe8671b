package com.evrovan.plus.util;

/**
 * Work for the plus reporting threads.
 */
public final class ThreadRunner {

    private ThreadRunner() {
    }

    /** A Runnable whose work is main(); an exception ends that run only. */
    public abstract static class Runner implements Runnable {

        public abstract void main();

        @Override
        public final void run() {
            try {
                main();
            } catch (Exception e) {
                LogUtils.e("ThreadRunner", "runner failed", e);
            }
        }
    }
}
