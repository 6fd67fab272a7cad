/*
 * Glide local-URI fetcher that opens a content URI read-only as an AssetFileDescriptor through the
 * ContentResolver, reports that type as its data class, and closes the descriptor when Glide hands
 * it back.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import com.bumptech.glide.load.data.LocalUriFetcher;

import java.io.FileNotFoundException;
import java.io.IOException;

public final class AssetFileDescriptorRequest extends LocalUriFetcher<AssetFileDescriptor> {
    @Override
    public Class<AssetFileDescriptor> getDataClass() {
        return AssetFileDescriptor.class;
    }

    @Override
    public void close(AssetFileDescriptor result) throws IOException {
        result.close();
    }

    public AssetFileDescriptorRequest(ContentResolver resolver, Uri uri) {
        super(resolver, uri);
    }

    @Override
    public AssetFileDescriptor loadResource(Uri uri, ContentResolver resolver) throws FileNotFoundException {
        // A null descriptor from the resolver becomes a FileNotFoundException naming the URI, so
        // the load fails instead of passing null on to Glide.
        AssetFileDescriptor afd = resolver.openAssetFileDescriptor(uri, "r");
        if (afd != null) {
            return afd;
        }
        throw new FileNotFoundException("FileDescriptor is null for: " + uri);
    }
}
