/*
 * Serializable data holder mapped by Gson. The SerializedName keys fix the JSON names, so configId
 * is read and written as "id" regardless of the field name. Only pluginConfig has a getter.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.huawei.android.hicloud.commonlib.db.bean.CommonLanguage;

import java.io.Serializable;

public class LanguageConfig implements Serializable {
    public static final long serialVersionUID = 1;
    @SerializedName("id")
    public String configId;
    @SerializedName("language")
    public CommonLanguage language;
    @SerializedName("date")
    public String date;
    @SerializedName("version")
    public long version;
    @SerializedName("pluginConfig")
    public PluginConfig pluginConfig;

    public PluginConfig getPluginConfig() {
        return this.pluginConfig;
    }
}
