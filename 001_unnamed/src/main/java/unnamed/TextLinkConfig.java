/*
 * Config store entry for one fixed key. It names the JSON data file and a temp file in the app's
 * files directory, and builds the changes and config URLs from the server base URL.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class TextLinkConfig extends ConfigStore2 {
    public static final String CONFIG_KEY = "HiCloudTextLink";

    public static final String DATA_FILE = "HiCloudTextLink.json";
    public static final String TEMP_FILE = "HiCloudTextLink.json.tmp";

    public TextLinkConfig(String name) {
        super(name);
    }

    @Override
    public int getConfigType() {
        // Constant type value passed to the base store.
        return 1;
    }

    @Override
    public String getFileName() {
        return DATA_FILE;
    }

    @Override
    public String getDataFilePath(Context context) {
        // The context argument is not used; the path comes from AppContext2's context instead.
        return AppContext2.getContext().getFilesDir() + File.separator + DATA_FILE;
    }

    @Override
    public String getTempFilePath(Context context) {
        return AppContext2.getContext().getFilesDir() + File.separator + TEMP_FILE;
    }

    @Override
    public void onConfigUpdated() {
        // do nothing intentionally for TextLink Config
    }

    @Override
    public String getChangesUrl() throws CloudException {
        // The key is sent as a query parameter here, while getConfigUrl puts it in the path.
        return CloudServerUrls.getInstance().getServerUrl()
                + "/configserver/v1/hicloud/configs/changes?key=" + CONFIG_KEY;
    }

    @Override
    public String getConfigUrl() throws CloudException {
        return CloudServerUrls.getInstance().getServerUrl() + "/configserver/v1/hicloud/configs/"
                + CONFIG_KEY;
    }

    /**
     * Both lookups delegate to the base store with the fixed key.
     */
    public long getVersion() throws CloudException {
        return queryVersion(CONFIG_KEY);
    }

    public boolean isDownloaded() throws CloudException {
        return checkDownloaded(CONFIG_KEY);
    }

}
