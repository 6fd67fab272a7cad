package unnamed;

/**
 * The request for the cloud disk's operation alerts (the maker's operations-config service).
 * That service is not reachable from this build, so the request fetches nothing: the alert
 * banners stay as they are.
 */
public class ConfigRequest2 implements Runnable {
    @Override
    public void run() {
        FilesLogger.logInfo("ConfigRequest2", "operation alert config: no config service");
    }
}
