/*
 * Caches bitmaps as PNG files in a directory supplied by PathManager, naming each file by an MD5
 * hash of the source path and the source file's length. Writes are queued as CacheWriteTask
 * objects on a one-thread executor. Each task computes the cache path and calls writeBitmapToFile,
 * which makes sure the directory exists, records non-empty writes in writtenFiles and can post a
 * "downloadBitmap" event. Reads go through decodeBitmap, which uses getValidFile to drop empty or
 * oversized files and, in mode 0 outside refresh, deletes images wider or taller than 300 px. Two
 * shared static digests are each used under a lock, and the single instance is created lazily with
 * double-checked locking.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class DiskBitmapCache {
    /**
     * PNG is lossless, so the quality argument of 100 passed to compress has no effect on the
     * output.
     */
    public static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    /**
     * Guards creation and release of the singleton, and also every use of checkSum in
     * computeFileHash.
     */
    public static final ReentrantLock instanceLock = new ReentrantLock();
    /**
     * Guards uiCheckSum while buildKey uses it.
     */
    public static final ReentrantLock checksumLock = new ReentrantLock();
    /**
     * A MessageDigest keeps state between calls, so one shared instance must never be used by two
     * threads at once. It is null when MD5 could not be obtained, and computeFileHash then returns
     * null.
     */
    public static MessageDigest checkSum = null;
    public static MessageDigest uiCheckSum = null;
    /**
     * Holds paths written with a non-zero length during this process; writeBitmapToFile skips
     * rewriting a non-empty file that is already listed.
     */
    public static List<String> writtenFiles = Collections.synchronizedList(new ArrayList<>());
    /**
     * Overwritten by each initCacheDir call, so it reflects only the most recently checked
     * directory, refresh or normal.
     */
    public static boolean cacheReady;
    /**
     * Volatile so that getInstance's unlocked first check sees a fully built instance.
     */
    public static volatile DiskBitmapCache instance = null;
    /**
     * Set to null by release; writes submitted after that have no executor to run on.
     */
    public ExecutorService executor;

    public static class CacheWriteTask implements Runnable {
        public Bitmap bitmap;
        public boolean notifyRefresh;
        public String path;
        public boolean refresh;
        public boolean thumbnail;

        public CacheWriteTask(String path, Bitmap bitmap, boolean thumbnail, boolean refresh, boolean notifyRefresh) {
            this.path = path;
            this.bitmap = bitmap;
            this.thumbnail = thumbnail;
            this.refresh = refresh;
            this.notifyRefresh = notifyRefresh;
        }

        @Override
        public void run() {
            DiskBitmapCache.saveBitmap(this.bitmap, DiskBitmapCache.getCacheFilePath(this.path, this.thumbnail, this.refresh), this.refresh, this.notifyRefresh);
            // Drops the task's reference to the bitmap once the file has been written.
            this.bitmap = null;
        }
    }

    public DiskBitmapCache() {
        // With a core size of 0, a maximum of 1 and an unbounded queue, at most one worker thread
        // ever runs. Writes therefore run one at a time in submission order, and the thread ends
        // after 60 idle seconds.
        this.executor = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue());
        initCacheDir(false);
        try {
            // If MD5 cannot be obtained, the digest stays null and the hash methods return null.
            setCheckSum(MessageDigest.getInstance("MD5"));
        } catch (Exception e) {
            FilesLogger.e("DiskBitmapCache", "setCheckSum Message error " + e.toString());
            setCheckSum(null);
        }
        try {
            setUiCheckSum(MessageDigest.getInstance("MD5"));
        } catch (Exception e) {
            FilesLogger.e("DiskBitmapCache", "setUiCheckSum Message error " + e.toString());
            setUiCheckSum(null);
        }
    }

    /**
     * Example: a thumbnail yields "<dir>/<hash>128.cache" and a full image yields
     * "<dir>/<hash>.cache". The refresh flag selects which directory PathManager returns.
     */
    public static String getCacheFilePath(String originalFilePath, boolean thumbnail, boolean refresh) {
        StringBuilder builder = new StringBuilder(PathManager.getInstance().getRecycleCategoryDir(refresh));
        builder.append(File.separator).append(computeFileHash(originalFilePath));
        if (thumbnail) {
            builder.append(128);
        }
        return builder.append(".cache").toString();
    }

    public static void setCheckSum(MessageDigest messageDigest) {
        checkSum = messageDigest;
    }

    public static void saveBitmap(Bitmap bitmap, String cacheFilePath, boolean refresh, boolean notifyRefresh) {
        writeBitmapToFile(bitmap, cacheFilePath, refresh, notifyRefresh);
    }

    public static String buildKey(String path, long timeStamp) {
        return buildKey(path, timeStamp, null);
    }

    /**
     * Hashes path+"path", then the thumbnail path if it is not empty, then the timestamp as
     * decimal text. Returns lowercase hex, which has no leading zeros because of BigInteger, so it
     * can be shorter than 32 characters. Returns null for a null path or a missing digest.
     */
    public static String buildKey(String path, long timeStamp, String thumbnailPath) {
        if (path == null) {
            return null;
        }
        checksumLock.lock();
        try {
            MessageDigest checksum = getUiCheckSum();
            if (checksum == null) {
                return null;
            }
            // Clears any state left in the shared digest before this key is hashed.
            checksum.reset();
            checksum.update((path + "path").getBytes(Charset.defaultCharset()));
            if (!TextUtils.isEmpty(thumbnailPath)) {
                checksum.update(thumbnailPath.getBytes(Charset.defaultCharset()));
            }
            checksum.update(String.valueOf(timeStamp).getBytes(Charset.defaultCharset()));
            return new BigInteger(1, checksum.digest()).toString(16);
        } finally {
            checksumLock.unlock();
        }
    }

    public static void writeBitmapToFile(Bitmap bitmap, String path, boolean refresh, boolean notifyRefresh) {
        BufferedOutputStream bos = null;
        try {
            // Re-checks the directory that matches the refresh flag, because the constructor only
            // prepared the normal one.
            initCacheDir(refresh);
            if (!isCacheReady()) {
                FilesLogger.e("DiskBitmapCache", "setPathExits create cache file error!");
                return;
            }
            File tempFile = FileUtils.getFile(path);
            if (!tempFile.exists()) {
                // The file is gone, so any earlier record of it is stale and is removed.
                writtenFiles.remove(path);
                if (!tempFile.createNewFile()) {
                    FilesLogger.e("DiskBitmapCache", "create cache file error!");
                    return;
                }
            } else if (tempFile.length() != 0 && writtenFiles.contains(path)) {
                FilesLogger.e("DiskBitmapCache", "file exists");
                return;
            }
            bos = new BufferedOutputStream(FileUtils.openOutputStream(tempFile));
            // A null or recycled bitmap still leaves the opened file empty, and getValidFile later
            // deletes empty files on a normal read.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.compress(compressFormat, 100, bos);
                bos.flush();
                // Only a write that produced bytes is recorded and may post the refresh event.
                if (tempFile.length() > 0) {
                    writtenFiles.add(path);
                    if (notifyRefresh) {
                        FilesLogger.i("DiskBitmapCache", "writeBitmapToFile : notifyFARefreshTask ; " + path);
                        LocalEventBus.getInstance().post("downloadBitmap");
                    }
                }
            }
        } catch (RuntimeException e) {
            FilesLogger.e("DiskBitmapCache", "writeBitmapToFile RuntimeException: " + e.toString());
        } catch (Exception e) {
            FilesLogger.e("DiskBitmapCache", "writeBitmapToFile error: " + e.toString());
        } finally {
            IoUtils.closeQuietly(bos);
        }
    }

    public static void setUiCheckSum(MessageDigest messageDigest) {
        uiCheckSum = messageDigest;
    }

    /**
     * Returns true when the directory already exists or was created. A failure to create the
     * .nomedia file is only logged and does not change the result.
     */
    public static boolean createCacheDir(String targetDir) {
        if (TextUtils.isEmpty(targetDir)) {
            return false;
        }
        boolean bMakeDir;
        File dir = FileUtils.getFile(targetDir);
        if (dir.exists() && dir.isDirectory()) {
            bMakeDir = true;
        } else {
            bMakeDir = dir.mkdirs();
        }
        File noMediaFile;
        if (bMakeDir) {
            // Android's media scanner skips directories that contain a .nomedia file, so cached
            // images stay out of the gallery.
            noMediaFile = FileUtils.getFile(new StringBuilder(targetDir).append(File.separator).append(".nomedia").toString());
            if (!noMediaFile.exists()) {
                try {
                    if (!noMediaFile.createNewFile()) {
                        FilesLogger.e("DiskBitmapCache", "create .nomedia file error!");
                    }
                } catch (IOException ioE) {
                    FilesLogger.e("DiskBitmapCache", "create .nomedia file error! " + ioE.toString());
                }
            }
        } else {
            FilesLogger.e("DiskBitmapCache", "create " + targetDir + " fail");
        }
        return bMakeDir;
    }

    public static MessageDigest getCheckSum() {
        return checkSum;
    }

    public static DiskBitmapCache getInstance() {
        // The first check avoids taking the lock once the instance exists; the second check, under
        // the lock, stops two threads from both constructing one.
        if (instance == null) {
            instanceLock.lock();
            try {
                if (instance == null) {
                    instance = new DiskBitmapCache();
                }
            } finally {
                instanceLock.unlock();
            }
        }
        return instance;
    }

    /**
     * Deletes the normal and the thumbnail ("128") cache files from the non-refresh directory
     * only. The hash depends on the source file's current length, so this must run while that
     * length still matches the one used at write time.
     */
    public static void deleteCache(String path) {
        File normalFile = FileUtils.getFile(PathManager.getInstance().getRecycleCategoryDir(false) + File.separator + computeFileHash(path) + ".cache");
        if (normalFile.exists() && !normalFile.delete()) {
            FilesLogger.e("DiskBitmapCache", "delete fail!");
        }
        File thumbnailFile = FileUtils.getFile(PathManager.getInstance().getRecycleCategoryDir(false) + File.separator + computeFileHash(path) + 128 + ".cache");
        if (thumbnailFile.exists() && !thumbnailFile.delete()) {
            FilesLogger.e("DiskBitmapCache", "delete fail!");
        }
    }

    public static MessageDigest getUiCheckSum() {
        return uiCheckSum;
    }

    public static void initCacheDir(boolean reflash) {
        String sCacheDir = PathManager.getInstance().getRecycleCategoryDir(reflash);
        setCacheReady(!TextUtils.isEmpty(sCacheDir) && createCacheDir(sCacheDir));
    }

    public static boolean isCacheReady() {
        return cacheReady;
    }

    /**
     * Called by release while it holds instanceLock.
     */
    public static void releaseInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    public static void setCacheReady(boolean cacheReady) {
        DiskBitmapCache.cacheReady = cacheReady;
    }

    public void reset() {
    }

    /**
     * shutdown lets queued writes finish but accepts no new ones. Clearing the singleton makes the
     * next getInstance build a fresh cache with a new executor.
     */
    public void release() {
        if (!(this.executor == null || this.executor.isShutdown())) {
            this.executor.shutdown();
            this.executor = null;
        }
        instanceLock.lock();
        try {
            releaseInstance();
        } finally {
            instanceLock.unlock();
        }
    }

    public void saveBitmapAsyncRefresh(Bitmap bitmap, String path, boolean thumbnail) {
        this.executor.execute(new CacheWriteTask(path, bitmap, thumbnail, true, false));
    }

    public void saveBitmapAsync(Bitmap bitmap, String path, boolean thumbnail) {
        this.executor.execute(new CacheWriteTask(path, bitmap, thumbnail, false, false));
    }

    public void saveBitmapAsyncNotify(Bitmap bitmap, String path, boolean thumbnail, boolean notifyRefresh) {
        this.executor.execute(new CacheWriteTask(path, bitmap, thumbnail, false, notifyRefresh));
    }

    /**
     * Example: in mode 0 outside refresh, a cached 400x200 image is deleted and null is returned,
     * while a 300x300 image is decoded at full size.
     */
    public Bitmap decodeBitmap(String thumbnailFilePath, int mode, boolean refresh) {
        if (thumbnailFilePath == null) {
            return null;
        }
        File cacheFile = FileUtils.getFile(thumbnailFilePath);
        FilesLogger.i("DiskBitmapCache", "decodeFile thumbnailFilePath= " + thumbnailFilePath);
        File validFile = getValidFile(thumbnailFilePath, refresh, cacheFile);
        if (validFile == null) {
            return null;
        }
        FileInputStream stream = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This pass reads only the image dimensions without allocating pixels, so the size
            // check is cheap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(FilePathUtils.getFilePath(validFile), options);
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            // Oversized cached images are dropped unless this is a refresh read
            if (!refresh && (outWidth > 300 || outHeight > 300) && mode == 0) {
                if (!validFile.delete()) {
                    FilesLogger.e("DiskBitmapCache", "delete2 fail!");
                }
                return null;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            stream = FileUtils.openFileStream(validFile);
            return BitmapFactory.decodeStream(stream, null, options);
        } catch (RuntimeException e) {
            FilesLogger.e("DiskBitmapCache", "decodeFile RuntimeException\uff1a " + e.toString());
            return null;
        } catch (Exception e) {
            FilesLogger.e("DiskBitmapCache", "decodeFile error " + e.toString());
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    FilesLogger.e("DiskBitmapCache", "decodeFile stream close error " + e.toString());
                }
            }
        }
    }

    /**
     * On refresh, any existing file is accepted. Otherwise the file must hold 1 to 102400 bytes
     * (100 KiB); anything else is deleted and null is returned. decodeBitmap passes the same path
     * as originalPath, so the deleted file is the checked one.
     */
    public final File getValidFile(String originalPath, boolean refresh, File cacheFile) {
        if (cacheFile.exists()) {
            if (refresh || (cacheFile.length() <= 102400 && cacheFile.length() != 0)) {
                return cacheFile;
            }
            // Empty or oversized cache files are discarded
            cacheFile = FileUtils.getFile(originalPath);
            if (!cacheFile.delete()) {
                FilesLogger.e("DiskBitmapCache", "delete1 fail!");
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Example: for "/a/b.jpg" with a length of 2048 bytes, the digest covers "/a/b.jpgpath"
     * followed by "2048". When the source file's length changes, the key changes too, and the old
     * cache entry is no longer found.
     */
    public static String computeFileHash(String fileName) {
        if (fileName == null) {
            return null;
        }
        long modifiedDate = FileUtils.getFile(fileName).length();
        // Shares instanceLock with getInstance and release, so hashing waits on singleton creation
        // and release.
        instanceLock.lock();
        try {
            MessageDigest checksum = getCheckSum();
            if (checksum == null) {
                return null;
            }
            checksum.reset();
            checksum.update((fileName + "path").getBytes(Charset.defaultCharset()));
            checksum.update(String.valueOf(modifiedDate).getBytes(Charset.defaultCharset()));
            return new BigInteger(1, checksum.digest()).toString(16);
        } finally {
            instanceLock.unlock();
        }
    }

    public Bitmap loadBitmap(String path, boolean thumbnail) {
        return decodeBitmap(getCacheFilePath(path, thumbnail, false), 0, false);
    }

    /**
     * Reads from the refresh directory without the "128" suffix, and passing true skips both the
     * byte-size and the dimension checks.
     */
    public Bitmap loadThumbnail(String originalFilePath) {
        return decodeBitmap(PathManager.getInstance().getRecycleCategoryDir(true) + File.separator + computeFileHash(originalFilePath) + ".cache", 0, true);
    }
}
