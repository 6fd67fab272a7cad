package unnamed;

/**
 * The caller's side of the connection to the device's PowerKit service.
 */
public interface PowerKitCallback {
}
