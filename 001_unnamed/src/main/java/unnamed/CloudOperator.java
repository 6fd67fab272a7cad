package unnamed;

/**
 * The type of the front that sends the cloud drive's requests (CloudDriveRequests); callers reach
 * that front through its getInstance() and name no member through this type.
 */
public interface CloudOperator {
}
