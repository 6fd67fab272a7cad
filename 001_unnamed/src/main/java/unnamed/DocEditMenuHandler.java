/*
 * Opens a file in a separately installed text-editor plugin, installing the plugin first when
 * needed. handlePluginOpen checks installation against the stored plugin version. It then either
 * connects and opens the file, or calls promptInstall, which asks the user, shows a loading dialog
 * and submits a PluginInstallTask. The task checks the stored package's hash, installs it, then
 * connects and opens the file unless the loading dialog was closed in the meantime. The consumer
 * passed in is notified after each openEditor call.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hidisk.filemanager.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.function.Consumer;

public class DocEditMenuHandler implements MenuHandler {
    public Activity activity;
    public Consumer<Boolean> callback;

    public DocEditMenuHandler(Consumer<Boolean> consumer, Activity activity) {
        callback = consumer;
        this.activity = activity;
    }

    /**
     * Always returns false; the real outcome arrives later in the check callback. Of the arguments
     * only the file is read, and the constructor's activity is used throughout.
     */
    @Override
    public boolean handlePluginOpen(Context context, File file, String s) {
        PluginConfigSpUtils plugin = PluginConfigSpUtils.getInstance(activity.getApplicationContext());
        String pluginVersion = plugin.getString("doc_editor_plugin_version");
        // Code 0 means installed; any other code leads to the install prompt.
        PluginManager.getInstance().checkInstalled("com.huawei.filemanager.plugin.texteditor", NumberParser.parse(pluginVersion), (i, bundle) -> {
            FilesLogger.i("DocEditMenuHandler", "callBack: isInstall code:" + i + " bundle:" + bundle);
            if (i == 0) {
                PluginManager.getInstance().connect(activity, activity -> openEditor(this.activity, file.getPath()));
            } else {
                promptInstall(activity, file);
            }
        });
        return false;
    }

    /**
     * Does nothing for a null context. On confirm, a network-disconnected toast is shown only when
     * no package path is stored and the device is offline; otherwise installation goes ahead with
     * a loading dialog.
     */
    public final void promptInstall(Context context, File file) {
        if (context == null) {
            return;
        }
        AlertDialogWrapper createSpaceDialog = DialogFactory.create(context);
        createSpaceDialog.setTitle(R.string.alert);
        createSpaceDialog.setMessage(context.getResources().getString(R.string.install_plugin_tips)).setPositiveButton(R.string.conform, ((dialogInterface, i) -> {
            dialogInterface.dismiss();
            if (TextUtils.isEmpty(PluginConfigSpUtils.getInstance(context.getApplicationContext()).getString("doc_editor_plugin_install_path")) && !DeviceUtils.isNetworkConnected(activity.getApplicationContext())) {
                ToastUtil2.showToast(activity, R.string.alert_net_disconnect, 1);
            } else {
                AlertDialog loadingDialog = showLoadingDialog();
                TaskScheduler.getInstance().submit(new PluginInstallTask(file.getPath(), activity, loadingDialog));
            }
        })).setNegativeButton(R.string.cancel, ((dialogInterface, i) -> {
            dialogInterface.dismiss();
        })).show();
    }

    /**
     * If show throws, the error is logged and the unshown dialog is still returned, so the task
     * can hold and dismiss it.
     */
    public final AlertDialog showLoadingDialog() {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.plugin_install_loading, null);
        AlertDialog loadingDialog = new AlertDialog.Builder(activity).setView(inflate).create();
        try {
            loadingDialog.show();
        } catch (Exception e) {
            FilesLogger.e("DocEditMenuHandler", "showLoginSuccessDialog bad window");
        }
        return loadingDialog;
    }

    public final void reportUsage() {
        AppUtils.reportStatus(828);
        UBAAnalyze.b("PVF", String.valueOf(828), "1", "8");
    }

    public final void openEditor(Activity activity, String path) {
        PluginManager.getInstance().openFile(activity, path);
        if (callback != null) {
            callback.accept(null);
        }
    }

    /**
     * The loading dialog is held through a weak reference so the task does not keep it reachable.
     * A cleared reference is treated like a showing dialog, so the file is still opened.
     */
    public class PluginInstallTask extends BaseTask2 {

        public String filePath;

        public WeakReference<AlertDialog> dialogRef;

        public Activity activity;

        public PluginInstallTask(String str, Activity activity, AlertDialog alertDialog) {
            filePath = str;
            this.activity = activity;
            dialogRef = new WeakReference<>(alertDialog);
        }

        @Override
        public void call() {
            boolean failed;
            // Without a stored package path a download is started, and the path is read again
            // below for the hash check.
            if (TextUtils.isEmpty(PluginConfigSpUtils.getInstance(activity.getApplicationContext()).getString("doc_editor_plugin_install_path"))) {
                FilesLogger.w("DocEditMenuHandler", "plugin apk not download");
                PluginDownloader.getInstance(DocEditMenuHandler.this.activity.getApplicationContext()).startDownload();
            }
            final String apkPath = PluginConfigSpUtils.getInstance(activity.getApplicationContext()).getString("doc_editor_plugin_install_path");
            FilesLogger.d("DocEditMenuHandler", "apkPath:" + apkPath);
            // The stored package is accepted only if its computed hash equals the expected hash
            // read through getEncryptedString. On mismatch the stored path is cleared and the file
            // deleted, so a later attempt starts a new download.
            String plainText = PluginConfigSpUtils.getInstance(activity.getApplicationContext()).getEncryptedString("doc_editor_plugin_file_hash");
            try {
                if (plainText.equals(HashUtils.getFileHash(apkPath))) {
                    failed = false;
                } else {
                    PluginConfigSpUtils.getInstance(activity.getApplicationContext()).putString("doc_editor_plugin_install_path", "");
                    FilesLogger.e("DocEditMenuHandler", "hash not equal, delete tmp file");
                    if (!new File(apkPath).delete()) {
                        FilesLogger.e("DocEditMenuHandler", "hash not equal, delete tmp file failed");
                    }
                    failed = true;
                }
            } catch (CloudException e) {
                FilesLogger.e("DocEditMenuHandler", "get file hash exception" + e.getMessage());
                failed = true;
            }
            if (failed) {
                onInstallFailed();
                return;
            }
            PluginManager.getInstance().install(apkPath, (i, bundle) -> {
                FilesLogger.i("DocEditMenuHandler", "callBack: installKit code:" + i + " bundle:" + bundle);
                // Codes 0 and 106 both count as success; every other code fails.
                if (i != 106 && i != 0) {
                    onInstallFailed();
                } else {
                    reportUsage();
                    // After 3000 ms the plugin is connected. If the loading dialog still exists
                    // but is no longer showing, it was closed in the meantime and the file is not
                    // opened; otherwise the editor opens before the dialog is dismissed.
                    MainHandler.postDelayed(() -> PluginManager.getInstance().connect(activity, activity2 -> {
                        AlertDialog dialog = dialogRef.get();
                        if (dialog != null && !dialog.isShowing()) {
                            dismissDialog();
                        } else {
                            openEditor(this.activity, filePath);
                            dismissDialog();
                        }
                    }), 3000L);
                }
            });
        }

        /**
         * After a 500 ms delay, closes the loading dialog and shows a failure toast on the outer
         * activity.
         */
        public final void onInstallFailed() {
            MainHandler.postDelayed(() -> {
                dismissDialog();
                ToastUtil2.showToast(DocEditMenuHandler.this.activity, R.string.reason_install_failed, 1);
            }, 500L);
        }

        public final void dismissDialog() {
            AlertDialog loginSuccessDialog = dialogRef.get();
            if (loginSuccessDialog != null) {
                loginSuccessDialog.dismiss();
            }
        }
    }
}
