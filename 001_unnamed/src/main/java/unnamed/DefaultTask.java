/*
 * Declares a WrappedException subtype that adds no members of its own.
 */
package unnamed;

public class DefaultTask extends WrappedException {

}
