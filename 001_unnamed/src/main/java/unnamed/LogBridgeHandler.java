/*
 * Forwards each java.util.logging record to the shared LogSink with its logger name, a level
 * mapped by LogLevelMapper, the unformatted message and any throwable; flush and close do nothing.
 */
package unnamed;

import java.util.logging.Handler;
import java.util.logging.LogRecord;

public final class LogBridgeHandler extends Handler {
    public static final LogBridgeHandler instance = new LogBridgeHandler();

    @Override // java.util.logging.Handler
    public void publish(LogRecord record) {
        LogSink logSink = LogSink.instance;
        String loggerName = record.getLoggerName();
        int m = LogLevelMapper.map(record);
        String message = record.getMessage();
        logSink.log(loggerName, m, message, record.getThrown());
    }

    @Override // java.util.logging.Handler
    public void flush() {
    }

    @Override // java.util.logging.Handler
    public void close() {
    }
}
