package unnamed;

import android.content.Context;

/**
 * Fetches the file manager's operation-banner config ("HiCloudFMBanners") from the maker's
 * operations-config service. Like ConfigRequest2, it fetches nothing in this build: that service
 * is not reachable, so no newer version is ever found (0), no download succeeds, and the banners
 * come from the local config only.
 */
public class BannerConfigDownloader {
    public final String country;

    public BannerConfigDownloader(Context context) {
        this(context, null);
    }

    public BannerConfigDownloader(Context context, String country) {
        this.country = country;
    }

    public long queryLatestVersion() throws CloudException {
        return 0L;
    }

    public boolean downloadLatestConfig() throws CloudException {
        FilesLogger.i("BannerConfigDownloader", "banner config: no config service");
        return false;
    }

    /** Nothing to retry against: the service is not reachable. */
    public boolean isRetryable(CloudException e) {
        return false;
    }
}
