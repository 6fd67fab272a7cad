package unnamed;

import android.content.Context;

/**
 * log类
 */
public abstract class LogFacade {
    /**
     * logger
     */
    public static LogWriter logger;

    /**
     * log输出
     *
     * @param domain  domain
     * @param message 信息
     */
    public static void debug(String domain, String message) {
        // The field is read once into a local so the null check and the call use the same writer.
        // Every method here works this way and is a no-op until init sets a logger.
        LogWriter writer = logger;
        if (writer != null) {
            writer.debug(domain, message);
        }
    }

    /**
     * log输出
     *
     * @param domain  domain
     * @param message 信息
     */
    public static void info(String domain, String message) {
        LogWriter writer = logger;
        if (writer != null) {
            writer.info(domain, message);
        }
    }

    /**
     * log输出
     *
     * @param domain  domain
     * @param message 信息
     * @param values  数据
     */
    public static void infoFormat(String domain, String message, Object... values) {
        LogWriter writer = logger;
        if (writer != null) {
            writer.infoFormat(domain, message, values);
        }
    }

    /**
     * log输出
     *
     * @param domain  domain
     * @param message 信息
     */
    public static void warn(String domain, String message) {
        LogWriter writer = logger;
        if (writer != null) {
            writer.warn(domain, message);
        }
    }

    /**
     * log输出
     *
     * @param domain  domain
     * @param message 信息
     * @param values  数据
     */
    public static void warnFormat(String domain, String message, Object... values) {
        LogWriter writer = logger;
        if (writer != null) {
            writer.warnFormat(domain, message, values);
        }
    }


    /**
     * 初始化
     *
     * @param context  context
     * @param logConfig 配置信息
     */
    public static void init(Context context, LogConfig logConfig) {
        // A null config keeps whatever logger is already set, including none.
        if (logConfig == null) {
            return;
        }
        // File logging builds a writer with the configured log path; otherwise the writer is built
        // from the context alone.
        if (logConfig.isFileLogEnabled()) {
            logger = new com.huawei.openplatform.abl.log.l(context).l(logConfig.getLogPath());
        } else {
            logger = new com.huawei.openplatform.abl.log.c(context);
        }
        // Each successful init replaces the previous logger, and the new writer gets the config
        // here.
        logger.configure(logConfig);
    }

    /**
     * log输出
     *
     * @param level   等级
     * @param domain  domain
     * @param message 信息
     * @param exp     异常
     */
    public static void log(int level, String domain, String message, Throwable exp) {
        LogWriter writer = logger;
        if (writer != null) {
            writer.log(level, domain, message, exp);
        }
    }

    /**
     * throwable
     *
     * @param level level
     * @param exp   exp
     */
    public static void logThrowable(int level, Throwable exp) {
        LogWriter writer = logger;
        if (writer != null) {
            writer.logThrowable(level, exp);
        }
    }

    /**
     * 报错
     *
     * @param domain  domain
     * @param message 信息
     */
    public static void error(String domain, String message) {
        LogWriter writer = logger;
        if (writer != null) {
            writer.error(domain, message);
        }
    }

    /**
     * 报错
     *
     * @param domain  domain
     * @param message 信息
     * @param values  数据
     */
    public static void errorFormat(String domain, String message, Object... values) {
        LogWriter writer = logger;
        if (writer != null) {
            writer.errorFormat(domain, message, values);
        }
    }
}
