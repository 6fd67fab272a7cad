/*
 * Gson-mapped response holding the bannerConfigs JSON array, exposed through getBannerConfigs.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class BannerResponse {

    @SerializedName("bannerConfigs")
    public BannerSpaceConfig[] mBannerConfigs;

    public BannerSpaceConfig[] getBannerConfigs() {
        return mBannerConfigs;
    }
}
