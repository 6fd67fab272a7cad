package unnamed;

import android.text.TextUtils;

import java.io.File;

/**
 * Whether a cloud file has a local cached copy that can be opened instead of the online view.
 */
public final class CloudCacheManager {
    private static final CloudCacheManager INSTANCE = new CloudCacheManager();

    private CloudCacheManager() {
    }

    public static CloudCacheManager getInstance() {
        return INSTANCE;
    }

    public boolean hasCache(CloudFileInfo fileModel) {
        if (fileModel == null || TextUtils.isEmpty(fileModel.getCachePath())) {
            return false;
        }
        File cache = new File(fileModel.getCachePath());
        return cache.isFile() && cache.length() > 0;
    }
}
