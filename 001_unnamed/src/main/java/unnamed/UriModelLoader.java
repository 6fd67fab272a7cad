/*
 * A Glide model loader for Uris with the file, android.resource or content scheme. Each of the
 * three nested factories is both a Glide ModelLoaderFactory and the fetcher factory for the loader
 * it builds. It hands itself to the loader, which calls back into it for a ContentResolver-based
 * fetcher of AssetFileDescriptor, ParcelFileDescriptor or InputStream data.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class UriModelLoader<Data> implements ModelLoader<Uri, Data>
{
    public static final Set<String> SCHEMES;
    public final UriFetcherFactory<Data> factory;
    
    static {
        // The set is read-only, so the accepted schemes cannot change at runtime.
        SCHEMES = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("file", "android.resource", "content")));
    }
    
    public UriModelLoader(final UriFetcherFactory<Data> factory) {
        this.factory = factory;
    }
    
    @Override
    public LoadData<Data> buildLoadData(final Uri uri, final int n, final int n2, final Options decodeOptions) {
        // The cache key wraps only the Uri; width, height and options are ignored, so one Uri
        // shares a key at every requested size.
        return new LoadData<Data>(new ObjectKey(uri), this.factory.createFetcher(uri));
    }
    
    @Override
    public boolean handles(final Uri uri) {
        // A Uri without a scheme yields null, which the set does not contain, so such a Uri is not
        // handled.
        return UriModelLoader.SCHEMES.contains(uri.getScheme());
    }
    
    public static final class FileDescriptorFactory implements ModelLoaderFactory<Uri, AssetFileDescriptor>, UriFetcherFactory<AssetFileDescriptor>
    {
        public final ContentResolver resolver;
        
        public FileDescriptorFactory(final ContentResolver resolver) {
            this.resolver = resolver;
        }
        
        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(final MultiModelLoaderFactory multiModelLoaderFactory) {
            return new UriModelLoader<AssetFileDescriptor>(this);
        }

        /**
         * The factory holds only the resolver, so there is nothing to release.
         */
        @Override
        public void teardown() {
        }
        
        @Override
        public DataFetcher<AssetFileDescriptor> createFetcher(final Uri uri) {
            return new AssetFileDescriptorLocalUriFetcher(this.resolver, uri);
        }
    }
    
    public static class ParcelFileDescriptorFactory implements ModelLoaderFactory<Uri, ParcelFileDescriptor>, UriFetcherFactory<ParcelFileDescriptor>
    {
        public final ContentResolver resolver;
        
        public ParcelFileDescriptorFactory(final ContentResolver resolver) {
            this.resolver = resolver;
        }
        
        @Override
        public DataFetcher<ParcelFileDescriptor> createFetcher(final Uri uri) {
            return new FileDescriptorLocalUriFetcher(this.resolver, uri);
        }
        
        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(final MultiModelLoaderFactory multiModelLoaderFactory) {
            return new UriModelLoader<ParcelFileDescriptor>(this);
        }

        @Override
        public void teardown() {
        }
    }
    
    public static class StreamFactory implements ModelLoaderFactory<Uri, InputStream>, UriFetcherFactory<InputStream>
    {
        public final ContentResolver contentResolver;
        
        public StreamFactory(final ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }
        
        @Override
        public DataFetcher<InputStream> createFetcher(final Uri uri) {
            return new StreamLocalUriFetcher(this.contentResolver, uri);
        }
        
        @Override
        public ModelLoader<Uri, InputStream> build(final MultiModelLoaderFactory multiModelLoaderFactory) {
            return new UriModelLoader<InputStream>(this);
        }

        @Override
        public void teardown() {
        }
    }
    
    /**
     * Lets one loader class serve several data types by asking its factory for the matching
     * fetcher for each Uri.
     */
    public interface UriFetcherFactory<Data>
    {
        DataFetcher<Data> createFetcher(final Uri p0);
    }
}
