/*
 * Returns a ViewModel kept in a ViewModelStore under a string key, creating it with the given
 * factory and storing it when the store holds no instance of the requested class under that key.
 * getViewModel builds the key from the class's canonical name and delegates to getViewModelForKey,
 * which chooses between keyed and plain creation.
 */
package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStore;

/**
 * 辅助类，用于通过Factory创建ViewModel并将其存入存储区。
 */
public class ViewModelProviderHelper {

    public final Factory factory;
    public final ViewModelStore store;

    /**
     * @param store   ViewModel的存储区
     * @param factory 用于创建ViewModel的Factory
     */
    public ViewModelProviderHelper(ViewModelStore store, Factory factory) {
        this.factory = factory;
        this.store = store;
    }

    /**
     * 根据默认key获取或创建ViewModel并存储到存储区
     *
     * @param modelClass  ViewModel的Class类型
     * @param <T> 继承自ViewModel的类型
     */
    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        String canonicalName = modelClass.getCanonicalName();
        // Local and anonymous classes have no canonical name, so no default key can be built for
        // them.
        if (canonicalName == null) {
            throw new IllegalArgumentException(
                "Local and anonymous classes can not be ViewModels");
        }

        // E.g. class a.b.MyModel maps to key
        // androidx.lifecycle.ViewModelProvider.DefaultKey:a.b.MyModel.
        return getViewModelForKey(
            "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName, modelClass);
    }

    /**
     * 根据指定key获取或创建ViewModel并存储到存储区
     *
     * @param key         指定key
     * @param modelClass  ViewModel的Class类型
     * @param <T> 继承自ViewModel的类型
     */
    public <T extends ViewModel> T getViewModelForKey(String key, Class<T> modelClass) {
        ViewModel viewModel = store.get(key);
        // isInstance is false for a missing (null) entry or for an instance of another class; in
        // both cases a new instance is created and put under the same key in its place.
        if (modelClass.isInstance(viewModel)) {
            // onRequery runs only when an existing instance is reused; KeyedFactory extends
            // OnRequeryListener, so keyed factories receive it.
            if (factory instanceof OnRequeryListener) {
                ((OnRequeryListener) factory).onRequery(viewModel);
            }
            return (T)viewModel;
        }
        // Keyed factories are reached only through createByKey, because their create throws.
        if (factory instanceof KeyedFactory) {
            viewModel = ((KeyedFactory)factory).createByKey(key, modelClass);
        } else {
            viewModel = factory.create(modelClass);
        }
        store.put(key, viewModel);
        return (T)viewModel;
    }

    /**
     * 在存储区中已有匹配的ViewModel被返回时收到回调的基类。
     */
    public static class OnRequeryListener {
        /**
         * 当存储区中已有的ViewModel实例被返回时调用。新建ViewModel时不会被调用
         */
        public void onRequery(ViewModel viewModel) {
        }
    }

    /**
     * 用于创建ViewModel实例的工厂。
     */
    public interface Factory {
        /**
         * 创建一个新的ViewModel实例。
         */
        <T extends ViewModel> T create(Class<T> modelClass);
    }

    /**
     * 需要key来创建ViewModel的Factory，不支持不带key的create方法。
     */
    public static abstract class KeyedFactory extends OnRequeryListener implements
        Factory {

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // Plain create is refused, so keyed factories are used only through createByKey in
            // getViewModelForKey.
            throw new UnsupportedOperationException(
                "create(String, Class<?>) must be called on implementaions of KeyedFactory");
        }

        /**
         * 创建一个新的ViewModel实例，这个实例与指定的键相关联。
         */
        public abstract <T extends ViewModel> T createByKey(String key, Class<T> modelClass);
    }

}
