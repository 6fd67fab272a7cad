/*
 * Subclass of WrapperBase that declares nothing of its own.
 */
package unnamed;

public class FallbackWrapper extends WrapperBase {
}
