/*
 * Loads one asset from an AssetManager for Glide, leaving the opening and closing of the concrete
 * type to subclasses through fetchAsset and close. loadData stores what it opened in data and
 * reports either that value or the IOException to the callback. cleanup later closes that same
 * stored value, so it only has work to do after a successful loadData on the same instance.
 */
package unnamed;

import android.content.res.AssetManager;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;

public abstract class AssetFetcher<T> implements DataFetcher<T> {
    public final AssetManager assetManager;
    public final String assetPath;
    public T data;

    public AssetFetcher(AssetManager assetManager, String assetPath) {
        this.assetManager = assetManager;
        this.assetPath = assetPath;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super T> callback) {
        try {
            // Kept in the field so cleanup can close it; if the fetch throws, the field keeps its
            // earlier value, which is null on a first call.
            this.data = fetchAsset(this.assetManager, this.assetPath);
            callback.onDataReady(this.data);
        } catch (IOException e) {
            // The log line depends on the tag, but the callback always hears of the failure.
            if (Log.isLoggable("AssetPathFetcher", Log.DEBUG)) {
                Log.d("AssetPathFetcher", "Failed to load data from asset manager", e);
            }
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup() {
        if (this.data != null) {
            // An IOException from closing is ignored, so cleanup does not throw it.
            try {
                close(this.data);
            } catch (IOException e) {
            }
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    public abstract T fetchAsset(AssetManager assetManager, String path) throws IOException;

    public abstract void close(T t) throws IOException;
}
