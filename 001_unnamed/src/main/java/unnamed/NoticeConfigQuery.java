package unnamed;

import com.google.gson.Gson;
import com.huawei.android.hicloud.commonlib.db.bean.ForcedUpgradeNotifyConfig;

/**
 * Fetches the notice config (the forced-upgrade notifications) from the config service and keeps
 * it through NotifyConfigManager; a failed fetch keeps the config saved before.
 */
public class NoticeConfigQuery {
    public void query() {
        try {
            String answer = ServiceHttpClient.post("basicConfig", "/config/v1/notice", "{\"cmd\":\"queryNoticeConfig\"}");
            ForcedUpgradeNotifyConfig config = new Gson().fromJson(answer, ForcedUpgradeNotifyConfig.class);
            if (config != null) {
                NotifyConfigManager.getInstance().saveConfig(config);
            }
        } catch (Exception e) {
            FilesLogger.e("NoticeConfigQuery", "query notice config failed: " + e.toString());
        }
    }
}
