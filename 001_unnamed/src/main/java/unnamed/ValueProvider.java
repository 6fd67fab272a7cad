/*
 * Declares a contract pairing a presence check with a string value getter.
 */
package unnamed;

public interface ValueProvider {
    boolean hasValue();

    String getValue();
}
