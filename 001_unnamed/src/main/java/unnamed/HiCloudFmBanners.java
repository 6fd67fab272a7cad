/*
 * Serializable holder that Gson fills from the JSON keys id, date, version and FMBanners, with
 * toString printing all four fields.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HiCloudFmBanners implements Serializable {
    @SerializedName("id")
    public String id;

    @SerializedName("date")
    public String date;

    @SerializedName("version")
    public long version;

    @SerializedName("FMBanners")
    public BannerCenter fmBanners;

    /**
     * A no-arg constructor for Gson and Serializable use; fields keep their defaults until set.
     */
    public HiCloudFmBanners() {
    }

    public BannerCenter getFmBanners() {
        return fmBanners;
    }

    @Override
    public String toString() {
        return "HiCloudFMBanners{" +
                "id='" + id + '\'' +
                ", date='" + date + '\'' +
                ", version=" + version +
                ", fmBanners=" + fmBanners +
                '}';
    }
}
