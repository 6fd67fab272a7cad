/*
 * Finds the forced-upgrade notification that applies to a given upgrade action and type.
 * getUpgradeNotification asks getUpgradeNotifications for the configured list. That list comes
 * from getConfig, which prefers the cloud store and falls back to the local one. Each entry is
 * then tested with matchesUpgrade, and the first entry that passes is returned. matchesUpgrade
 * needs the action to match, the type to match (or be -1), and checkVersionRange to accept a fixed
 * version string. checkVersionRange parses the entry's lowest and highest bounds and hands the
 * comparison to one of three handlers, depending on which bounds are present.
 */
package unnamed;

import com.huawei.android.hicloud.commonlib.db.bean.ForcedUpgradeNotifications;
import com.huawei.android.hicloud.commonlib.db.bean.ForcedUpgradeNotifyConfig;
import com.huawei.android.hicloud.commonlib.db.bean.UpgradeVersionConfig;

public class ForcedUpgradeManager {
    /**
     * Each manager builds its own pair of stores; nothing is shared between instances here.
     */
    public CloudConfigStore cloudConfig = new CloudConfigStore();
    public LocalConfigStore localConfig = new LocalConfigStore();

    public boolean matchesUpgrade(
        ForcedUpgradeNotifications item, int forcedUpgrade, int originalUpgradeType) {
        FilesLogger.i("ForcedUpgradeNotificationManager",
            "forcedUpgrade: " + forcedUpgrade + " basicUpgradeType: " + originalUpgradeType);

        UpgradeVersionConfig versionConfig = item.getUpgradeVersionConfig();
        // The version tested against each entry's range is this constant, not a value read from
        // the item.
        String version = "150000300";
        int action = item.getUpgradeAction();
        int type = item.getUpgradeType();

        // A type of -1 matches any originalUpgradeType. For example, with action 1, type -1 and
        // forcedUpgrade 1, a call with originalUpgradeType 2 matches if the version is in range.
        // If the entry's type were 3 instead, the same call would fail.
        return (type == -1) ? (action == forcedUpgrade && checkVersionRange(versionConfig, version))
            : (action == forcedUpgrade && type == originalUpgradeType && checkVersionRange(versionConfig, version));
    }

    public final boolean checkVersionRange(UpgradeVersionConfig config, String cloudConfigVersion) {
        String lowClouldConfigVersion = config.getLowestVersion();
        String highCloudConfigVersion = config.getHighestVersion();
        FilesLogger.i("ForcedUpgradeNotificationManager",
            "upgradeLowestVersion: " + lowClouldConfigVersion +
            "; upgradeHighestVersion: " + highCloudConfigVersion);

        // One bound is enough to filter on; only when both are absent does the entry never match.
        if (lowClouldConfigVersion == null && highCloudConfigVersion == null) {
            FilesLogger.e("ForcedUpgradeNotificationManager", "lowestVersion and highestVersion are null");
            return false;
        }

        long updatedVersion = NumberParser.parseLong(cloudConfigVersion);
        // A parsed current version of zero or less rejects the entry before any bound is looked
        // at.
        if (updatedVersion <= 0) {
            FilesLogger.e("ForcedUpgradeNotificationManager", "currentVersion error");
            return false;
        }

        // Both bounds are parsed, but a bound that is null here has its result ignored by the
        // branch taken below.
        long lowestVersion = NumberParser.parseLong(lowClouldConfigVersion);
        long highestVersion = NumberParser.parseLong(highCloudConfigVersion);

        // Example: lowest null, highest "200", version 150 leads to handleHighestVersion(150,
        // 200), which returns true.
        if (lowClouldConfigVersion == null) {
            return handleHighestVersion(updatedVersion, highestVersion);
        } else if (highCloudConfigVersion == null) {
            return handleLowestVersion(updatedVersion, lowestVersion);
        } else {
            return handleUpgradeVersion(updatedVersion, lowestVersion, highestVersion);
        }
    }

    public ForcedUpgradeNotifyConfig getForcedUpgradeNotifyConfig() {
        FilesLogger.i("ForcedUpgradeNotificationManager", "getForcedUpgradeNoticeConfig");
        return getConfig();
    }

