package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The app a "ka" banner promotes: it is shown only when that app is installed, in the version the
 * operator compares against.
 */
public class KaConfig {
    @SerializedName("packageName")
    private String packageName;

    @SerializedName("version")
    private String version;

    @SerializedName("operator")
    private int operator;

    public String getPackageName() {
        return packageName;
    }

    public String getVersion() {
        return version;
    }

    public int getOperator() {
        return operator;
    }
}
