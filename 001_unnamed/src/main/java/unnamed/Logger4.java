/*
 * Logging contract with four severity levels, each taking a module tag and a message.
 */
package unnamed;

public interface Logger4 {
    void debug(String module, String msg);
    void error(String module, String msg);
    void info(String module, String msg);
    void warn(String module, String msg);
}
