package unnamed;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import java.io.File;

/**
 * A factory that requests a cache directory and turns the returned {@link File} into a
 * {@link DiskCache} with a provided max size.
 */
public class DirectoryDiskCacheFactory implements DiskCache.Factory {
    public final CacheDirectoryProvider directoryProvider;
    public final long diskCacheSize;

    /**
     * Provides a cache directory as a {@link File}.
     */
    public interface CacheDirectoryProvider {
        /**
         * Returns a cache directory, or null if none is available.
         *
         * <p>If the provided directory does not already exist it will be created automatically. </p>
         */
        File getDirectory();
    }

    /**
     * maxDiskCacheSize is kept as given and passed unchanged to the cache writer on every build
     * call.
     */
    public DirectoryDiskCacheFactory(CacheDirectoryProvider provider, long maxDiskCacheSize) {
        this.diskCacheSize = maxDiskCacheSize;
        this.directoryProvider = provider;
    }

    @Override
    public DiskCache build() {
        // A null directory from the provider, or one that is neither a directory nor creatable,
        // yields null instead of a cache.
        File cacheDir = directoryProvider.getDirectory();
        if (cacheDir == null) {
            return null;
        }
        if (cacheDir.isDirectory() || cacheDir.mkdirs()) {
            return DiskLruCacheWrapper.create(cacheDir, diskCacheSize);
        }
        return null;
    }
}
