/*
 * Holds one log record and renders it as text. The constructor fills tag, level and module and
 * stamps time, thread and process id. append grows the message body. The header and content
 * builders can be used apart or joined by toString.
 */
package unnamed;

import android.os.Process;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * log entry
 */
public class LogEntry {
    // tag
    public String tag = null;
    // module
    public String module = "HA";
    // level
    public int level = 0;
    // timestamp
    public long timeMillis = 0;
    // main content
    public final StringBuilder content = new StringBuilder();

    public String threadName;
    public int processId;

    public LogEntry(String tag, int level, String module) {
        this.tag = tag;
        this.level = level;
        // A null module keeps the default "HA".
        if (module != null) {
            this.module = module;
        }

        // Context is captured at construction, so the time and thread are those of the creating
        // call, not of later appends.
        captureContext();
    }

    public <T> LogEntry append(T data) {
        this.content.append(data);
        return this;
    }

    /**
     * Can be called again to restamp the entry with the current time, thread and process.
     */
    public final LogEntry captureContext() {
        this.timeMillis = System.currentTimeMillis();
        this.threadName = Thread.currentThread().getName();
        this.processId = Process.myPid();
        return this;
    }

    public final StringBuilder appendHeader(StringBuilder logStrBuilder) {
        // A fresh formatter per call avoids sharing SimpleDateFormat, which is not thread-safe;
        // Locale.ENGLISH keeps digits and format stable across device locales.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
        logStrBuilder.append('[');
        logStrBuilder.append(simpleDateFormat.format(this.timeMillis));
        // append level
        String levelStr = LogLevel.toText(this.level);
        logStrBuilder.append(' ').append(levelStr);
        logStrBuilder.append('/');
        // append tag
        logStrBuilder.append(this.tag);
        // The header reads as [time LEVEL/tag/module pid:thread], with the time in the pattern
        // above.
        logStrBuilder.append('/').append(this.module).append(' ')
                .append(this.processId).append(':').append(this.threadName);
        logStrBuilder.append(']');
        return logStrBuilder;
    }

    public final StringBuilder appendContent(StringBuilder logStrBuilder) {
        // The leading space separates the body from the closing bracket of the header when
        // toString joins them.
        logStrBuilder.append(' ').append(this.content);
        return logStrBuilder;
    }

    public String toHeaderString() {
        StringBuilder out = new StringBuilder();
        appendHeader(out);
        return out.toString();
    }

    public String toContentString() {
        StringBuilder out = new StringBuilder();
        appendContent(out);
        return out.toString();
    }

    /**
     * Convert to string
     *
     * @return the entire string representation of log
     */
    public String toString() {
        StringBuilder logStrBuilder = new StringBuilder();
        appendHeader(logStrBuilder);
        appendContent(logStrBuilder);
        return logStrBuilder.toString();
    }
}
