package unnamed;

import com.google.gson.annotations.SerializedName;
import com.huawei.android.hicloud.commonlib.db.bean.CommonLanguage;

import java.util.List;

/**
 * The brand banners of the downloaded config and the language file their texts come from.
 */
public class BrandMarketList {
    @SerializedName("banners")
    private List<BannerActivityInfo> bannerList;

    @SerializedName("language")
    private CommonLanguage language;

    public List<BannerActivityInfo> getBannerList() {
        return bannerList;
    }

    public CommonLanguage getLanguage() {
        return language;
    }
}
