/*
 * Translates archive progress callbacks into messages on the given Handler, so the receiving
 * thread learns of each event by its what code. Values travel in obj and the copy error code in
 * arg2; a few events are sent with a 500 ms delay, and exception arguments are not forwarded.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;

/**
 * Forwards progress callbacks to a handler as messages.
 */
public class HandlerProgressListener implements ArchiveThread {

    private Handler handler;

    public HandlerProgressListener(Handler handler) {
        super();
        this.handler = handler;
    }

    /**
     * The long is boxed and delivered as the message's obj.
     */
    @Override
    public void onProgress(long bytesProcessed) {
        Message message = handler.obtainMessage(26, bytesProcessed);
        handler.sendMessage(message);

    }

    /**
     * Sends two messages in this order: an empty one, then one carrying the finished file's path.
     */
    @Override
    public void onFileDone(File file) {
        handler.sendEmptyMessage(
                34);
        handler.obtainMessage(28, file.getPath())
                .sendToTarget();
    }

    @Override
    public void onSpeedUpdate(long cpSpeed) {
        Message message = handler.obtainMessage(22, cpSpeed);
        handler.sendMessage(message);
    }

    /**
     * The list holds processed bytes at index 0 and total bytes at index 1, which the receiver
     * reads by position.
     */
    @Override
    public void onSizeUpdate(long processBytes, long totalBytes) {
        ArrayList<Long>  longArrayList = new ArrayList<>();
        longArrayList.add(0, processBytes);
        longArrayList.add(1, totalBytes);

        Message message = handler.obtainMessage(39, longArrayList);
        handler.sendMessage(message);
    }

    /**
     * obj is a two-element list with the source file first and the destination second; errorCode
     * goes in arg2 and arg1 is not set.
     */
    @Override
    public void onCopyError(File sourceFile, File destFile, Exception e, int errorCode) {
        ArrayList<File> listFile = new ArrayList<>();
        listFile.add(0, sourceFile);
        listFile.add(1, destFile);
        Message message = handler.obtainMessage(37, listFile);
        message.arg2 = errorCode;
        handler.sendMessage(message);
    }

    /**
     * Posts one message at once and a second one 500 ms later.
     */
    @Override
    public void onStart() {
        handler.sendEmptyMessage(33);
        handler.sendEmptyMessageDelayed(21, 500);
    }

    /**
     * A null thumbnail is passed on as a null obj rather than skipped.
     */
    @Override
    public void onThumbnail(File thumbnailCache) {
        String path = null;
        if (null != thumbnailCache) {
            path = PathUtils.toPathString(thumbnailCache);
        }
        handler.obtainMessage(30, path).sendToTarget();
    }

    /**
     * Delivers the display name PathManager gives for the file's path, not the raw path.
     */
    @Override
    public void onMediaInfo(File file) {
        String displayPathName = PathManager.getInstance().getDisplayPathName(file.getPath());
        handler.obtainMessage(27, displayPathName).sendToTarget();
    }

    @Override
    public void onFinished() {
        handler.sendEmptyMessage(23);
    }

    @Override
    public void onAbnormal() {
        handler.sendEmptyMessage(35);
    }

    @Override
    public void onWarning(Exception e) {
        handler.sendEmptyMessageDelayed(36, 500);
    }

    @Override
    public void onFileError() {
        handler.sendEmptyMessage(24);
    }

    @Override
    public void onOutOfMemory(OutOfMemoryError e) {
        handler.sendEmptyMessage(31);
    }

    @Override
    public void onNoSpace(Exception e) {
        handler.sendEmptyMessage(41);
    }

    @Override
    public void onNoPermission(Exception e) {
        handler.sendEmptyMessageDelayed(29, 500);
    }

    @Override
    public void onChecksumError(Exception e) {
        handler.sendEmptyMessage(38);

    }

    @Override
    public void onMessage(String message) {
        handler.obtainMessage(25, message).sendToTarget();
    }

    @Override
    public void onUserCancel() {
        handler.sendEmptyMessage(32);
    }

    @Override
    public void onUnknownError(Exception e) {
        handler.sendEmptyMessageDelayed(40, 500);
    }
}
