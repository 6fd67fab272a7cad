/*
 * Runs a configuration sync step as a task. When a network is available, it fetches the basic
 * module configuration, records whether the key parameter header is supported, stores the response
 * and queues a notice-configuration query that shares this task's latch. Whether or not the fetch
 * succeeds, call then waits up to 30 seconds on that latch. After that it starts the forced
 * upgrade flow through SyncManager, first clearing ConfigStore when the preferences ask for
 * cancellation.
 */
package unnamed;

import android.content.Context;

import com.huawei.hicloud.request.basic.bean.BasicModuleConfigV3Rsp;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ForceUpgradeCheckTask extends FixedModeItem {
    /**
     * Handed to QueryNoticeConfigTask. awaitConfigAndUpgrade blocks until the count reaches zero
     * or 30 seconds pass, so when that task is not submitted the wait runs to its timeout unless
     * other code counts the latch down.
     */
    public CountDownLatch configLatch = new CountDownLatch(1);

    @Override
    public TaskType.ItemType getEnum() {
        return TaskType.ItemType.SYNC_CONFIG;
    }

    @Override
    public void call() {
        try {
            Context context = AppContext2.getContext();
            if (context == null) {
                return;
            }

            if (DeviceUtils.isNetworkConnected(context)) {
                BasicModuleConfigRequest request = new BasicModuleConfigRequest(null);
                BasicModuleConfigV3Rsp response = request.request(false);
                boolean isSupport = response.isKeyParamHeader();

                FilesLogger.i("ForceUpgradeCheckTask", "is support keyParamHeader: " + isSupport);
                SpUtil.setHeaderParam(isSupport);
                FilesLogger.i("ForceUpgradeCheckTask", "BasicModuleConfigV3Rsp forceUpdate=" + response.getForcedUpdate()
                        + ", forceUpdateType=" + response.getUpgradeType());

                AppPreferences.getInstance(AppContext2.getContext()).setModuleConfig(response);

                TaskScheduler3.getInstance().submit(new QueryNoticeConfigTask(configLatch));
            }
        } catch (Exception e) {
            FilesLogger.e("ForceUpgradeCheckTask", "ForceUpgradeCheckTask exception:" + e.toString());
        }

        // Runs after a failed fetch or when offline, but not when the context is null, because the
        // early return above leaves call before this line.
        awaitConfigAndUpgrade();

        FilesLogger.i("ForceUpgradeCheckTask", "ForceUpgradeCheckTask success");
    }

    public final void awaitConfigAndUpgrade() {
        try {
            FilesLogger.i("ForceUpgradeCheckTask", "awaitRequestConfigTaskFinish start");
            // await returns false on timeout; the upgrade step runs either way, and only the log
            // records the result.
            boolean awaitResult = configLatch.await(30000, TimeUnit.MILLISECONDS);
            FilesLogger.i("ForceUpgradeCheckTask", "awaitRequestConfigTaskFinish end, awaitResult = " + awaitResult);

            FilesLogger.i("ForceUpgradeCheckTask", "begin show forced Upgrade");
            showForcedUpgrade();
        } catch (InterruptedException e) {
            FilesLogger.e("ForceUpgradeCheckTask", "awaitRequestConfigTaskFinish exception:" + e.toString());
        } catch (Exception e) {
            FilesLogger.e("ForceUpgradeCheckTask", "show forced Upgrade exception: " + e.toString());
        }
    }

    public final void showForcedUpgrade() {
        Context context = AppContext2.getContext();
        if (context == null) {
            return;
        }

        AppPreferences appPreferences = AppPreferences.getInstance();
        // When cancellation is requested, the parsed version constant is stored under
        // cancel_version_code and ConfigStore is cleared before the upgrade call.
        if (appPreferences.shouldCancelHicloud()) {
            FilesLogger.i("ForceUpgradeCheckTask", "cancel hicloud");
            appPreferences.put("cancel_version_code", NumberParser.parse("130200301"));
            ConfigStore.getInstance().clear();
        }

        FilesLogger.i("ForceUpgradeCheckTask", "foreced upgrade");
        SyncManager.getInstance().forceUpgrade(context);
    }
}
