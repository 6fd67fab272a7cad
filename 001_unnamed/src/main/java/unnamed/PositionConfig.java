/*
 * Gson maps a JSON config with id, date, version and fmPositionMgr keys onto this holder. Only the
 * fmPositionMgr list is exposed, and toString serializes the whole object back to JSON.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class PositionConfig {
    @SerializedName("id")
    private String entryId;
    @SerializedName("date")
    private String releaseDate;
    @SerializedName("version")
    private String versionName;
    @SerializedName("fmPositionMgr")
    private BannerConfigList positionManager;

    public BannerConfigList getPositionManager() {
        return positionManager;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
