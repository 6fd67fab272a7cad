package unnamed;

/**
 * The request for the cloud disk tab's operation banners (the maker's operations-config service).
 * Like ConfigRequest2, it fetches nothing in this build: that service is not reachable, so the
 * tab shows no operation banner.
 */
public class BannerRequest implements Runnable {
    @Override
    public void run() {
        FilesLogger.logInfo("BannerRequest", "disk tab banner: no config service");
    }
}
