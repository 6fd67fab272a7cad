package unnamed;

/**
 * Holder type of the utility classes' PermissionProvider fields and parameters.
 */
public class PermissionProvider {
}
