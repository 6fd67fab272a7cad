package unnamed;

/**
 * Holder type of the utility classes' ServiceHolder fields and parameters.
 */
public class ServiceHolder {
}
