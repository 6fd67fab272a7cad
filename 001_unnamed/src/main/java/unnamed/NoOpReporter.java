/*
 * Reporting hook whose report method accepts a code and ignores it.
 */
package unnamed;

public class NoOpReporter {
    public static void report(int code) {
    }
}
