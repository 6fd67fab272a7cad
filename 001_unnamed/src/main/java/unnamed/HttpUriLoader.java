/*
 * Lets Glide load android Uri models with an http or https scheme by turning each into a GlideUrl
 * and handing it to the GlideUrl loader that the Factory gets from the MultiModelLoaderFactory.
 */
package unnamed;

import android.net.Uri;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class HttpUriLoader<Data> implements ModelLoader<Uri, Data> {
    public static final Set<String> schemes = Collections.unmodifiableSet(new HashSet<>(Arrays.asList("http", "https")));
    public final ModelLoader<GlideUrl, Data> urlLoader;

    public HttpUriLoader(ModelLoader<GlideUrl, Data> modelLoader) {
        this.urlLoader = modelLoader;
    }

    @Override
    public boolean handles(Uri uri) {
        // The match is exact and case-sensitive, so a Uri whose scheme is HTTP, or that has no
        // scheme, is not handled.
        return schemes.contains(uri.getScheme());
    }

    @Override
    public LoadData<Data> buildLoadData(Uri uri, int width, int height, Options options) {
        // The whole Uri string becomes the GlideUrl, and width, height and options pass through
        // unchanged.
        return this.urlLoader.buildLoadData(new GlideUrl(uri.toString()), width, height, options);
    }

    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiModelLoaderFactory) {
            return new HttpUriLoader<>(multiModelLoaderFactory.build(GlideUrl.class, InputStream.class));
        }

        /**
         * The factory holds no resources, so teardown has nothing to release.
         */
        @Override
        public void teardown() {
        }
    }
}
