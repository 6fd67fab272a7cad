/*
 * Sends file encryption, decryption and thumbnail decryption jobs for one key id to
 * FileEncryptPolicy through two static thread pools shared by all instances. Blocking calls go to
 * a one-thread serial pool and wait for the result. Other calls either join that same queue or run
 * on a ten-thread pool, where they are kept by file id so cancelAll can cancel them. Each task
 * copies keyId when it is built, so the key must be set before submitting, and later key changes
 * don't reach queued tasks. The methods after the thumbnail code only forward to the earlier ones
 * under other names.
 */
package unnamed;

import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class StrongBoxCryptoManager {
    private static final String TAG = "StrongBoxImpCommon";

    /**
     * With zero core threads and an unbounded queue, this pool runs at most one worker, so tasks
     * run one at a time in submission order. The worker exits after 10 idle seconds.
     */
    public static ThreadPoolExecutor serialExecutor = new ThreadPoolExecutor(0, 1, 10,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public static ThreadPoolExecutor parallelExecutor = new ThreadPoolExecutor(10, 10, 10,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    static {
        // Lets even the ten core threads exit after 10 idle seconds.
        parallelExecutor.allowCoreThreadTimeOut(true);
    }

    /**
     * Set by each serial submission. procCryptCall clears it after waiting, while
     * procCryptTaskWithObserver leaves it pointing at its task.
     */
    public Future<Integer> currentFuture;

    /**
     * A plain HashMap keyed by file id. Submitting again with the same id replaces the earlier
     * future, which cancelAll then no longer reaches.
     */
    public HashMap<String, Future<Integer>> futuresByKey = new HashMap<String, Future<Integer>>();

    public String keyId;

    /**
     * Set to true by any forced or sync call with modeType 1. Nothing here sets it back, and it is
     * passed along with each stop-flag change.
     */
    public boolean fastMode = false;

    /**
     * @param keyId key
     */
    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void runDecryptTask() {
        FileEncryptPolicy.setStopFlag(false, fastMode);
    }

    public void clearKeyId() {
        this.keyId = null;
    }

    /**
     * @return keyId key
     */
    public String getKeyId() {
        return keyId;
    }

    public void runEncryptTask() {
        FileEncryptPolicy.setStopFlag(true, fastMode);
    }

    /**
     * @param srcPath       源文件路径
     * @param dstPath       外部文件存放路径
     * @param pairConsumer  PairConsumer
     * @return 执行结果
     */
    public int runCryptTask(String srcPath, String dstPath, PairConsumer pairConsumer) {
        // Operation type 2 with mode 0 sends the task to the encryptFile branch of CryptTask.call.
        return procCryptCall(srcPath, dstPath, 2, pairConsumer, 0);
    }

    /**
     *
     * @param srcPath srcPath
     * @param dstPath destPath
     * @param modeType 模式类型
     * @param pairConsumer CryptTaskObserver
     * @return 执行结果
     */
    public int runCryptTaskForced(String srcPath, String dstPath, int modeType, PairConsumer pairConsumer) {
        // The caller's modeType goes on as the operation type, and mode 1 selects decryption. For
        // example, modeType 1 sets fastMode and runs decryptFile with operation type 1.
        if (modeType == 1) {
            fastMode = true;
        }
        return procCryptCall(srcPath, dstPath, modeType, pairConsumer, 1);
    }

    /**
     *
     * @param srcPath srcPath
     * @param dstPath destPath
     * @param modeType 模式类型
     * @param pairConsumer CryptTaskObserver
     * @return 执行结果
     */
    public int runCryptTaskSync(String srcPath, String dstPath, int modeType, PairConsumer pairConsumer) {
        // Behaves the same as runCryptTaskForced.
        if (modeType == 1) {
            fastMode = true;
        }
        return procCryptCall(srcPath, dstPath, modeType, pairConsumer, 1);
    }

    /**
     * @param keyId key
     */
    public void setKeyIdOverride(String keyId) {
        this.keyId = keyId;
    }

    /**
     * @param srcPath       源文件路径
     * @param dstPath       外部文件存放路径
     * @param operationType 加密、解密类型
     * @param handler       Handler
     * @param fileId        文件Id
     */
    public void runCryptTaskWithHandler(String srcPath, String dstPath, int operationType,
            ImageOpenCallback handler, String fileId) {
        // Type 1 joins the serial queue with no progress consumer and its file id is dropped, so
        // cancelAll cannot cancel it. Other types run on the parallel pool.
        if (operationType == 1) {
            procCryptTaskWithObserver(srcPath, dstPath, operationType, null,
                    1, handler);
        } else {
            procCryptTaskWithHandler(srcPath, dstPath, operationType, handler, fileId);
        }
    }

    public final void procCryptTaskWithHandler(String srcPath, String dstPath, int operationType,
            ImageOpenCallback handler, String fileId) {
        // Mode 1 means decryption. The result code reaches the handler as the message's what
        // value.
        CryptTask task = new CryptTask(srcPath, dstPath, operationType, null, this.keyId,
                1, handler);
        Future<Integer> future = parallelExecutor.submit(task);

        futuresByKey.put(fileId, future);
    }

    public final int procCryptCall(String srcPath, String dstPath, int operationType,
            PairConsumer pairConsumer, int modeType) {
        CryptTask task = new CryptTask(srcPath, dstPath, operationType, pairConsumer, this.keyId,
                modeType, null);
        // Blocks the caller until the serial queue reaches this task and finishes it.
        Future<Integer> future = serialExecutor.submit(task);
        currentFuture = future;
        int result;
        try {
            result = future.get().intValue();
        } catch (Exception e) {
            FilesLogger.e(TAG, "procCryptCall error: " + e.toString());
            // Interruption, cancellation or an exception from the task all become 255, the same
            // code CryptTask returns on its own failures.
            result = 255;
        }
        currentFuture = null;
        return result;
    }

    public final int procCryptTaskWithObserver(String srcPath, String dstPath, int operationType,
            PairConsumer pairConsumer, int modeType, ImageOpenCallback handler) {
        CryptTask task = new CryptTask(srcPath, dstPath, operationType, pairConsumer, this.keyId,
                modeType, handler);
        currentFuture = serialExecutor.submit(task);
        // Returns 0 at once whatever the outcome. The real result reaches only the handler.
        return 0;
    }

    /**
     * Cancels all unfinished parallel tasks and clears the parallel queue.
     */
    public void cancelAll() {
        if (futuresByKey == null) {
            return;
        }
        Iterator<Entry<String, Future<Integer>>> it1 = futuresByKey.entrySet().iterator();
        while (it1.hasNext()) {
            Entry<String, Future<Integer>> entry = it1.next();
            Future<Integer> future = entry.getValue();
            if (!future.isDone()) {
                // Passing true interrupts tasks that are already running. Finished ones are
                // skipped.
                future.cancel(true);
            }
        }
        futuresByKey.clear();
        // Drops queued parallel work so no worker picks it up. Serial tasks are not affected.
        parallelExecutor.getQueue().clear();
    }

    /**
     * @param fileId 文件路径
     * @return byte[]
     */
    public byte[] decryptThumbnail(String fileId, int arg) {
        byte[] result = null;
        if (fileId == null) {
            // A null id gives an empty array, while a failed decryption gives null, so callers can
            // tell the two cases apart.
            return new byte[0];
        }
        DecryptThumbnailTask task = new DecryptThumbnailTask(fileId, this.keyId, arg);
        Future<byte[]> future = serialExecutor.submit(task);
        if (future == null) {
            return result;
        }
        try {
            // Blocks until the serial queue runs the task. Exceptions are logged and leave the
            // result null.
            result = future.get();
        } catch (Exception e) {
            FilesLogger.e(TAG, "decryptThumbnail error: " + e.toString());
        }
        return result;
    }

    // The engine's names for the calls above.

    public static PairConsumer toObserver(ProgressListener listener) {
        // A null listener stays null, so no observer is set. Otherwise the listener's onProgress
        // method becomes the consumer.
        return listener == null ? null : listener::onProgress;
    }

    public int encryptFile(String srcPath, String dstPath, ProgressListener listener) {
        // Always encrypts with operation type 2, the value getVersion reports.
        return runCryptTask(srcPath, dstPath, toObserver(listener));
    }

    public int decryptToFile(String srcPath, String dstPath, int encryptType, ProgressListener listener) {
        // Takes the same path as decryptFile.
        return runCryptTaskSync(srcPath, dstPath, encryptType, toObserver(listener));
    }

    public int decryptFile(String srcPath, String dstPath, int encryptType, ProgressListener listener) {
        return runCryptTaskForced(srcPath, dstPath, encryptType, toObserver(listener));
    }

    public void decryptImage(String srcPath, String dstPath, int encryptType, ImageOpenCallback handler, String fileId) {
        // Only encryptType 1 is queued serially; other types run in parallel and are tracked by
        // fileId.
        runCryptTaskWithHandler(srcPath, dstPath, encryptType, handler, fileId);
    }

    public byte[] readBytes(String path, int mode) {
        return decryptThumbnail(path, mode);
    }

    public void reset() {
        // Sends false to FileEncryptPolicy's stop flag. No task is cancelled.
        runDecryptTask();
    }

    public void cancel() {
        // Sends true to the stop flag and leaves the futures in place, unlike clearCache.
        runEncryptTask();
    }

    public void initKey(String keyId) {
        setKeyId(keyId);
    }

    public void updateKey(String keyId) {
        setKeyIdOverride(keyId);
    }

    public void clearCache() {
        cancelAll();
    }

    public void destroy() {
        // Cancels parallel work before clearing the key. Queued serial tasks keep the key they
        // copied.
        cancelAll();
        clearKeyId();
    }

    /** The scheme new files are encrypted with (FileEncryptPolicy mode 2). */
    public String getVersion() {
        return "2";
    }

    public static class DecryptThumbnailTask implements Callable<byte[]> {
        public String path;

        public String keyId;

        public int size;

        public DecryptThumbnailTask(String path, String keyId, int size) {
            this.path = path;
            this.keyId = keyId;
            this.size = size;
        }

        @Override
        public byte[] call() throws Exception {
            // Any exception goes to future.get, where decryptThumbnail logs it.
            return FileEncryptPolicy.cryptBytes(this.path, this.keyId, this.size);
        }
    }

    public static class CryptTask implements Callable<Integer> {
        public String srcPath;

        public String dstPath;

        public int operationType;

        public PairConsumer pairConsumer;

        public ImageOpenCallback resultHandler;

        public String keyId;

        public int modeType;

        public CryptTask(String srcPath, String dstPath, int operationType, PairConsumer pairConsumer,
                String keyId, int modeType, ImageOpenCallback resultHandler) {
            this.resultHandler = null;
            this.srcPath = srcPath;
            this.dstPath = dstPath;
            this.operationType = operationType;
            this.pairConsumer = pairConsumer;
            this.keyId = keyId;
            this.modeType = modeType;
            this.resultHandler = resultHandler;
        }

        @Override
        public Integer call() {
            // Returned as is when modeType is neither 0 nor 1 or when the call throws.
            int result = 255;
            try {
                if (0 == modeType) {
                    // The consumer is set on FileEncryptPolicy as a static setting right before
                    // the call, not passed with it.
                    FileEncryptPolicy.setCryptObserver(pairConsumer, operationType);
                    result = FileEncryptPolicy.encryptFile(srcPath, dstPath, this.keyId, operationType);
                } else if (1 == modeType) {
                    FileEncryptPolicy.setCryptObserver(pairConsumer, operationType);
                    result = FileEncryptPolicy.decryptFile(srcPath, dstPath, this.keyId, operationType);
                    // Skipped when decryptFile throws, so then the handler gets no message.
                    if (resultHandler != null) {
                        Message msg = new Message();
                        msg.what = result;
                        resultHandler.sendMessage(msg);
                    }
                }
            } catch (Exception e) {
                FilesLogger.e(TAG, "call error: " + e.toString());
            }
            return Integer.valueOf(result);
        }
    }
}
