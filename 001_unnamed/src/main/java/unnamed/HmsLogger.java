package unnamed;

import android.content.Context;

import com.huawei.hms.support.log.KitLog;

import java.util.Locale;

/**
 *
 * Log wrapper class
 *
 */
public class HmsLogger {
    public static final byte[] LOCK = new byte[0];

    public KitLog kitLog;

    public boolean initialized = false;

    public int logLevel = 4;

    public static volatile HmsLogger instance;

    /**
     * kitLog stays null when KitLog is missing. Every print method then does nothing.
     */
    public HmsLogger() {
        if (HiDiskCommonUtil.isClassSupported("com.huawei.hms.support.log.KitLog")) {
            kitLog = new KitLog();
        }
    }

    /**
     * Get instance
     *
     * @return instance of class HmsLogger
     */
    public static HmsLogger getInstance() {
        // Double-checked locking on LOCK. volatile lets other threads see the finished instance.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new HmsLogger();
                }
            }
        }
        return instance;
    }

    /**
     * Initialize log wrapper
     *
     * @param context context
     * @param logLevel log level
     * @param tag log tag
     */
    public void init(Context context, int logLevel, String tag) {
        // The level and initialized flag are set even when kitLog or context is null.
        if (kitLog != null && context != null) {
            kitLog.init(context.getApplicationContext(), logLevel, tag);
        }
        this.logLevel = logLevel;
        initialized = true;
    }

    /**
     * Print debug log
     *
     * @param tag log tag
     * @param message log message
     */
    public void debug(String tag, String message) {
        if (kitLog != null) {
            kitLog.d(tag, message);
        }
    }

    /**
     * Print error log
     *
     * @param tag log tag
     * @param formatString the string format to print
     * @param args the arguments to apply to string format
     */
    public void errorFormat(String tag, String formatString, Object... args) {
        if (kitLog != null) {
            // Formatting is skipped without kitLog. Locale.ENGLISH keeps number formatting the
            // same on every device locale.
            error(tag, String.format(Locale.ENGLISH, formatString, args));
        }
    }

    /**
     * Check if log at the given level is loggable
     *
     * @param level log level
     * @return True or false
     */
    public boolean isLoggable(int level) {
        // False until init runs. With the default level 4, level 3 is false and 5 is true. The
        // print methods do not consult this.
        return initialized && level >= logLevel;
    }

    /**
     * Print error log
     *
     * @param tag log tag
     * @param message log message
     */
    public void error(String tag, String message) {
        if (kitLog != null) {
            kitLog.e(tag, message);
        }
    }

    /**
     * Print info log
     *
     * @param tag log tag
     * @param formatString the string format to print
     * @param args the arguments to apply to string format
     */
    public void infoFormat(String tag, String formatString, Object... args) {
        if (kitLog != null) {
            info(tag, String.format(Locale.ENGLISH, formatString, args));
        }
    }

    /**
     * Print info log
     *
     * @param tag log tag
     * @param message log message
     */
    public void info(String tag, String message) {
        if (kitLog != null) {
            kitLog.i(tag, message);
        }
    }

    /**
     * Print warn log
     *
     * @param tag log tag
     * @param formatString the string format to print
     * @param args the arguments to apply to string format
     */
    public void warnFormat(String tag, String formatString, Object... args) {
        if (kitLog != null) {
            warn(tag, String.format(Locale.ENGLISH, formatString, args));
        }
    }

    /**
     * Print warn log
     *
     * @param tag log tag
     * @param message log message
     */
    public void warn(String tag, String message) {
        if (kitLog != null) {
            kitLog.w(tag, message);
        }
    }
}
