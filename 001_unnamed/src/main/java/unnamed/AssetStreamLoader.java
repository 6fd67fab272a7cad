/*
 * Specializes AssetFetcher for InputStream data: fetchAsset opens the asset at the given path with
 * AssetManager.open, close closes that stream, and getDataClass reports InputStream.class.
 */
package unnamed;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AssetStreamLoader extends AssetFetcher<InputStream> {
    public AssetStreamLoader(AssetManager assets, String path) {
        super(assets, path);
    }

    @Override
    public void close(InputStream closeable) throws IOException {
        closeable.close();
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public InputStream fetchAsset(AssetManager assets, String path) throws IOException {
        return assets.open(path);
    }
}
