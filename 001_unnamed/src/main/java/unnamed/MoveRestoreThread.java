/*
 * Worker thread that moves each FileInfo2 item from its current file back into the folder named by
 * its src path, then notifies the media scanner and the caller's handler. run holds a
 * screen-bright wake lock around executeRestore and afterwards posts message 2 with arg1 1 and
 * restoredBeans as obj. Each item is renamed if possible. Otherwise copyRecursive walks the tree,
 * copyFile streams each file in 2 MB chunks until the shared copy-cancel flag is set, and the
 * source is deleted after a full copy. Stream closing can be handed to SambaStorage tasks instead
 * of happening inline.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.huawei.hidisk.common.model.been.CommonFileBean;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoveRestoreThread extends Thread {
    private static final String TAG = "MoveRestoreThread";

    public Handler handler;

    public Context context;

    public ArrayList<FileInfo2> fileBeans;

    /**
     * Collects beans restored by rename or by copy; this same list object becomes msg.obj in run.
     */
    public ArrayList<CommonFileBean> restoredBeans =
            new ArrayList<CommonFileBean>();

    /**
     * Set by acquireWakeLock, then released and nulled by run on both of its exit paths.
     */
    public PowerManager.WakeLock wakeLock;

    public MoveRestoreThread(Handler handler, ArrayList<FileInfo2> fileList) {
        this.fileBeans = fileList;
        this.handler = handler;
        // The context comes from the application-wide holder, so the caller provides only the
        // handler and the list.
        this.context = AppContextHolder.getInstance().getContext();
    }

    /**
     * Directories are recreated at dstFile, and each child goes to dstFile/childName. A directory
     * whose listing is null is skipped without creating dstFile. Files go through copyFile, and a
     * false result from a cancel or an incomplete read becomes a CopyException, which aborts the
     * whole tree. Example: source /a holding b.txt, with destination /x/a, copies to /x/a/b.txt.
     */
    public final void copyRecursive(File srcFile, File dstFile)
            throws CopyException, NoSpaceException {
        FileRedirector file = new FileRedirector(srcFile);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                FileHelper.createDirectoryChecked(dstFile);
                for (File child : files) {
                    File destChild = FileUtils.getFile(dstFile.getPath());
                    File dstFileChild = resolveTargetFile(child, destChild);
                    copyRecursive(child, dstFileChild);
                }
            }
        } else {
            if (!copyFile(srcFile, dstFile)) {
                throw new CopyException(srcFile.getName(), "copy not completed", null);
            }
        }
    }

    /*
     * move/restore may be canceled while recursively move/restore files
     */
    public final boolean copyFile(File srcFile, File dstFile)
            throws CopyException, NoSpaceException {
        // One 2,097,152-byte (2 MB) buffer per call, reused for every chunk.
        byte[] buffer = new byte[2097152];
        FileInputStream in = null;
        FileOutputStream out = null;
        boolean isDstSync = false;
        boolean isSrcSync = false;
        boolean result = false;
        File tempFile = FileUtils.getFile(dstFile + ".tmp");
        try {
            // The debug setting is turned off before copying and is not turned back on in this
            // method.
            if (AppConfig.isDebugEnabled()) {
                AppConfig.setDebugEnabled(false);
            }
            // The Samba check looks at the source and at dstFile + ".tmp", yet the data is
            // written straight to dstFile.
            isSrcSync = SambaStorage
                    .isSambaPath(PathUtils.getAbsolutePath(srcFile));
            isDstSync = SambaStorage
                    .isSambaPath(PathUtils.getAbsolutePath(tempFile));
            in = FileUtils.openInputStream(srcFile);
            out = FileUtils.openOutputStream(dstFile);
            // The descriptor is taken once, so every sync in the loop targets the same open output
            // file.
            final FileDescriptor fd = out.getFD();
            int len;
            // The cancel flag is checked before each read, so a cancel stops the copy at the next
            // chunk boundary.
            while (!HiDiskCommonUtil.isCopyCanceled()
                    && (len = in.read(buffer)) >= 0) {
                out.write(buffer, 0, len);
                // When the ".tmp" path is on Samba, the file is synced after every write.
                if (isDstSync) {
                    fd.sync();
                }
            }
            // One more read returns -1 only when the loop stopped at end of stream. A cancel that
            // stops the loop earlier leaves data to read, so result is false.
            result = in.read(buffer) == -1;
        } catch (Exception e) {
            FilesLogger.logInfo(TAG, "Exception: " + e);
            // The cause passed on is the throwable's own cause, not the throwable itself; only the
            // source name and message text identify it.
            throw new CopyException(srcFile.getName(), e.toString(),
                    e.getCause());
        } catch (Error e) {
            FilesLogger.logInfo(TAG, "Error:" + e);
            throw new CopyException(srcFile.getName(), e.toString(),
                    e.getCause());
        } finally {
            FilesLogger.logDebug(TAG, "After throw exception procFinally4 thread/IO/File");
            // After a Samba path or a cancel, closing and result handling are queued as cleanup
            // tasks, which also receive tempFile. Otherwise the streams are closed right here.
            if (isDstSync || isSrcSync || HiDiskCommonUtil.isCopyCanceled()) {
                SambaStorage.addTask(new StreamCloseTask(in, out));
                // If an exception escaped, result is still false when it reaches CopyResultTask,
                // because it is only assigned after the loop.
                SambaStorage.addTask(new CopyResultTask(result, srcFile, dstFile, tempFile));
            } else {
                // closeStreams skips null streams, which is what remains when opening a stream
                // failed.
                closeStreams(in, out);
            }
        }
        return result;
    }

    /**
     * Joins destPath's absolute path and file's name with the platform separator. For example,
     * file /s/a.jpg and destPath /d give /d/a.jpg.
     */
    public File resolveTargetFile(File file, File destPath) {
        String path = PathUtils.getAbsolutePath(destPath) + File.separator + file.getName();
        return FileUtils.getFile(path);
    }

    /**
     * Rename is tried first. If it fails, the item is copied recursively and the source deleted.
     * Only renamed items and missing sources go into restoredList, which drives the media scan.
     * Renamed and copied items go into restoredBeans, which the handler gets.
     */
    public final void executeRestore(List<FileInfo2> fileBeans) {
        ArrayList<FileInfo2> restoredList =
                new ArrayList<FileInfo2>();
        for (int i = 0; i < fileBeans.size(); i++) {
            FileInfo2 bean = fileBeans.get(i);
            // The bean's src path is used as the destination folder, and its file as the current
            // location to move from.
            String destPath = bean.getSrcPath();
            File srcFile = bean.getFile();
            if (!srcFile.exists()) {
                FilesLogger.logInfo(TAG, "executeRestore srcFile is not exist");
                restoredList.add(bean);
                continue;
            }
            File destFile = FileUtils.getFile(destPath);
            // If mkdirs returns false, the item is skipped and stays where it is. If mkdirs
            // throws, the exception is only logged and the rename is still tried.
            if (!destFile.exists()) {
                try {
                    boolean isNameOK = destFile.mkdirs();
                    if (!isNameOK) {
                        continue;
                    }
                } catch (Exception e) {
                    FilesLogger.logError(TAG, "executeRestore Exception " + e.toString());
                }
            }

            // The target name comes from getSrcFile(), not from srcFile.
            File dstFile = resolveTargetFile(bean.getSrcFile(), destFile);
            try {
                boolean success = srcFile.renameTo(dstFile);
                if (success) {
                    restoredList.add(bean);
                    restoredBeans.add(bean);
                } else {
                    try {
                        copyRecursive(srcFile, dstFile);
                        // The source is deleted only after copyRecursive returns without throwing.
                        // A failed or canceled copy leaves the source in place and the bean out of
                        // both lists.
                        FileDeleter.deleteFile(srcFile);
                        restoredBeans.add(bean);
                    } catch (CopyException e) {
                        FilesLogger.logError(TAG, "executeRestore SingleFileCopyException:" + e.toString());
                    } catch (NoSpaceException e) {
                        FilesLogger.logError(TAG, "executeRestore NoSpaceException:" + e.toString());
                    }
                }
            } catch (Exception e) {
                FilesLogger.logError(TAG, "executeRestore renameTo Exception:" + e.toString());
            }
        }
        RecentlyDeletedUtil.getInstance();
        // Restored paths are split under the keys "file" and "directory", and both lists go to the
        // media scan.
        HashMap<String, ArrayList<String>> map =
                RecentlyDeletedUtil.groupPathsByType(restoredList, true);
        ArrayList<String> fileList = map.get("file");
        ArrayList<String> dirList = map.get("directory");
        HiDiskCommonUtil.notifyMediaScan(fileList, dirList, null);
    }

    /**
     * Each stream is closed in its own try, so a failing input close still lets the output close.
     */
    public final void closeStreams(InputStream in, OutputStream out) {
        if (in != null) {
            try {
                in.close();
            } catch (Exception e) {
                FilesLogger.logError(TAG, "Close In IO Error: " + e.toString());
            }
        }
        if (out != null) {
            try {
                out.close();
            } catch (Exception e) {
                FilesLogger.logError(TAG, "Close Out Error: " + e.toString());
            }
        }
    }

    /**
     * Acquired without a timeout, so release depends on both exit paths in run.
     */
    public final void acquireWakeLock() {
        PowerManager powerManager = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        final int level = PowerManager.SCREEN_BRIGHT_WAKE_LOCK;
        wakeLock = powerManager.newWakeLock(level, "MoveRestoreThread");
        wakeLock.acquire();
    }

    @Override
    public void run() {
        super.run();
        acquireWakeLock();
        // An empty list releases the lock and returns without sending any handler message.
        if (fileBeans.size() < 1) {
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
            return;
        }

        try {
            executeRestore(fileBeans);
        } catch (Exception e) {
            FilesLogger.logError(TAG, "run exception:" + e.toString());
        } finally {
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
        }

        // 移动和恢复操作结束
        if (handler != null) {
            // Sent only after the wake lock is released and executeRestore has finished adding to
            // restoredBeans.
            Message msg = handler.obtainMessage(2);
            msg.obj = restoredBeans;
            msg.arg1 = 1;
            handler.sendMessage(msg);
        }

        FilesLogger.logInfo(TAG, "run End");
    }
}
