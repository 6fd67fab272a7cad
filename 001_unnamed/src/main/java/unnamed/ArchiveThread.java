package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Runs one archive operation off the UI thread through ArchiveManager and the format worker, and
 * posts what happens to a handler: what is one of the MSG_ codes, obj the file or the error, and
 * for progress arg1 the percent done. The compress path reports through the manager's callback,
 * which this thread also is.
 */
public class ArchiveThread extends Thread implements PasteCallback {
    public static final int MSG_START = 1;

    public static final int MSG_PROGRESS = 2;

    public static final int MSG_COMPLETE = 3;

    public static final int MSG_ERROR = 4;

    public static final int MSG_PASSWORD_ERROR = 5;

    public static final int MSG_REQUEST_PASSWORD = 6;

    public static final int MSG_NO_SPACE = 7;

    public static final int MSG_CANCEL = 8;

    public static final int MSG_FILE_EXISTS = 9;

    private final Context context;

    private final Handler handler;

    private final ArchiveOperation operation;

    private final List<File> sources;

    private final File target;

    private final ArchiveOptions options;

    private long totalSize;

    private volatile boolean silenced;

    public ArchiveThread(Context context, Handler handler, ArchiveOperation operation, List<File> sources,
            File target, ArchiveOptions options) {
        super("ArchiveThread");
        this.context = context;
        this.handler = handler;
        this.operation = operation;
        this.sources = new ArrayList<>(sources);
        this.target = target;
        this.options = options;
    }

    @Override
    public void run() {
        ArchiveManager manager = ArchiveManager.getInstance(handler);
        manager.setArchiveThread(this);
        manager.setCallback(this);
        manager.setRunning(true);
        try {
            String password = options == null ? null : options.getPassword();
            String charset = options == null ? "Auto" : options.getCharsetName();
            if (operation == ArchiveOperation.COMPRESS) {
                String name = target.getName();
                String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
                manager.createArchiveByExtension(extension, context).compressFiles(context, sources, target, password);
            } else if (operation == ArchiveOperation.EXTRACT) {
                File archive = sources.get(0);
                // Without a password the workers expect their "noEncrypt" marker.
                manager.createArchive(archive, false, context).extract(context, archive, target, charset,
                        password == null ? "noEncrypt" : password);
            }
        } finally {
            manager.setRunning(false);
            manager.clearCallback();
            manager.clearArchiveThread();
        }
    }

    private void post(int what, Object obj, int arg1) {
        if (handler != null && !silenced) {
            Message message = handler.obtainMessage(what, obj);
            message.arg1 = arg1;
            handler.sendMessage(message);
        }
    }

    public void onStart() {
        post(MSG_START, null, 0);
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Bytes done; the compress path first reports the total this way.
     */
    public void onProgress(long processed) {
        if (totalSize <= 0) {
            totalSize = processed;
            return;
        }
        post(MSG_PROGRESS, null, (int) (processed * 100 / totalSize));
    }

    public void onPercentProgress(long percent, long processed) {
        post(MSG_PROGRESS, null, (int) percent);
    }

    public void onCurrentFile(String path) {
    }

    public void onEncryptExtractStart() {
        onStart();
    }

    public void onComplete(File outFolder) {
        post(MSG_COMPLETE, outFolder, 100);
    }

    public void onPartialComplete() {
        post(MSG_COMPLETE, target, 100);
    }

    public void onError(Exception e) {
        post(MSG_ERROR, e, 0);
    }

    public void onAccessDenied(Exception e) {
        onError(e);
    }

    public void onPasswordError(Exception e) {
        post(MSG_PASSWORD_ERROR, e, 0);
    }

    /** The archive is encrypted and no password was given. */
    public void onEncrypted(Exception e) {
    }

    public void onRequestPassword(File archive, File outFolder, String entryName, int reason) {
        post(MSG_REQUEST_PASSWORD, archive, reason);
    }

    public void onNoSpace() {
        post(MSG_NO_SPACE, null, 0);
    }

    public void onCancel(Exception e) {
        post(MSG_CANCEL, null, 0);
    }

    /** A file to extract exists: the UI asks, sets the manager's overwrite mode and signals it. */
    public void notifyFileExists(File file) {
        post(MSG_FILE_EXISTS, file, 0);
    }

    // The same events under the names the 7z worker uses.

    public void onPrepare() {
    }

    public void onReady() {
        onStart();
    }

    public void onStop(Exception e) {
        onCancel(e);
    }

    public void onEmpty() {
        onPartialComplete();
    }

    /** Recorded by the paired onFileError, which says what went wrong. */
    public void onFailure(Exception e) {
    }

    /**
     * An entry could not be read: reason 1 is a missing or wrong password, 0 a damaged archive.
     */
    public void onFileError(File archive, File outFolder, Exception e, int reason) {
        if (reason == 1) {
            onPasswordError(e);
        } else {
            onError(e);
        }
    }

    public void onDetail(Exception e) {
    }

    public void onWarning(Exception e) {
        onError(e);
    }

    public void onOutOfMemory(OutOfMemoryError error) {
        post(MSG_ERROR, error, 0);
    }

    public void onSizeExceeded() {
        post(MSG_ERROR, null, 0);
    }

    // The same events under the names the rar worker uses.

    /** With null, nothing more is reported: the run was cancelled and its output removed. */
    public void setCallback(Handler callback) {
        silenced = callback == null;
    }

    public void onExtracting(String path) {
        onCurrentFile(path);
    }

    public void onExtractSuccess(File outFolder) {
        onComplete(outFolder);
    }

    public void onExtractFailed() {
        post(MSG_ERROR, null, 0);
    }

    public void onFileTooLarge() {
        onSizeExceeded();
    }

    public void onException(Exception e) {
        onError(e);
    }

    /** An error that is not an exception (the rar worker's out of memory). */
    public void onError(Throwable error) {
        post(MSG_ERROR, error, 0);
    }

    // PasteCallback, for the compress path.

    @Override
    public void onSuccess() {
        post(MSG_CANCEL, null, 0);
    }

    @Override
    public void onCurrentPath(String currentPath) {
        onCurrentFile(currentPath);
    }

    @Override
    public void onFileCopied(File dstFile) {
        onComplete(dstFile);
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onCleared() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onTotalSize(Long size) {
        setTotalSize(size);
    }

    @Override
    public void onResume() {
    }
}
