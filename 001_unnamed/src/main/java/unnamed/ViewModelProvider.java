/*
 * Looks up view models in a store by key and creates one through the factory when the stored entry
 * is missing or of another type. The one-argument getViewModel derives a default key from the
 * class's canonical name. A keyed factory receives the key when it creates, and a factory that is
 * also a RequeryCallback is told whenever a stored instance is reused.
 */
package unnamed;

import androidx.lifecycle.ViewModelStore;

import androidx.lifecycle.ViewModel;

public class ViewModelProvider {
    public final Factory factory;
    public final ViewModelStore store;

    public abstract static class KeyedFactory extends RequeryCallback implements Factory {
        @Override
        public <T extends ViewModel> T create(Class<T> cls) {
            // Keyed factories create only through the keyed overload, which getViewModel chooses
            // for them.
            throw new UnsupportedOperationException("create(String, Class<?>) must be called on implementaions of KeyedFactory");
        }

        public abstract <T extends ViewModel> T create(String key, Class<T> cls);
    }

    public static class RequeryCallback {
        public void onRequery(ViewModel viewModel) {
        }
    }

    public interface Factory {
        <T extends ViewModel> T create(Class<T> cls);
    }

    public ViewModelProvider(ViewModelStore resourceRegistry, Factory factory) {
        this.factory = factory;
        this.store = resourceRegistry;
    }

    public <T extends ViewModel> T getViewModel(Class<T> cls) {
        // Local and anonymous classes have no canonical name, so they cannot form a default key.
        String canonicalName = cls.getCanonicalName();
        if (canonicalName != null) {
            return getViewModel("androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName, cls);
        }
        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T getViewModel(String key, Class<T> cls) {
        ViewModel resource = this.store.get(key);
        if (cls.isInstance(resource)) {
            if (this.factory instanceof RequeryCallback) {
                ((RequeryCallback) this.factory).onRequery(resource);
            }
            return (T) resource;
        }
        if (this.factory instanceof KeyedFactory) {
            resource = ((KeyedFactory) this.factory).create(key, cls);
        } else {
            resource = this.factory.create(cls);
        }
        this.store.put(key, resource);
        return (T) resource;
    }
}
