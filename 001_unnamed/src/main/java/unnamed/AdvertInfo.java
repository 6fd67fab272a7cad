/*
 * Gson-mapped banner entry that adds the "advertId" JSON value to the fields inherited from
 * BannerActivityInfo.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * 广告横幅界面信息，继承BannerActivityInfo。额外添加广告id。
 */
public class AdvertInfo extends BannerActivityInfo {

    @SerializedName("advertId")
    public String advertId;

    public String getAdvertId()
    {
        return this.advertId;
    }
}
