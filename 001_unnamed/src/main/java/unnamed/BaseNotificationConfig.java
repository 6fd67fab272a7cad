/*
 * Base for forced-upgrade notification config sources: a subclass supplies buildFullConfig, and
 * extractConfig passes a non-null result to the shared NotifyConfigManager for saving.
 * loadConfigFromFile is a helper for subclasses. It opens a file under the app's files directory,
 * reads it to a string through readStream and parses it with Gson into a
 * ForcedUpgradeNotifyConfig.
 */
package unnamed;

import com.google.gson.Gson;
import com.huawei.android.hicloud.commonlib.db.bean.ForcedUpgradeNotifyConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public abstract class BaseNotificationConfig {

    public ForcedUpgradeNotifyConfig config = null;

    /**
     * 构建完整配置对象，子类必须实现
     *
     * @return 完整配置
     */
    public abstract ForcedUpgradeNotifyConfig buildFullConfig();

    /**
     * 抽取配置并保存
     */
    public void extractConfig() {
        ForcedUpgradeNotifyConfig fullConfig = buildFullConfig();
        // A null build is logged and saveConfig is not called.
        if (fullConfig == null) {
            FilesLogger.error("BaseNotificationConfig", "extractConfig failed, fullConfig is null");
            return;
        }
        NotifyConfigManager.getInstance().saveConfig(fullConfig);
    }

    /**
     * 从文件中读取配置
     *
     * @param fileName 文件名
     * @return 配置内容
     */
    public ForcedUpgradeNotifyConfig loadConfigFromFile(String fileName) {
        FilesLogger.info("BaseNotificationConfig", "getConfigFromFile");
        ForcedUpgradeNotifyConfig config = null;
        File dest = new File(AppContext2.getContext().getFilesDir() + File.separator + fileName);
        try (InputStream inputStream = new FileInputStream(dest)) {
            String jsonString = readStream(inputStream);
            config = new Gson().fromJson(jsonString, ForcedUpgradeNotifyConfig.class);
        } catch (Exception e) {
            FilesLogger.error("BaseNotificationConfig", "cloud config file not exitst, msg:" + e.getMessage());
        }
        return config;
    }

    /**
     * 从流中读取字符串
     *
     * @param inputStream 流
     * @return 字符串
     */
    public String readStream(InputStream inputStream) {
        return NetworkUtil.readToString(inputStream);
    }
}
