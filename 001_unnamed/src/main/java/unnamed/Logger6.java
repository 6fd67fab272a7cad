package unnamed;

/**
 * 代码日志记录器
 */
public interface Logger6 {
    /**
     * Logs a message at TRACE level.
     *
     * @param msg the message
     */
    void trace(String msg);

    /**
     * Logs a message at TRACE level according to the specified format and
     * argument.
     *
     * @param format the format string
     * @param arg    the argument
     */
    void trace(String format, Object arg);

    /**
     * Logs a message (at TRACE level) according to the specified format and
     * arguments.
     *
     * @param format the format string
     * @param arg1   the first argument
     * @param arg2   the second argument
     */
    void trace(String format, Object arg1, Object arg2);

    /**
     * Logs a message (at TRACE level) according to the specified format and
     * arguments.
     *
     * @param format   the format string
     * @param argArray an array of arguments
     */
    void trace(String format, Object... argArray);

    /**
     * Logs an exception (throwable) at TRACE level with an accompanying message.
     *
     * @param msg the message accompanying the throwable
     * @param t   the exception (throwable) to log
     */
    void trace(String msg, Throwable t);

    //------------------------------------------------------------------
    // DEBUG

    /**
     * Log a message at the DEBUG level.
     *
     * @param msg the message string to be logged
     */
    void debug(String msg);

    /**
     * Logs a message at DEBUG level according to the specified format and
     * arguments.
     *
     * @param format the format string
     * @param arg1   the first argument
     * @param arg2   the second argument
     */
    void debug(String format, Object arg1, Object arg2);

    /**
     * Logs a message at the DEBUG level with an associated throwable.
     *
     * @param msg the message to log
     * @param t   the throwable to be logged
     */
    void debug(String msg, Throwable t);


    /**
     * Is the logger instance enabled for the DEBUG level?
     *
     * @return true if this Logger is enabled for the DEBUG level,
     * false otherwise.
     */
    boolean isDebugEnabled();

    //------------------------------------------------------------------
    // INFO

    /**
     * Logs an info-level message to the log.
     *
     * @param msg the message to log
     */
    void info(String msg);

    /**
     * Logs a message with the associated throwable at the INFO level.
     *
     * @param msg the message to log
     * @param t   the throwable to log
     */
    void info(String msg, Throwable t);

    /**
     * Is the logger instance enabled for the INFO level?
     *
     * @return true if this Logger is enabled for the INFO level,
     * false otherwise.
     */
    boolean isInfoEnabled();

    //------------------------------------------------------------------
    // WARN

    /**
     * Logs a warning message with the specified message.
     *
     * @param msg the message to be logged
     */
    void warn(String msg);

    /**
     * Logs a warning with the associated throwable.
     *
     * @param msg the message to be logged
     * @param t   the throwable to be logged
     */
    void warn(String msg, Throwable t);

    /**
     * Is the logger instance enabled for the WARN level?
     *
     * @return True if this Logger is enabled for the WARN level,
     * false otherwise.
     */
    boolean isWarnEnabled();

    //------------------------------------------------------------------
    // ERROR

    /**
     * Logs a message at the ERROR level.
     *
     * @param msg the error message to be logged
     */
    void error(String msg);

    /**
     * Logs a message at the ERROR level together with the given throwable.
     */
    void error(String msg, Throwable t);

    /**
     * Returns the name this logger was created with.
     */
    String getName();
}
