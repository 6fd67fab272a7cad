/*
 * Declares one method that returns a name as a String.
 */
package unnamed;

public interface NameProvider {
    String getName();
}
