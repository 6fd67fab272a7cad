/*
 * Maps a model object to the loaders that can handle it. Factories are registered per model and
 * data class in a shared MultiModelLoaderFactory. Lists built from it are cached per model class
 * in LoaderCache. A lookup takes the model's runtime class, fetches or builds that class's list,
 * then keeps only the loaders whose handles accepts the actual model. Registering a factory
 * empties the cache, so lists are rebuilt on their next lookup.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class ModelLoaderRegistry {
    public final LoaderCache loaderCache = new LoaderCache();
    public final com.bumptech.glide.load.model.MultiModelLoaderFactory multiModelLoaderFactory;

    public ModelLoaderRegistry(ValueFilter<List<Throwable>> throwableListPool) {
        this(new com.bumptech.glide.load.model.MultiModelLoaderFactory(throwableListPool));
    }

    public ModelLoaderRegistry(com.bumptech.glide.load.model.MultiModelLoaderFactory multiModelLoaderFactory) {
        this.multiModelLoaderFactory = multiModelLoaderFactory;
    }

    public synchronized <Model, Data> void registerLoaderFactory(Class<Model> modelClass,
            Class<Data> dataClass,
            LoaderFactory<? extends Model, ? extends Data> factory) {
        multiModelLoaderFactory.b(modelClass, dataClass, factory);
        // Dropping every cached list after the registration makes later lookups rebuild from the
        // factory instead of returning lists built before this call.
        loaderCache.clearCache();
    }

    public synchronized List<Class<?>> getDataClasses(Class<?> modelClass) {
        return multiModelLoaderFactory.getDataClasses(modelClass);
    }

    /**
     * The model must be non-null, since its getClass picks the cached list. The two failures are
     * separate: either there are no loaders at all for the class, or every loader rejects this
     * model, and the second exception also carries the candidate list.
     */
    public <A> List<com.bumptech.glide.load.model.ModelLoader<A, ?>> getModelLoaders(A model) {
        List<com.bumptech.glide.load.model.ModelLoader<A, ?>> modelLoaders =
                getModelLoadersForClass(getModelClass(model));

        if (modelLoaders.isEmpty()) {
            throw new ComponentRegistry.NoModelLoaderException(model);
        }

        int size = modelLoaders.size();
        List<com.bumptech.glide.load.model.ModelLoader<A, ?>> filteredLoaders =
                Collections.<com.bumptech.glide.load.model.ModelLoader<A, ?>>emptyList();
        // The result list is allocated only at the first match, sized for the loaders still left.
        // With 5 loaders and the first match at index 2, the capacity is 3. With no match it stays
        // the shared empty list.
        boolean isIgnoredFirstMatch = true;
        for (int i = 0; i < size; i++) {
            com.bumptech.glide.load.model.ModelLoader<A, ?> loader = modelLoaders.get(i);
            if (loader.handles(model)) {
                if (isIgnoredFirstMatch) {
                    filteredLoaders = new ArrayList<com.bumptech.glide.load.model.ModelLoader<A, ?>>(size - i);
                    isIgnoredFirstMatch = false;
                }
                filteredLoaders.add(loader);
            }
        }
        if (filteredLoaders.isEmpty()) {
            throw new ComponentRegistry.NoModelLoaderException(model, modelLoaders);
        }
        return filteredLoaders;
    }

    public final synchronized <A> List<com.bumptech.glide.load.model.ModelLoader<A, ?>> getModelLoadersForClass(
            Class<A> modelClass) {
        List<com.bumptech.glide.load.model.ModelLoader<A, ?>> loaders = loaderCache.getCachedLoaders(modelClass);
        if (loaders == null) {
            // Wrapped read-only because the same list object is handed to every caller until the
            // cache is cleared.
            loaders =
                    Collections.unmodifiableList(multiModelLoaderFactory.build(modelClass));
            // Put only after a miss while holding this lock, so putCachedLoaders does not find an
            // existing entry on this path.
            loaderCache.putCachedLoaders(modelClass, loaders);
        }
        return loaders;
    }

    public static class LoaderCache {
        /**
         * A plain HashMap whose only users in the registry run inside synchronized methods.
         */
        public final Map<Class<?>, CachedLoaders<?>> cacheMap = new HashMap<>();

        public <Model> List<com.bumptech.glide.load.model.ModelLoader<Model, ?>> getCachedLoaders(
                Class<Model> modelClass) {
            CachedLoaders<Model> cachedLoaders = (CachedLoaders<Model>) cacheMap.get(modelClass);
            return cachedLoaders == null ? null : cachedLoaders.loaders;
        }

        public <Model> void putCachedLoaders(
                Class<Model> modelClass, List<com.bumptech.glide.load.model.ModelLoader<Model, ?>> loaders) {
            CachedLoaders<?> previous = cacheMap.put(modelClass, new CachedLoaders<>(loaders));
            if (previous != null) {
                throw new IllegalStateException("Already cached loaders for model: " + modelClass);
            }
        }

        public void clearCache() {
            cacheMap.clear();
        }

        public static class CachedLoaders<Model> {
            public final List<com.bumptech.glide.load.model.ModelLoader<Model, ?>> loaders;

            public CachedLoaders(List<com.bumptech.glide.load.model.ModelLoader<Model, ?>> loaders) {
                this.loaders = loaders;
            }
        }
    }

    public static <A> Class<A> getModelClass(A model) {
        return (Class<A>) model.getClass();
    }
}
