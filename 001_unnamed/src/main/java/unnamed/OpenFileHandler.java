/*
 * Runs on a looper and turns download status messages into updates on a list fragment: progress
 * text in the download dialog, opening or reporting the finished file, failure toasts and error
 * tips. The fragment is reached through a weak reference and each message is dropped once it has
 * been collected. Fields read here (openType, fileTotalSize, downloadDialog, currentFile,
 * toastUtil) belong to the fragment and are assumed to be set before matching messages arrive.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hidisk.cloud.R;
import com.huawei.hidisk.cloud.view.fragment.DBankListMainFragment;

import java.io.File;
import java.lang.ref.WeakReference;

public class OpenFileHandler extends Handler {
    public Context context;
    /**
     * Weak, so pending messages do not keep the fragment alive.
     */
    public WeakReference<DBankListMainFragment> fragmentRef;

    public OpenFileHandler(DBankListMainFragment fragment, Context context) {
        this.context = context;
        this.fragmentRef = new WeakReference<>(fragment);
    }

    public final void openDownloadedFile(DBankListMainFragment fragment, DownloadItem2 item) {
        Activity activity = fragment.getActivity();
        // Skips opening when the activity is gone or finishing, or when no save path is known.
        if (activity == null || activity.isFinishing() || item == null || TextUtils.isEmpty(item.savePath)) {
            return;
        }
        ThirdOpenUtil.openFileInType(activity, fragment.openType, new File(item.savePath), fragment.toastUtil,
                2, true, null,
                false);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        DBankListMainFragment fragment = fragmentRef.get();
        if (fragment == null) {
            return;
        }
        switch (msg.what) {
            // 下载进度
            case 1:
                DownloadItem2 item = (DownloadItem2) msg.obj;
                // Percent comes from downloaded bytes against the fragment's stored total size.
                String encentString = CloudUtil.calcPercent(item.getFileDownlen(), fragment.fileTotalSize) + "%";
                if (fragment.downloadDialog != null) {
                    String message = fragment.getString(R.string.pcdir_file_down_waiting, encentString);
                    fragment.downloadDialog.setMessage(message);
                }
                break;
            // 下载成功
            case 2:
                FilesLogger.logInfo("OpenFileHandler", "DOWN_SUCCESS");
                fragment.dismissDownloadDialog();
                DownloadItem2 downloadItem2 = (DownloadItem2) msg.obj;
                // openType -1 means no open request: the file is marked downloaded and the
                // fragment's finish callback gets the save path.
                if (fragment.openType != -1) {
                    openDownloadedFile(fragment, downloadItem2);
                } else {
                    fragment.currentFile.setDownloaded(true);
                    fragment.onDownloadFinished(downloadItem2.savePath);
                }
                break;
            // 下载失败
            case 5:
            case 9:
            case 505:
            case 520:
                fragment.dismissDownloadDialog();
                // The toast is suppressed only when the message object equals that exact
                // exception-name string.
                if (msg.obj == null || !msg.obj.equals("java.lang.NullPointerException")) {
                    fragment.toastUtil.showToast(R.string.download_fail, 0);
                }
                break;
            case 6:
                FilesLogger.logInfo("OpenFileHandler", "DOWN_RECEIVE_MESSAGE");
                break;
            case 1016:
                fragment.dismissDownloadDialog();
                // Codes 1016 and 1014 close the dialog and show different error tips (24 and 25).
                fragment.showErrorTips(24, context);
                break;
            case 1014:
                fragment.dismissDownloadDialog();
                fragment.showErrorTips(25, context);
                break;
            default:
                break;
        }
    }
}
