/*
 * Declares an empty WrappedException subclass that adds no fields or behaviour.
 */
package unnamed;

public class CloudBaseEntry extends WrappedException {
}