    public ForcedUpgradeNotifyConfig getConfig() {
        FilesLogger.i("ForcedUpgradeNotificationManager", "getConfigFromFile");

        // The local store is read only when hasConfig is false, not when a cloud load returns
        // null.
        if (cloudConfig.hasConfig()) {
            return cloudConfig.loadConfig();
        }

        FilesLogger.i("ForcedUpgradeNotificationManager", "cloud config not exist");
        return localConfig.loadConfig();
    }

    public ForcedUpgradeNotifications[] getUpgradeNotifications() {
        FilesLogger.i("ForcedUpgradeNotificationManager", "getUpgradeNotifications");

        ForcedUpgradeNotifyConfig config = getForcedUpgradeNotifyConfig();
        if (config == null) {
            // Config loading failed, so the missing-config handler runs before null is returned.
            EncryptManager.getInstance().handleConfigMissing();
            FilesLogger.i("ForcedUpgradeNotificationManager", "getUpgradeNotifications failed");
            return null;
        }

        FilesLogger.i("ForcedUpgradeNotificationManager", "getUpgradeNotifyConfig success");
        return config.getNotification();
    }

    public ForcedUpgradeNotifications getUpgradeNotification(
        int forcedUpgrade, int originalUpgradeType) {
        FilesLogger.i("ForcedUpgradeNotificationManager", "getUpgradeNotification");

        ForcedUpgradeNotifications[] notifications = getUpgradeNotifications();
        if (notifications == null) {
            // A null list also reaches this handler, so a missing config triggers it here as well
            // as in getUpgradeNotifications.
            EncryptManager.getInstance().handleConfigMissing();
            FilesLogger.e("ForcedUpgradeNotificationManager", "getUpgradeNotificaitions fail");
            return null;
        }

        FilesLogger.i("ForcedUpgradeNotificationManager", "getNotifications success");

        // Array order decides precedence: the first match wins, and an empty array gives null.
        for (int i = 0; i < notifications.length; i++) {
            if (matchesUpgrade(notifications[i], forcedUpgrade, originalUpgradeType)) {
                FilesLogger.i("ForcedUpgradeNotificationManager", "getUpgradeNotification success");
                return notifications[i];
            }
        }

        return null;
    }

    public final boolean handleHighestVersion(long updatedVersion, long highestVersion) {
        FilesLogger.i("ForcedUpgradeNotificationManager", "handleHighestVersion");

        // The upper bound is inclusive: a version equal to highestVersion passes.
        if (updatedVersion > highestVersion) {
            FilesLogger.e("ForcedUpgradeNotificationManager", "highestVersion is lower than currentVersion");
            return false;
        }

        return true;
    }

    public final boolean handleLowestVersion(long updatedVersion, long lowestVerrsion) {
        FilesLogger.i("ForcedUpgradeNotificationManager", "handleLowestVersion");

        // The lower bound is inclusive: a version equal to lowestVerrsion passes.
        if (updatedVersion < lowestVerrsion) {
            FilesLogger.e("ForcedUpgradeNotificationManager", "currentVesion is lower than lowestVersion");
            return false;
        }

        return true;
    }

    public final boolean handleUpgradeVersion(
        long updatedVersion, long lowestVerrsion, long highestVersion) {
        FilesLogger.i("ForcedUpgradeNotificationManager", "handleUpgradeVersion");

        // An inverted range fails for every version. For example, lowest 300 and highest 200
        // rejects even 250.
        if (lowestVerrsion > highestVersion) {
            FilesLogger.e("ForcedUpgradeNotificationManager", "highestVersion is lower than lowestVersion");
            return false;
        }

        if (updatedVersion < lowestVerrsion) {
            FilesLogger.e("ForcedUpgradeNotificationManager", "currentVesion is lower than lowestVersion");
            return false;
        }

        if (updatedVersion > highestVersion) {
            FilesLogger.e("ForcedUpgradeNotificationManager", "highestVersion is lower than currentVersion");
            return false;
        }

        return true;
    }
}
