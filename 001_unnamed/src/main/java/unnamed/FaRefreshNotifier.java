/*
 * postNotify hands a NotifyTask to FileDeleter.EXECUTOR, so the caller does not wait; the task
 * runs notifyFaRefresh, which stops early with a log line unless a context exists, the terms are
 * agreed, the FA package is installed and enabled, and a ContentResolver is available. Only then
 * does it call the provider method notify_refresh_filemanager on FILE_MANAGER_AUTHORITY. Callers
 * share the one instance held by SingletonHolder.
 */
package unnamed;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;

/**
 * Asks the file manager FA to refresh its content.
 */
public class FaRefreshNotifier {
    public static FaRefreshNotifier getInstance() {
        return SingletonHolder.getInstance();
    }

    public void postNotify(String type) {
        Task task = new NotifyTask(type);
        FileDeleter.EXECUTOR.execute(task);
    }

    /**
     * Carries the notify type to the executor thread; call forwards it unchanged.
     */
    public class NotifyTask extends Task {
        public String type;

        public NotifyTask(String type) {
            this.type = type;
        }

        @Override
        public void call() {
            notifyFaRefresh(type);
        }
    }

    /**
     * The checks run before any provider lookup, so a missing context, unagreed terms or a missing
     * or disabled target end the attempt without contacting the provider.
     */
    public void notifyFaRefresh(String type) {
        FilesLogger.info(TAG, "notifyFARefresh context is notifyType: " + type);
        Context context = AppContext2.getContext();
        if (context == null) {
            FilesLogger.info(TAG, "notifyFARefresh context is null");
            return;
        }
        if (!AppManager.getInstance().isTermsAgreed()) {
            FilesLogger.info(TAG, "notifyFARefresh not agreed filemanager terms");
            return;
        }
        if (!DeviceUtils.isAppInstalled(context, "com.huawei.filemanager.fa")) {
            FilesLogger.info(TAG, "notifyFARefresh fa not exist, notifyType: " + type);
            return;
        }

        if (!DeviceUtils.isAppEnabled(context, "com.huawei.filemanager.fa")) {
            FilesLogger.info(TAG, "notify fa not enable: " + type);
            return;
        }

        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            FilesLogger.info(TAG, "resolver is null notifyType: " + type);
            return;
        }
        ContentProviderClient client = null;
        try {
            // An unstable client is used, so a crash of the provider's process surfaces as an
            // exception caught below instead of taking this process down; any exception is logged,
            // not rethrown.
            client = resolver.acquireUnstableContentProviderClient(
                    FileManagerConstants.FILE_MANAGER_AUTHORITY);
            client.call("notify_refresh_filemanager", "whiteListQueryOK", null);
        } catch (Exception e) {
            FilesLogger.error(TAG, "notifyFARefresh exception: " + e.toString());
        } finally {
            // Closing in finally releases the client whether or not call succeeded; a failing
            // close is only logged.
            if (client != null) {
                try {
                    client.close();
                } catch (Exception e) {
                    FilesLogger.error(TAG, "notifyFARefresh close client fail");
                }
            }
        }
    }

    public FaRefreshNotifier() {
    }

    public static class SingletonHolder {
        public static FaRefreshNotifier INSTANCE = new FaRefreshNotifier();

        public static FaRefreshNotifier getInstance() {
            return INSTANCE;
        }
    }

    private static final String TAG = "FileManagerFaOperator";
}
