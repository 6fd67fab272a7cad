/*
 * Forms one link in a chain of ChainNode delegates: println writes the record's message to
 * android.util.Log and then hands the same record to this.next, while init does no logging, only
 * forwards its arguments to this.next and returns this node.
 */
package unnamed;

import android.util.Log;

import java.util.logging.LogRecord;

public final class LogDelegate extends ReplaceableDelegate {
    public static ChainNode create() {
        return new LogDelegate();
    }

    @Override
    public ChainNode init(String logName, String servicePower) {
        ChainNode delegate = this.next;
        if (delegate != null) {
            delegate.init(logName, servicePower);
        }
        return this;
    }

    @Override
    public void println(LogRecord record, int level, String tag) {
        // A null record stops the chain here, so later nodes never see it.
        if (record == null) {
            return;
        }
        printLog(record.getMessage(), level, tag);
        ChainNode delegate = this.next;
        if (delegate != null) {
            delegate.println(record, level, tag);
        }
    }

    // Writes the message with the android.util.Log call matching the priority
    public final void printLog(String msg, int level, String tag) {
        // Returning here does not stop println from forwarding the record to the next node.
        if (msg == null) {
            return;
        }
        switch (level) {
            case Log.DEBUG:
                Log.d(tag, msg);
                break;
            case Log.INFO:
                Log.i(tag, msg);
                break;
            case Log.WARN:
                Log.w(tag, msg);
                break;
            case Log.ERROR:
                Log.e(tag, msg);
                break;
            // Log.VERBOSE, Log.ASSERT and any other level fall back to info.
            default:
                Log.i(tag, msg);
        }
    }
}
