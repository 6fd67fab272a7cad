/*
 * Gson-mapped, serializable holder for a banner payload. The JSON keys date, FMBanners, id and
 * version fill the fields, and only the BannerCenter has a getter.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HiCloudBanners implements Serializable {
    @SerializedName("date")
    private String date;
    @SerializedName("FMBanners")
    private BannerCenter fmBanners;
    @SerializedName("id")
    private String id;
    @SerializedName("version")
    private long version;

    public BannerCenter getFmBanners() {
        return this.fmBanners;
    }

    @Override
    public String toString() {
        return "HiCloudFMBanners{id='" + this.id + '\'' + ", date='" + this.date + '\'' + ", version=" + this.version + ", fmBanners=" + this.fmBanners + '}';
    }
}
