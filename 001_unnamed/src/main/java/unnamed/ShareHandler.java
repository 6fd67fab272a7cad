package unnamed;

/**
 * Holder type of the utility classes' ShareHandler fields and parameters.
 */
public class ShareHandler {
}
