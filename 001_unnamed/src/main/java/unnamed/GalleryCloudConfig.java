/*
 * Holds process-wide static flags, a cached tag string, and a gallery cloud content-provider URI.
 */
package unnamed;

import android.net.Uri;

public class GalleryCloudConfig {
    public static boolean enabled = true;
    public static boolean debugMode;
    public static String cachedTag;

    public interface CloudUris {
        Uri galleryCloudUri = Uri.parse("content://com.huawei.gallery.provider.GalleryProviderForCloud");
    }
}
