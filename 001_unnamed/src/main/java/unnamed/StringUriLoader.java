/*
 * Lets String models load through a Uri-keyed Glide ModelLoader. buildLoadData converts the string
 * with parseUri and hands the Uri to the wrapped loader, or returns null when the string is empty
 * or that loader declines the Uri. The nested factories build one such wrapper per data type,
 * taking the matching Uri loader from the MultiModelLoaderFactory.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;

/**
 * Translates Strings into {@link Uri}s and loads them using a {@link ModelLoader} for {@link Uri}s.
 */
public class StringUriLoader<Data> implements ModelLoader<String, Data> {
    public final ModelLoader<Uri, Data> uriLoader;

    public StringUriLoader(ModelLoader<Uri, Data> uriLoader) {
        this.uriLoader = uriLoader;
    }

    public static Uri parseUri(String model) {
        Uri uri;
        if (TextUtils.isEmpty(model)) {
            return null;
        } else {
            if (model.charAt(0) == '/') {
                uri = getFileUri(model);
            } else {
                uri = Uri.parse(model);
                final String scheme = uri.getScheme();
                if (scheme == null) {
                    uri = getFileUri(model);
                }
            }
        }
        return uri;
    }

    public static Uri getFileUri(String model) {
        return Uri.fromFile(new File(model));
    }

    @Override
    public LoadData<Data> buildLoadData(String model, int width, int height, Options decodeOptions) {
        final Uri uri = parseUri(model);
        // Declining here keeps a Uri that the wrapped loader cannot handle from reaching its
        // buildLoadData.
        if (uri == null || !uriLoader.handles(uri)) {
            return null;
        }
        return uriLoader.buildLoadData(uri, width, height, decodeOptions);
    }

    /**
     * Accepts every string; rejection happens later, when buildLoadData returns null.
     */
    @Override
    public boolean handles(String model) {
        return true;
    }

    /**
     * Factory for loading {@link ParcelFileDescriptor}s from Strings.
     */
    public static class ParcelFileDescriptorFactory implements ModelLoaderFactory<String,
            ParcelFileDescriptor> {

        /**
         * Wraps whatever loader the multi-factory returns for Uri to ParcelFileDescriptor;
         * teardown has no state to release.
         */
        @Override
        public ModelLoader<String, ParcelFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            return new StringUriLoader<>(multiFactory.build(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void teardown() {
        }
    }

    /**
     * Factory for loading {@link AssetFileDescriptor}s from Strings.
     */
    public static final class AssetFileDescriptorFactory implements ModelLoaderFactory<String, AssetFileDescriptor> {
        @Override
        public ModelLoader<String, AssetFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            return new StringUriLoader<>(multiFactory.build(Uri.class, AssetFileDescriptor.class));
        }

        @Override
        public void teardown() {
        }
    }

    /**
     * Factory for loading {@link InputStream}s from Strings.
     */
    public static class StreamFactory implements ModelLoaderFactory<String, InputStream> {
        @Override
        public ModelLoader<String, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new StringUriLoader<>(multiFactory.build(Uri.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }
    }
}
