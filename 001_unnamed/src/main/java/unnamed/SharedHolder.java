package unnamed;

/**
 * Holder type of the utility classes' SharedHolder fields and parameters.
 */
public class SharedHolder {
}
