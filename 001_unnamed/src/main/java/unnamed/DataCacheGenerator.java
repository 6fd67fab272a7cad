/*
 * Looks for cached source data on disk by pairing each candidate cache key with the helper's
 * signature, then starts the first model loader whose fetcher has a load path. startNext keeps its
 * place in sourceIdIndex and modelLoaderIndex, so a later call resumes after the last loader it
 * tried. The generator is its own data callback: onDataReady and onLoadFailed forward the
 * fetcher's result to the FetcherReadyCallback, tagged as data disk cache and with currentKey.
 * cancel stops whichever fetcher is current.
 */
package unnamed;

import java.io.File;
import java.util.List;

import unnamed.DataFetcherGenerator.FetcherReadyCallback;
import unnamed.ModelLoader.LoadData;

/**
 * Generates {@link DataFetcher DataFetchers} from cache files
 * containing original unmodified source data.
 */
public class DataCacheGenerator implements DataFetcherGenerator,
    DataFetcher.DataCallback<Object> {
  public final List<CacheKey> sourceKeys;
  public final DecodeHelper<?> helper;
  public final FetcherReadyCallback callback;

  /**
   * Starts at -1 so that the first increment in startNext selects index 0.
   */
  public int sourceIdIndex = -1;
  public CacheKey currentKey;
  public List<ModelLoader<File, ?>> modelLoaders;
  public int modelLoaderIndex;
  /**
   * Volatile, so a cancel call on another thread sees the fetcher most recently assigned by
   * startNext.
   */
  public volatile LoadData<?> loadData;
  public File cacheFile;

  public DataCacheGenerator(DecodeHelper<?> helper, FetcherReadyCallback cb) {
    this(helper.getCacheKeys(), helper, cb);
  }

  public DataCacheGenerator(List<CacheKey> cacheKeys,
      DecodeHelper<?> helper, FetcherReadyCallback cb) {
    this.sourceKeys = cacheKeys;
    this.helper = helper;
    this.callback = cb;

  }

  @Override
  public boolean startNext() {
    LogUtils.log("DataCacheGenerator.startNext");
    try {
      // Advance through the source keys until one has a cached file with model loaders left.
      while ((modelLoaders == null || !hasNextModelLoader())) {
        sourceIdIndex++;
        // Once every key has been tried, the method returns false; sourceIdIndex stays past the
        // end, so later calls also return false.
        if (sourceIdIndex >= sourceKeys.size()) {
          return false;
        }

        CacheKey sourceId = sourceKeys.get(sourceIdIndex);
        @SuppressWarnings("PMD.AvoidInstantiatingObjectsInLoops")
        CacheKey originalKey = new DataCacheKey(sourceId, helper.getSignature());
        cacheFile = helper.getDiskCache().get(originalKey);
        // On a cache miss, modelLoaders keeps the previous key's exhausted list (or null), so the
        // loop condition moves on to the next key.
        if (cacheFile != null) {
          this.currentKey = sourceId;
          modelLoaders = helper.getModelLoaders(cacheFile);
          modelLoaderIndex = 0;
        }
      }

      loadData = null;
      boolean started = false;
      // Loaders are used in order. One whose loadData is null, or whose data class has no load
      // path, is skipped, and the index still advances past it.
      while (!started && hasNextModelLoader()) {
        ModelLoader<File, ?> modelLoader = modelLoaders.get(modelLoaderIndex++);
        loadData =
            modelLoader.buildLoadData(cacheFile, helper.getWidth(), helper.getHeight(),
                helper.getOptions());
        if (loadData != null && helper.hasLoadPath(loadData.fetcher.getDataClass())) {
          started = true;
          loadData.fetcher.loadData(helper.getPriority(), this);
        }
      }

      // Returns false here when all remaining loaders for this file failed to start; the next call
      // moves on to the next source key.
      return started;
    } finally {
      LogUtils.log();
    }
  }

  public final boolean hasNextModelLoader() {
    return modelLoaderIndex < modelLoaders.size();
  }

  @Override
  public void cancel() {
    // Copied into a local so that the null check and cancel() act on the same value even if
    // startNext reassigns the field meanwhile.
    LoadData<?> local = loadData;
    if (local != null) {
      local.fetcher.cancel();
    }
  }

  @Override
  public void onDataReady(Object data) {
    callback.onDataFetcherReady(currentKey, data, loadData.fetcher, DataSource.DATA_DISK_CACHE,
        currentKey);
  }

  @Override
  public void onLoadFailed(Exception e) {
    callback
        .onDataFetcherFailed(currentKey, e, loadData.fetcher, DataSource.DATA_DISK_CACHE);
  }
}
