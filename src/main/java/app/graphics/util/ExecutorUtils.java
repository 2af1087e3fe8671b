/*
 * Stops an executor through shutdownNow, interrupting running tasks and dropping queued ones.
 */
package app.graphics.util;

import java.util.concurrent.ExecutorService;

public class ExecutorUtils {
    public static void shutdown(ExecutorService service) {
        service.shutdownNow();
    }
}
