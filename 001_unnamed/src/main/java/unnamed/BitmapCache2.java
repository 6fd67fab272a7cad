/*
 * Keeps one process-wide in-memory cache of BitmapDrawable values. Each construction also calls
 * reset on the DiskBitmapCache singleton. Every store ends in putBitmapInternal, which inserts
 * under the shared lock only when the key is absent, so the first value stored for a key is kept.
 * Keys come from DiskBitmapCache.computeFileHash(name) or DiskBitmapCache.buildKey(name,
 * dateModified, fileHash). Edit-tagged entries add the two flags as text. Lookups rebuild the same
 * key without taking the lock, and the many alias methods only forward to these overloads.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;

import java.util.concurrent.locks.ReentrantLock;

public final class BitmapCache2 {

    public DrawableMemoryCache memoryCache;

    /**
     * Volatile, so a thread that reads a non-null reference outside the lock in getInstance sees a
     * fully built object.
     */
    public static volatile BitmapCache2 instance;

    /**
     * One static lock guards both singleton creation and every store.
     */
    public static final ReentrantLock lock = new ReentrantLock();

    public BitmapCache2() {
        // The number is passed as given to DrawableMemoryCache.
        memoryCache = new DrawableMemoryCache(62914560);
        DiskBitmapCache.getInstance().reset();
    }

    /**
     * Uses double-checked locking: the common path reads the field without locking.
     */
    public static BitmapCache2 getInstance() {
        if (instance == null) {
            lock.lock();
            try {
                // Checked again because another thread may have created the instance while this
                // one waited for the lock.
                if (instance == null) {
                    instance = new BitmapCache2();
                }
            } finally {
                lock.unlock();
            }
        }
        return instance;
    }

    public void putBitmap(BitmapDrawable bitmap, String key) {
        putBitmapInternal(bitmap, DiskBitmapCache.computeFileHash(key), false, false);
    }

    public void putBitmap(BitmapDrawable bitmap, String key, boolean needEditTag) {
        putBitmapInternal(bitmap, DiskBitmapCache.computeFileHash(key), needEditTag, false);
    }

    public void putBitmap(BitmapDrawable bitmap, String key, boolean needEditTag, boolean needBlurTag) {
        putBitmapInternal(bitmap, DiskBitmapCache.computeFileHash(key), needEditTag, needBlurTag);
    }

    public void putBitmap(BitmapDrawable bitmap, String name, long dateModified, boolean needEditTag, boolean needBlurTag) {
        // A null fileHash is passed through, so buildKey works from name and dateModified.
        putBitmap(bitmap, name, dateModified, null, needEditTag, needBlurTag);
    }

    public void putBitmap(BitmapDrawable bitmap, String name, long dateModified, String fileHash, boolean needEditTag, boolean needBlurTag) {
        putBitmapInternal(bitmap, DiskBitmapCache.buildKey(name, dateModified, fileHash), needEditTag, needBlurTag);
    }

    /**
     * A null key silently drops the store. Holding the lock makes the get-then-put step atomic
     * with respect to other stores, but not with respect to reads.
     */
    public void putBitmapInternal(BitmapDrawable bitmap, String fileHash, boolean needEditTag, boolean needBlurTag) {
        if (fileHash == null) {
            return;
        }
        lock.lock();
        try {
            if (needEditTag) {
                // For example, hash "abc" with blur true gives the key "abctruetrue". This matches
                // getBitmap's key + needEditTag + needBlurTag.
                String editDefaultKey = new StringBuilder(fileHash).append(true).append(needBlurTag).toString();
                if (memoryCache.get(editDefaultKey) == null) {
                    memoryCache.put(editDefaultKey, bitmap);
                }
            } else if (memoryCache.get(fileHash) == null) {
                memoryCache.put(fileHash, bitmap);
            }
        } finally {
            lock.unlock();
        }
    }

    public BitmapDrawable getBitmap(String name) {
        return getBitmap(name, false, false);
    }

    public BitmapDrawable getBitmap(String name, boolean needEditTag) {
        return getBitmap(name, needEditTag, false);
    }

    /**
     * Returns null when no key can be computed, and also when nothing is stored under it.
     */
    public BitmapDrawable getBitmap(String name, boolean needEditTag, boolean needBlurTag) {
        String key = DiskBitmapCache.computeFileHash(name);
        if (key == null) {
            return null;
        }
        if (needEditTag) {
            return memoryCache.getDrawable(key + needEditTag + needBlurTag);
        }
        return memoryCache.getDrawable(key);
    }

    public BitmapDrawable getBitmap(String name, boolean needEditTag, long dateModified, boolean needBlurTag) {
        return getBitmap(name, needEditTag, dateModified, null, needBlurTag);
    }

    public BitmapDrawable getBitmap(String name, boolean needEditTag, long dateModified, String fileHash, boolean needBlurTag) {
        // Same key rules as the name-only lookup, but the key comes from buildKey.
        String key = DiskBitmapCache.buildKey(name, dateModified, fileHash);
        if (key == null) {
            return null;
        }
        if (needEditTag) {
            return memoryCache.getDrawable(key + needEditTag + needBlurTag);
        }
        return memoryCache.getDrawable(key);
    }

    public BitmapDrawable getBitmap(String name, boolean needEditTag, long dateModified) {
        return getBitmap(name, needEditTag, dateModified, false);
    }

    public BitmapDrawable getBitmap(String name, boolean needEditTag, long dateModified, String fileHash) {
        return getBitmap(name, needEditTag, dateModified, fileHash, false);
    }

    // The other names the callers use for the lookups and stores above.

    /** Decoded images keyed by path, size and key params (BitmapDecodeTask). */
    public android.graphics.Bitmap getBitmap(String name, long dateModified, String fileHash, boolean needEditTag) {
        // The argument order differs from the overload it calls. A missing entry yields null
        // instead of an exception.
        BitmapDrawable drawable = getBitmap(name, needEditTag, dateModified, fileHash);
        return drawable == null ? null : drawable.getBitmap();
    }

    /** The memory cache has one tier: a decode is kept whether or not needCache is set. */
    public void putBitmap(android.graphics.Bitmap bitmap, String name, long dateModified, String fileHash, boolean needCache) {
        // Stored without edit or blur tags, so only a lookup with needEditTag false and the same
        // name, dateModified and fileHash finds it.
        putBitmap(new RecyclingBitmapDrawable(bitmap), name, dateModified, fileHash, false, false);
    }

    /**
     * These single-name aliases use the computeFileHash key. They do not find entries stored
     * through buildKey.
     */
    public BitmapDrawable get(String name) {
        return getBitmap(name);
    }

    public BitmapDrawable getDrawable(String name) {
        return getBitmap(name);
    }

    public BitmapDrawable getCachedDrawable(String name) {
        return getBitmap(name);
    }

    public BitmapDrawable getBitmapDrawable(String name) {
        return getBitmap(name);
    }

    public BitmapDrawable getBitmapDrawable(String name, boolean needEditTag) {
        return getBitmap(name, needEditTag);
    }

    /**
     * These aliases forward to the three-argument lookup, which passes a null fileHash and blur
     * false.
     */
    public BitmapDrawable getThumbnail(String name, boolean needEditTag, long dateModified) {
        return getBitmap(name, needEditTag, dateModified);
    }

    public BitmapDrawable getDrawable(String name, boolean needEditTag, long dateModified) {
        return getBitmap(name, needEditTag, dateModified);
    }

    public BitmapDrawable getScaledDrawable(String name, boolean needEditTag, long dateModified) {
        return getBitmap(name, needEditTag, dateModified);
    }

    public BitmapDrawable loadBitmap(String name, boolean needEditTag, long dateModified) {
        return getBitmap(name, needEditTag, dateModified);
    }

    public BitmapDrawable getThumbnailWithKey(String name, boolean needEditTag, long dateModified, String fileHash) {
        return getBitmap(name, needEditTag, dateModified, fileHash);
    }

    public BitmapDrawable getCachedDrawable(String name, boolean needEditTag, long dateModified, String fileHash,
            boolean needBlurTag) {
        return getBitmap(name, needEditTag, dateModified, fileHash, needBlurTag);
    }

    /**
     * Same first-write-wins store as putBitmap.
     */
    public void put(BitmapDrawable bitmap, String key) {
        putBitmap(bitmap, key);
    }

    public void put(BitmapDrawable bitmap, String key, boolean needEditTag) {
        putBitmap(bitmap, key, needEditTag);
    }
}
