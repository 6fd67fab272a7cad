/*
 * Context wrapper whose getResources returns wrapping Resources: a ThemedResources with its own
 * Theme when ThemedResources is enabled, otherwise a WrappedResources, with theme calls going to
 * the base context. wrap is the entry point: it returns the context untouched when shouldWrap says
 * no, and otherwise reuses or creates one wrapper per base context. The cache holds weak
 * references under CACHE_LOCK, so wrappers can be collected, and stale entries are purged on each
 * wrap.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TintContextWrapper extends ContextWrapper {
    public static final Object CACHE_LOCK = new Object();
    public static ArrayList<WeakReference<TintContextWrapper>> sCache;
    public final Resources mResources;
    public final Resources.Theme mTheme;

    public TintContextWrapper(Context context) {
        super(context);
        if (ThemedResources.isEnabled()) {
            this.mResources = new ThemedResources(this, context.getResources());
            this.mTheme = this.mResources.newTheme();
            // The theme starts as a copy of the base theme, so later setTheme calls change only
            // this wrapper's copy.
            this.mTheme.setTo(context.getTheme());
            return;
        }
        this.mResources = new WrappedResources(this, context.getResources());
        this.mTheme = null;
    }

    public static Context wrap(Context context) {
        if (!shouldWrap(context)) {
            return context;
        }
        synchronized (CACHE_LOCK) {
            if (sCache == null) {
                sCache = new ArrayList<>();
            } else {
                // Backward iteration keeps remove(index) from skipping the element that slides
                // into the removed slot.
                for (int size = sCache.size() - 1; size >= 0; size--) {
                    WeakReference weakReference = (WeakReference) sCache.get(size);
                    if (weakReference == null || weakReference.get() == null) {
                        sCache.remove(size);
                    }
                }
                for (int size2 = sCache.size() - 1; size2 >= 0; size2--) {
                    WeakReference weakReference2 = (WeakReference) sCache.get(size2);
                    TintContextWrapper tintContextWrapper = weakReference2 != null ? (TintContextWrapper) weakReference2.get() : null;
                    // Matches by identity of the base context.
                    if (tintContextWrapper != null && tintContextWrapper.getBaseContext() == context) {
                        return tintContextWrapper;
                    }
                }
            }
            TintContextWrapper tintContextWrapper2 = new TintContextWrapper(context);
            sCache.add(new WeakReference(tintContextWrapper2));
            return tintContextWrapper2;
        }
    }

    public static boolean shouldWrap(Context context) {
        // True only for a context that is not already a wrapper and whose resources are not
        // already wrapped, and only when the API level is below 21 or ThemedResources is enabled.
        if (!(context instanceof TintContextWrapper) && !(context.getResources() instanceof WrappedResources) && !(context.getResources() instanceof ThemedResources) && (Build.VERSION.SDK_INT < 21 || ThemedResources.isEnabled())) {
            return true;
        }
        return false;
    }

    public Resources getResources() {
        return this.mResources;
    }

    public Resources.Theme getTheme() {
        Resources.Theme theme = this.mTheme;
        return theme == null ? super.getTheme() : theme;
    }

    public void setTheme(int i) {
        Resources.Theme theme = this.mTheme;
        if (theme == null) {
            super.setTheme(i);
        } else {
            theme.applyStyle(i, true);
        }
    }

    public AssetManager getAssets() {
        return this.mResources.getAssets();
    }
}
