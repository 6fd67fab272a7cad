/*
 * Gson target that wraps the bannerConfigs JSON array; the getter returns that array uncopied, or
 * null if the key was absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class BannerConfigList {

    @SerializedName("bannerConfigs")
    private BannerPositionConfig[] bannerConfigs;

    public BannerPositionConfig[] getBannerConfigs() {
        return bannerConfigs;
    }
}
