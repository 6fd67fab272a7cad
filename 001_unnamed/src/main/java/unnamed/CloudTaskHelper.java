package unnamed;

/**
 * Held by CloudOperateUtil for the cloud tasks of its operations; it has nothing of its own to do
 * yet: the operations go through CloudDiskService2.
 */
public class CloudTaskHelper {
}
