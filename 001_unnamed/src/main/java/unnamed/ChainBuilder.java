/*
 * Declares a chainable builder: two append forms and merging another builder.
 */
package unnamed;

public interface ChainBuilder {
    ChainBuilder append(String str, String str2);

    ChainBuilder merge(ChainBuilder chainBuilder);

    void append(LogEntry entry, int i, String str);
}
