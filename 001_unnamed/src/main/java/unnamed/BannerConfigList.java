package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills this from the JSON "bannerConfigs" array, and it stays null when the key is absent.
 */
public class BannerConfigList {

    @SerializedName("bannerConfigs")
    private BannerConfig3[] bannerConfigs;

    public BannerConfig3[] getBannerConfigs() {
        return bannerConfigs;
    }
}
