package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A range of app versions in a banner or recommendation config; an empty bound is open.
 */
public class AppVersion implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("minVersion")
    private String minVersion;

    @SerializedName("maxVersion")
    private String maxVersion;

    public String getMinVersion() {
        return minVersion;
    }

    public String getMaxVersion() {
        return maxVersion;
    }
}
