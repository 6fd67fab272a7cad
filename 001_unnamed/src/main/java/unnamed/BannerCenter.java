/*
 * Holds a banner config that Gson fills from the JSON keys "banners" and "language", and gives its
 * banner list to callers without ever returning null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.huawei.android.hicloud.commonlib.db.bean.CommonLanguage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The file manager's banner config ("FMBanners"): its banners and their texts in every language.
 */
public class BannerCenter implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("banners")
    private List<Banner> banners;

    @SerializedName("language")
    private CommonLanguage language;

    public List<Banner> getBanners() {
        // When the field is absent, each call returns a new empty list that is not stored, so
        // adding to it leaves this config unchanged.
        return banners == null ? new ArrayList<Banner>() : banners;
    }

    public List<Banner> getBannerItems() {
        return getBanners();
    }

    public CommonLanguage getLanguage() {
        return language;
    }
}
