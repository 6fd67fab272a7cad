package unnamed;

/**
 * Holder type of the utility classes' RemoteDeviceType fields and parameters.
 */
public class RemoteDeviceType {
}
