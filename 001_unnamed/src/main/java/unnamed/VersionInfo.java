/*
 * A Gson-mapped version record holding an id, a date, a version and an fmPositionMgr banner
 * response; toString serializes the whole object back to JSON with a new Gson each call.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class VersionInfo {
    @SerializedName("id")
    public String id;
    @SerializedName("date")
    public String date;
    @SerializedName("version")
    public String version;
    @SerializedName("fmPositionMgr")
    public BannerResponse fmPositionMgr;

    public BannerResponse getFmPositionMgr() {
        return this.fmPositionMgr;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
