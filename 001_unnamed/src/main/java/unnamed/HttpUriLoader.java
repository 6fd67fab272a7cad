package unnamed;

import android.net.Uri;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class HttpUriLoader<Data> implements ModelLoader<Uri, Data> {
    /**
     * Scheme matching is exact, so only lowercase http and https are handled.
     */
    public static final Set<String> schemes = Collections.unmodifiableSet(new HashSet<>(Arrays.asList("http", "https")));
    public final ModelLoader<UrlModel, Data> urlLoader;

    public HttpUriLoader(ModelLoader<UrlModel, Data> modelLoader) {
        this.urlLoader = modelLoader;
    }

    @Override
    public boolean handles(Uri uri) {
        // A Uri with no scheme gives null, which the set does not contain.
        return schemes.contains(uri.getScheme());
    }

    @Override
    public LoadData<Data> buildLoadData(Uri uri, int i, int i2, DecodeOptions options) {
        // The Uri's full string becomes the URL; size and options pass through unchanged.
        return this.urlLoader.buildLoadData(new UrlModel(uri.toString()), i, i2, options);
    }

    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiModelLoaderFactory) {
            return new HttpUriLoader<>(multiModelLoaderFactory.build(UrlModel.class, InputStream.class));
        }
    }
}
