/*
 * Runs one file-removal sync step and reports to a UI handler. If the local cache must be cleared,
 * only result 55 is sent. Otherwise it clears the softDelete status, sends result 1, cancels
 * downloads for the files and schedules a background refresh.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.hidisk.common.model.been.CommonFileBean;

import java.util.ArrayList;

public class RemoveFileSyncAction extends BaseSyncAction {
    public ArrayList<CloudFileInfo> files;

    public RemoveFileSyncAction(Handler handler, ArrayList<CloudFileInfo> fileList) {
        super(handler);
        this.files = fileList;
    }

    // Sends the removal result to the UI handler.
    public final void notifyResult(ArrayList<CloudFileInfo> arrayList, int i) {
        // Message 23 is queued before message 200, which carries the list as obj, 1106 in arg1 and
        // the result code in arg2.
        Handler handler = this.handler;
        if (handler != null) {
            handler.sendEmptyMessage(23);
            Message obtainMessage = this.handler.obtainMessage(200, arrayList);
            obtainMessage.arg1 = 1106;
            obtainMessage.arg2 = i;
            this.handler.sendMessage(obtainMessage);
        }
    }

    @Override
    public void run() {
        if (SyncUtil.needClearLocalCache()) {
            FilesLogger.i("RemoveFileSyncAction", "need clear local cache");
            notifyResult(null, 55);
            return;
        }
        ArrayList<CommonFileBean> fileBeans = new ArrayList<>();
        DatabaseUtil.getInstance().toCommonFileBeans(this.files, fileBeans);
        SyncStatusManager.getInstance().clearStatus("softDelete");
        SyncStatusManager.getInstance().notifyStatusChanged();
        notifyResult(this.files, 1);
        // Checked after the result was sent, so a null list is still reported; only the download
        // cancel and refresh are skipped.
        if (this.files == null) {
            FilesLogger.e("RemoveFileSyncAction", "files must not be null");
            return;
        }
        ArrayList<CommonFileBean> arrayList = new ArrayList<>();
        arrayList.addAll(this.files);
        DownloadManager.getInstance().cancelDownloads(fileBeans, true);
        BackgroundRefresher.getInstance().refresh(new RefreshTask(arrayList));
    }

    @Override
    public void onEvent(SyncEvent event) {
    }
}
