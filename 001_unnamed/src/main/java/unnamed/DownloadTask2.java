/*
 * Downloads a remote file to a local path, skipping the transfer when an existing file already
 * matches the expected hash or size. Data is staged in a temp file named after the lowercased
 * hash, or a random UUID when there is no hash. A shared tag lock on that temp path makes
 * concurrent downloads of the same content wait for each other. The temp file's existing length
 * goes to the download job, the staged file is moved onto the target, and the outcome is recorded
 * in the stats event; failures are remapped by translateException before being recorded and
 * rethrown.
 */
package unnamed;

import android.content.Context;

import com.huawei.android.hicloud.connect.progress.ICallback;
import com.huawei.android.hicloud.cs.bean.DownloadReq;
import com.huawei.hicloud.base.bean.Md5AndHash;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class DownloadTask2 {

    public ServiceHandle serviceHandle;

    public String accountId;

    public int retryLimit;

    public int priority;

    public DownloadTask2(ServiceHandle serviceHandle, String accountId, int retryLimit, int priority) {
        this.serviceHandle = serviceHandle;
        this.accountId = accountId;
        this.retryLimit = retryLimit;
        this.priority = priority;
    }

    public void download(
            DownloadReq downloadReq, StatsEvent statsEvent) throws CloudException {
        FilesLogger.i("CoreService", "file download start.");
        String local = downloadReq.getLocal();
        String hash = downloadReq.getHash();
        // Lowercased with a fixed locale so case folding does not depend on the device locale,
        // since the digest comparison below is case-sensitive.
        if (hasText(hash)) {
            hash = hash.toLowerCase(Locale.ENGLISH);
        }
        long length = downloadReq.getLength();
        ICallback callback = downloadReq.getCallback();
        ProgressTracker progressTracker = new ProgressTracker(callback);
        // Checked before hashing so a canceled request does no file work.
        checkCanceled(progressTracker);
        File file = FileUtils.getFile(local);
        if (file.exists()) {
            if (hasText(hash)) {
                Md5AndHash dataMD5AndHash = HashUtils.computeFileHash(file);
                // A match on either digest counts as already downloaded; returning here happens
                // before the lock is taken, so nothing needs unlocking.
                if (hash.equals(dataMD5AndHash.getMD5()) || hash.equals(dataMD5AndHash.getHash())) {
                    FilesLogger.w("CoreService", "file already exits, size = " + file.length() + " while download file size = " + length);
                    return;
                }
            } else if (file.length() >= length && length != 0L) {
                FilesLogger.w("CoreService", "file already exits, size = " + file.length() + " while download file size = " + length);
                return;
            }
            FilesLogger.w("CoreService", "file already exits, but need download again.");
        }
        String name;
        // Using the hash as the name makes requests for the same content share one temp path, and
        // so one lock and any partial data; a UUID gives each hashless request its own file.
        if (hash == null || hash.isEmpty()) {
            name = UUID.randomUUID().toString();
        } else {
            name = hash;
        }

        String tempPath = FileOps.getTempDirPath(getContext()) + "/" + name;
        String downloadUrl = downloadReq.getUrl();
        TagLockManager lockManager = TagLockManager.getInstance();

        try {
            // Wait until no other download holds the lock on this temp file.
            while (true) {
                // After awaitUnlock wakes, another waiter may have taken the lock first, so the
                // loop tries again instead of assuming ownership.
                if (lockManager.tryLock(tempPath)) {
                    break;
                }

                lockManager.awaitUnlock(tempPath);
            }

            checkCanceled(progressTracker);
            File tempFile = FileUtils.getFile(tempPath);
            long fileSize = getFileSize(tempFile);
            checkCanceled(progressTracker);
            progressTracker.setTotalLength(length);
            // Timing starts after the lock is held, so time spent waiting is not counted in the
            // cost.
            long currentTimeMillis = System.currentTimeMillis();
            // A temp file already as long as expected (for example 500 of 500 bytes) skips the
            // network and goes straight to the move.
            if (fileSize >= length && length != 0L) {
                FilesLogger.w("CoreService", "file already exits, size = " + tempFile.length() + " while download file size = " + length);
            } else {
                Map<String, String> params = downloadReq.getParams();
                // The temp file's current length is passed to the job, or 0 when the file is
                // absent.
                DownloadJob downloadJob = new DownloadJob(tempPath, fileSize, params, progressTracker, accountId);
                HttpDownloader.download(downloadUrl, downloadJob, statsEvent);
            }
            // Checked again so a transfer canceled mid-way is not moved into place.
            checkCanceled(progressTracker);
            renameFile(file, tempFile);
            statsEvent.setCode("113_200");
            statsEvent.setInfo("success");
            statsEvent.setUrl(downloadUrl);
            statsEvent.setSize(String.valueOf(progressTracker.getDownloadedSize()));
            statsEvent.setCostTime(String.valueOf(System.currentTimeMillis() - currentTimeMillis));
            FilesLogger.i("CoreService", "file download success." + file.getName());
        } catch (CloudException e) {
            // The reported code is "113_" plus the translated code, such as "113_3308".
            CloudException translateException = translateException(e);
            FilesLogger.e("CoreService", concatArgs(downloadUrl, translateException, file));
            statsEvent.setCode("113_" + translateException.getCode());
            statsEvent.setInfo(translateException.getMessage());
            statsEvent.setUrl(downloadUrl);
            statsEvent.setSize(String.valueOf(progressTracker.getDownloadedSize()));
            throw translateException;
        } finally {
            // Released on every path after locking, including the skip and failure paths;
            // otherwise later downloads of the same name would wait forever.
            lockManager.unlock(tempPath);
        }
    }

    /**
     * Each argument is preceded by a space and a null argument adds nothing after it, so ("u", e,
     * null) yields "u " + e + " ".
     */
    public final String concatArgs(String message, Object... args) {
        StringBuilder sb = new StringBuilder();
        sb.append(message);
        if (args != null) {
            for (Object arg : args) {
                sb.append(" ");
                sb.append(arg != null ? arg.toString() : "");
            }
        }
        return sb.toString();
    }

    /**
     * A missing file counts as zero bytes, so the download starts from the beginning.
     */
    public final long getFileSize(File file) {
        if (file.exists()) {
            return file.length();
        }
        return 0L;
    }

    public final void checkCanceled(ProgressTracker progressTracker) throws CloudException {
        if (progressTracker.isCanceled()) {
            // Code 1002 is passed through unchanged by translateException.
            throw new CloudException(1002, "net disable or canceled by user");
        }
    }

    // Maps low-level error codes to the codes reported for downloads.
    public final CloudException translateException(CloudException cloudException) {
        int code = cloudException.getCode();
        // Codes in this set, and in the 4000-range set below, are returned as-is. Only the 9008,
        // 4000 and 9000 mappings keep the status.
        if (code == 1002 || code == 1011 || code == 1102 || code == 1201) {
            return cloudException;
        }
        if (code == 1199) {
            return new CloudException(1106, cloudException.getMessage(), cloudException.getExtra());
        }
        if (code == 3012) {
            return new CloudException(3301, cloudException.getMessage(), cloudException.getExtra());
        }
        if (code == 9005) {
            return new CloudException(3305, cloudException.getMessage(), cloudException.getExtra());
        }
        if (code == 9008) {
            return new CloudException(1013, cloudException.getStatus(), cloudException.getMessage(), cloudException.getExtra());
        }
        if (code == 4000) {
            return new CloudException(3307, cloudException.getStatus(), cloudException.getMessage(), cloudException.getExtra());
        }
        if (code == 4001 || code == 4007 || code == 4008 || code == 4011 || code == 4012) {
            return cloudException;
        }
        if (code == 9000) {
            return new CloudException(3306, cloudException.getStatus(), cloudException.getMessage(), cloudException.getExtra());
        }
        if (code == 9001) {
            return new CloudException(3302, cloudException.getMessage(), cloudException.getExtra());
        }
        if (code == 9002) {
            return new CloudException(3303, cloudException.getMessage(), cloudException.getExtra());
        }
        // Every code not matched above becomes 3308 (for example 5000), and only 9003 reaches
        // 3304.
        if (code != 9003) {
            return new CloudException(3308, cloudException.getMessage(), cloudException.getExtra());
        }
        return new CloudException(3304, cloudException.getMessage(), cloudException.getExtra());
    }

    public final void renameFile(
            File file, File file2) throws CloudException {
        File parent = FileUtils.getParentFile(file);
        // A mkdirs failure is not treated as an error here; it shows up when the move fails.
        if (parent != null && !parent.exists() && parent.mkdirs()) {
            FilesLogger.i("CoreService", "rename file, parent create success.");
        }
        // Any old target is deleted before the move.
        if (file.exists() && file.delete()) {
            FilesLogger.d("CoreService", "rename file, delete old file.");
        }
        boolean moved = FileOps.moveFile(file, file2, 0L);
        FilesLogger.i("CoreService", "file move success = " + moved);

        // The staged file is deleted on failure, so a later request with the same hash name does
        // not reuse it. The 4001 thrown here passes through translateException unchanged.
        if (!moved) {
            String absolutePath = PathUtils.getPath(file2);
            if (!file2.delete()) {
                FilesLogger.i("CoreService", "file delete fail");
            }
            throw new CloudException(4001, "renameFile error file = " + absolutePath);
        }
    }

    public Context getContext() {
        return AppContextHolder.getInstance().getContext();
    }

    public final boolean hasText(String text) {
        return text != null && !text.isEmpty();
    }
}
