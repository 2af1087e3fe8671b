/*
 * Process-wide entry point that logs through one AsyncLogger writing to a FileLogWriter, both
 * created on the first getInstance call.
 */
package app.log2;

public class LogManager implements Logger {
    public static LogManager instance;
    public AsyncLogger logger;
    public LogManager() {
        FileLogWriter writer = new FileLogWriter();
        logger = new AsyncLogger(writer);
    }

    public static synchronized LogManager getInstance() {
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }

    /**
     * Does nothing here; the AsyncLogger is closed by its own shutdown hook.
     */
    @Override
    public void close() {
    }

    @Override
    public void log(String msg) {
        logger.log(msg);
    }
}
