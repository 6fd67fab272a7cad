/*
 * Mounts a CIFS share described by a MountNode and reports the outcome to a Handler. run takes a
 * prior error code from ErrorCodeUtils and passes it to checkAndMount. That method maps the code,
 * reuses an existing mount path, or mounts through CifsMounter or the native interface, and then
 * records the path in onMountSuccess. The result is sent as a CacheResult in message 66, and the
 * canceled flag is checked between steps.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hidisk.samba.FileSharingNativeInterface;

public class SambaMountRunnable implements Runnable {

    public final Handler mHandler;
    public final MountNode mShareInfo;
    /**
     * Set from outside to abort a run; run also sets it true after sending its message, so a
     * finished run reads as canceled.
     */
    public boolean canceled;
    public FolderInfo folderInfo;
    /**
     * When true, the message carries an array of the result, folderInfo and requestId instead of
     * the bare result.
     */
    public boolean withExtras = false;
    public int requestId;

    public SambaMountRunnable(Handler mHandler, MountNode mShareInfo) {
        this.mHandler = mHandler;
        this.mShareInfo = mShareInfo;
    }

    public SambaMountRunnable(Handler handler, MountNode mountNode, int requestId, FolderInfo info, boolean z) {
        this.mHandler = handler;
        this.mShareInfo = mountNode;
        this.withExtras = z;
        this.folderInfo = info;
        this.requestId = requestId;
    }

    public void setCanceled(boolean z) {
        this.canceled = z;
    }

    public boolean isCanceled() {
        return this.canceled;
    }

    @Override
    public void run() {
        // Without a handler or a share there is nothing to report to, so run only logs and
        // returns.
        if (this.mHandler == null || this.mShareInfo == null) {
            FilesLogger.info("SambaMountRunnable", "run-mHandler--" + this.mHandler + "mShareInfo--" + this.mShareInfo);
            return;
        }
        if (!isCanceled()) {
            FilesLogger.info("SambaMountRunnable", "run start," + this.mShareInfo.getShareName());
            int errorCode = ErrorCodeUtils.getMountErrorCode(this.mShareInfo);
            if (!isCanceled()) {
                errorCode = checkAndMount(errorCode);
                if (isCanceled()) {
                    return;
                }
                CacheResult cacheResult = new CacheResult();
                // resultCode only signals success (0) or failure (-1); the detailed code goes in
                // errorCode.
                cacheResult.setResultCode(errorCode == 0 ? 0 : -1);
                cacheResult.setErrorCode(errorCode);
                FilesLogger.info("SambaMountRunnable", "run-send msg mount_share_folder");
                Message msg = this.mHandler.obtainMessage(66);
                // arg1 takes the share's own request id; the requestId field travels only in the
                // extras array.
                msg.arg1 = this.mShareInfo.getRequestId();
                if (this.withExtras) {
                    msg.obj = new Object[]{cacheResult, this.folderInfo, Integer.valueOf(this.requestId)};
                } else {
                    msg.obj = cacheResult;
                }
                if (!isCanceled()) {
                    this.mHandler.sendMessage(msg);
                    this.canceled = true;
                }
            }
        }
        // Logged on every path past the null check, including an early cancellation.
        FilesLogger.info("SambaMountRunnable", "run end,isCanceled is " + this.canceled + "," + this.mShareInfo.getShareName());
    }

    public final int checkAndMount(int errCode) {
        if (errCode == 0) {
            FilesLogger.info("SambaMountRunnable", "run-checkExist return errno");
            String mountPath = queryMountPath();
            // A new mount is made unless the server exists, is not marked mounted, and an existing
            // mount path was found; in that case the path is reused and 0 is returned.
            if (this.mShareInfo.getServer() == null || this.mShareInfo.getServer().isMounted() || TextUtils.isEmpty(mountPath)) {
                FilesLogger.info("SambaMountRunnable", "run-no mount use native foundation do mount");
                errCode = doNativeMount();
                if (errCode == 0) {
                    errCode = onMountSuccess(errCode);
                    // The share is marked not ready even when onMountSuccess has turned the code
                    // into -3.
                    this.mShareInfo.setReady(false);
                } else {
                    FilesLogger.info("SambaMountRunnable", "run-mount failed");
                    this.mShareInfo.setMounted(false);
                    FilesLogger.info("SambaMountRunnable", "run-doMountCifs_native Fail:" + errCode);
                    // A mount failure of -2 is reported as -10.
                    if (errCode == -2) {
                        errCode = -10;
                    }
                }
            } else {
                FilesLogger.info("SambaMountRunnable", "run-already mounted");
                this.mShareInfo.setMounted(true);
                this.mShareInfo.setMountPath(mountPath);
                return 0;
            }
        } else {
            FilesLogger.info("SambaMountRunnable", "run-getErrCode:" + errCode);
            // A nonzero prior code never leads to a mount attempt; mapErrorCode translates it
            // instead.
            return mapErrorCode(errCode);
        }
        return errCode;
    }

    /**
     * Translates prior codes as follows: -4 gives -10, -5 and -8 give -8, -6 gives -2, -2 gives
     * -9, -1 gives -3, and anything else, including 0, gives -11.
     */
    public final int mapErrorCode(int errCode) {
        if (errCode == -4) {
            return -10;
        }
        if (errCode == -8 || errCode == -5) {
            return -8;
        }
        if (errCode == -6) {
            return -2;
        }
        if (errCode == -2) {
            return -9;
        }
        return errCode == -1 ? -3 : -11;
    }

    public final int doNativeMount() {
        // When native mount support is reported, CifsMounter mounts using the host, share,
        // credentials and security mode; the other branch passes the domain instead of a security
        // mode.
        if (ArabicTextHelper.isNativeMountSupported()) {
            return CifsMounter.getInstance().mount(this.mShareInfo.getServer(),
                    this.mShareInfo.getServer().getHost(),
                    this.mShareInfo.getShareName(),
                    this.mShareInfo.getServer().getPassword(),
                    this.mShareInfo.getServer().getUsername(),
                    this.mShareInfo.getServer().getSecurityMode());
        }
        return ((FileSharingNativeInterface.FileSharingOperations) null).mountCifs(
                this.mShareInfo.getServer().getHost(),
                this.mShareInfo.getShareName(),
                this.mShareInfo.getServer().getDomain(),
                this.mShareInfo.getServer().getPassword(),
                this.mShareInfo.getServer().getUsername());
    }

    public final String queryMountPath() {
        // Uses the same backend choice as doNativeMount; an empty result tells checkAndMount that
        // no existing mount can be reused.
        if (ArabicTextHelper.isNativeMountSupported()) {
            return CifsMounter.getInstance().findMountPathFor(
                    this.mShareInfo.getServer().getHost(),
                    this.mShareInfo.getShareName());
        }
        return ((FileSharingNativeInterface.FileSharingOperations) null).getMountPoint(
                this.mShareInfo.getServer().getHost(),
                this.mShareInfo.getShareName());
    }

    public final int onMountSuccess(int currentErrno) {
        FilesLogger.info("SambaMountRunnable", "run-mount success");
        int errno = currentErrno;
        this.mShareInfo.setMounted(true);
        // With CifsMounter the path comes from its last result; otherwise it is queried again by
        // host and share.
        String mountPath = ArabicTextHelper.isNativeMountSupported()
                ? CifsMounter.getInstance().getLastResult()
                : ((FileSharingNativeInterface.FileSharingOperations) null)
                .getMountPoint(
                        this.mShareInfo.getServer().getHost(),
                        this.mShareInfo.getShareName());
        this.mShareInfo.setMountPath(mountPath);
        // The path is stored as CifsMounter's current path whichever backend produced it.
        CifsMounter.getInstance().setCurrentPath(mountPath);
        // A mount that returned 0 but left no path counts as a failure: the code becomes -3 and
        // the share is marked not mounted.
        if (TextUtils.isEmpty(this.mShareInfo.getMountPath())) {
            FilesLogger.info("SambaMountRunnable", "run-doMountCifs_native Soccer Error:");
            errno = -3;
            this.mShareInfo.setMounted(false);
        }
        return errno;
    }
}
