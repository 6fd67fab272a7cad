/*
 * Describes one remote JSON configuration to the ConfigStore2 base: where its file and its
 * temporary download copy live in app-private storage, which endpoints report changes and return
 * the content, and which identifier goes with requests. getConfigVersion and hasUpdate query the
 * base with the same key used in both URLs.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class AppRecommendConfig extends ConfigStore2 {

    public AppRecommendConfig(String cn) {
        super(cn);
    }

    @Override
    public int getFormatType() {
        return 0;
    }

    @Override
    public String getLocalPath(Context context) {
        // The temporary path is this same file name with a .tmp suffix, in the same directory.
        return context.getFilesDir() + "/HiCloudFMAppRecommend.json";
    }

    @Override
    public String getConfigFileName() {
        return "HiCloudFMAppRecommend.json";
    }

    @Override
    public String getTempPath(Context context) {
        return context.getFilesDir() + "/HiCloudFMAppRecommend.json.tmp";
    }

    @Override
    public String getChangeUrl() throws CloudException {
        return CloudServerUrls.getInstance().getServerUrl() + "/configserver/v1/hicloud/configs/changes?key=HiCloudFMAppRecommend";
    }

    @Override
    public String getConfigUrl() throws CloudException {
        return CloudServerUrls.getInstance().getServerUrl() + "/configserver/v1/hicloud/configs/HiCloudFMAppRecommend";
    }

    @Override
    public String getIdentifier() {
        // Uses the signed-in account ID, or the device identifier when the account ID is null or
        // empty.
        String accountID = AccountManager2.getInstance().getAccountId();
        if (TextUtils.isEmpty(accountID)) {
            accountID = NetworkUtil.getDeviceIdentifier(AppContext2.getContext());
        }
        return accountID;
    }

    @Override
    public void clearConfigCache() {
        // Delegates to the shared task scheduler's cache clear.
        TaskScheduler2.getInstance().clearCache();
    }

    public long getConfigVersion() throws CloudException {
        return getVersion("HiCloudFMAppRecommend");
    }

    public boolean hasUpdate() throws CloudException {
        return hasNewVersion("HiCloudFMAppRecommend");
    }

    public AppRecommendConfig(String cn, String extra) {
        super(cn);
    }
}
