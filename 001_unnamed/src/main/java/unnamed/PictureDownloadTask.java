/*
 * Downloads a picture from picUrl to destPath and checks that the file exists. When an expected
 * hash is given, the file's hash is compared and the file is deleted if the two differ. Every
 * failure is logged instead of thrown. An optional latch is counted down at the end whatever the
 * outcome, so a waiting thread is released. release removes the task from the TaskScheduler3
 * instance.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public class PictureDownloadTask extends CreateLinkTask {

    public String destPath;
    public String picUrl;
    public String hash;
    public String extra;
    /**
     * Optional. It is set through setLatch before call runs and counted down once per call, in the
     * finally block.
     */
    public CountDownLatch latch;

    public PictureDownloadTask(String destPath, String picUrl, String hash) {
        this.destPath = destPath;
        this.picUrl = picUrl;
        this.hash = hash;
    }

    public PictureDownloadTask(String destPath, String picUrl, String hash, String extra) {
        this.destPath = destPath;
        this.picUrl = picUrl;
        this.hash = hash;
        this.extra = extra;
    }

    public String getDestPath() {
        return destPath;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getExtra() {
        return extra;
    }

    public void setLatch(CountDownLatch latch) {
        this.latch = latch;
    }

    /**
     * Returns an empty string on any exception. With a non-empty expected hash the comparison in
     * call then fails and the file is deleted.
     */
    public final String generateFileHash(String filePath) {
        try {
            return HashUtils.fileHash(filePath);
        } catch (Exception e) {
            FilesLogger.e("CommonPictureTask", "generateFileHash exceptions:" + e.toString());
        }
        return "";
    }

    @Override
    public void release() {
        TaskScheduler3.getInstance().removeTask(this);
    }

    @Override
    public TaskCategory getEnum() {
        return TaskCategory.BANNER_DOWNLOAD_FIX;
    }

    @Override
    public boolean syncLock() {
        return true;
    }

    @Override
    public void call() {
        try {
            FilesLogger.d("CommonPictureTask", "CommonPictureTask start");
            ResumableFile rfile = new ResumableFile(destPath, 0L);
            FileUtils2.download(destPath, picUrl, rfile);
            File file = new File(destPath);
            if (!file.exists()) {
                // This exception is caught by the outer catch, so it is only logged and call still
                // returns normally.
                throw new DownloadException("download picture to local failed. picUrl = " + picUrl + " destPath = " + destPath);
            }
            try {
                // a downloaded file whose hash does not match the expected one is removed
                if (!TextUtils.isEmpty(hash) && !hash.equals(generateFileHash(destPath))) {
                    // The return value of delete is only used for logging, and a failed delete
                    // leaves the file in place silently.
                    if (file.delete()) {
                        FilesLogger.e("CommonPictureTask", "picture hash not equals, delete file successed");
                    }

                }
            } catch (Exception e) {
                FilesLogger.e("CommonPictureTask", "picture hash exception:" + e.toString());
            }
        } catch (Exception e) {
            FilesLogger.e("CommonPictureTask", e.toString());
        } finally {
            // This runs on success, failure or exception alike, so a thread waiting on the latch
            // is not left blocked.
            if (latch != null) {
                latch.countDown();
            }
            FilesLogger.d("CommonPictureTask", "CommonPictureTask end");
        }
    }
}
