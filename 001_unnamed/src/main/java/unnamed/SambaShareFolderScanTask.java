/*
 * Runnable that asks SambaClient.getShares to fill in the shares of one SambaFolder and reports to
 * a Handler. It schedules message 69 for 300 ms later, cancels it once the query returns and then
 * sends 70, so 69 arrives only when the query is slow. The result follows in message 51, or 52
 * when refreshResult is set, with the folder id, the share id hash and a CacheResult.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public class SambaShareFolderScanTask implements Runnable {
    public final Handler handler;

    public final SambaClient sambaClient;

    public final SambaFolder folder;

    public ScanExtra extra;

    public final boolean refreshResult;

    public final String shareId;

    public boolean includeExtra = false;

    public SambaShareFolderScanTask(Handler handler, SambaClient sambaClient,
        SambaFolder folder, String shareId) {
        this.sambaClient = sambaClient;
        this.handler = handler;
        this.folder = folder;
        this.refreshResult = false;
        this.shareId = shareId;
    }

    public SambaShareFolderScanTask(Handler handler, SambaClient sambaClient,
        SambaFolder folder, String shareId,
        ScanExtra extra, boolean includeExtra) {
        this.sambaClient = sambaClient;
        this.handler = handler;
        this.folder = folder;
        this.refreshResult = false;
        this.shareId = shareId;
        this.extra = extra;
        this.includeExtra = includeExtra;
    }

    @Override
    public void run() {
        // Returns without sending 69, 70 or any result message.
        if (handler == null || sambaClient == null || folder == null) {
            FilesLogger.w("ScanSambaShareFolders", "params is null");
            return;
        } 
        SambaFolder temp = folder;
        FilesLogger.i("ScanSambaShareFolders", "run start," + temp.getName() + " ; mRefreshResult = " + this.refreshResult);
        handler.sendEmptyMessageDelayed(69, 300L);
        int errCode = 0;
        boolean authed = false;
        try {
            // On SambaException authed stays false and errCode takes the exception's code; other
            // exceptions escape run before 69 is removed.
            authed = this.sambaClient.getShares(folder);
        } catch (SambaException e) {
            errCode = e.getErrorCode();
            FilesLogger.e("ScanSambaShareFolders", "run-SambaException: " + errCode);
        }
        FilesLogger.i("ScanSambaShareFolders", "run mid,authed = " + authed + " ; errCode = " + errCode);
        handler.removeMessages(69);
        handler.sendEmptyMessage(70);

        CacheResult cacheResult = new CacheResult();
        // errCode stays 0 when getShares returns false without throwing, so only the result code
        // tells that case apart.
        cacheResult.setResultCode(authed ? 0 : -1);
        cacheResult.setErrorCode(errCode);
        cacheResult.setData(Boolean.valueOf(authed));
        Message msg = handler.obtainMessage(this.refreshResult ? 52 : 51);
        msg.arg1 = folder.getId();
        // Receivers get only the hash; a null shareId gives 0.
        msg.arg2 = this.shareId == null ? 0 : this.shareId.hashCode();
        // The first constructor leaves includeExtra false, so only the second can produce the
        // two-element array.
        if (includeExtra) {
            msg.obj = new Object[] { cacheResult, extra };
        } else {
            msg.obj = cacheResult;
        }
        handler.sendMessage(msg);
        FilesLogger.i("ScanSambaShareFolders", "run end," + folder.getName());
    }
}
