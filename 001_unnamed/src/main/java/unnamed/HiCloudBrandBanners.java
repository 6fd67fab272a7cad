/*
 * Gson-mapped model of a brand banner payload; the SerializedName keys fix the JSON field names,
 * and toString serializes the object back to JSON.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class HiCloudBrandBanners {

    @SerializedName("date")
    public String date;

    @SerializedName("id")
    public String id;

    @SerializedName("version")
    public String version;

    @SerializedName("brandMarkets")
    public BrandMarketList brandMarkets;

    public BrandMarketList getBrandMarkets() {
        return brandMarkets;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
    
}
