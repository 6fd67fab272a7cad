/*
 * Holds one plugin's metadata as Gson deserializes it, with each SerializedName giving the JSON
 * key the field maps to. It implements Serializable so a whole record can be passed or stored at
 * once.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PluginInfo implements Serializable {
    @SerializedName("versionCode")
    public String versionCode;
    @SerializedName("versionName")
    public String versionName;
    @SerializedName("kitName")
    public String kitName;
    @SerializedName("pluginName")
    public String pluginName;
    @SerializedName("hostversion")
    public String hostVersion;
    @SerializedName("pluginIconUrl")
    public String pluginIconUrl;
    @SerializedName("iconHash")
    public String iconHash;
    @SerializedName("pluginApkUrl")
    public String pluginApkUrl;
    @SerializedName("status")
    public int status;
    /**
     * The JSON key "isShown" maps to an int rather than a boolean.
     */
    @SerializedName("isShown")
    public int shown;
    @SerializedName("apkHash")
    public String apkHash;
    @SerializedName("type")
    public String type;
    /**
     * The JSON key must stay spelled exactly as written to match the incoming data, even though
     * the field name differs.
     */
    @SerializedName("slienceUpdate")
    public String silentUpdate;
    @SerializedName("forceUpdateVersion")
    public List<String> forceUpdateVersions;
    @SerializedName("updateNotes")
    public String updateNotes;
    @SerializedName("packageId")
    public String packageId;
    @SerializedName("supportFileSuffix")
    public List<String> supportFileSuffixes;
    /**
     * Kept at 1 so serialized instances stay compatible while the field set is unchanged.
     */
    public static final long serialVersionUID = 1L;

    public String getApkHash() {
        return this.apkHash;
    }

    public String getKitName() {
        return this.kitName;
    }

    public String getPluginApkUrl() {
        return this.pluginApkUrl;
    }

    public String getVersionCode() {
        return this.versionCode;
    }
}
