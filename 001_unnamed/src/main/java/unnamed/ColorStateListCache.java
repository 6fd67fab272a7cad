/*
 * Resolves ColorStateList resources for a context, using the framework call on API 23 and above
 * and its own per-context cache below that. loadColorStateList checks the cache first, then
 * inflates the XML through ColorStateListInflater and stores the result, and falls back to
 * ColorListFallback when inflation yields nothing. Cache entries live in a WeakHashMap keyed by
 * Context and guarded by one lock. Each entry remembers the Configuration it was built under, so a
 * configuration change invalidates it on the next lookup.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class ColorStateListCache {
    /**
     * One reusable TypedValue per thread, so isColorResource does not allocate on every call and
     * threads never share one.
     */
    public static final ThreadLocal<TypedValue> TL_TYPED_VALUE = new ThreadLocal<>();
    /**
     * Weak keys let a context's entries go once the context itself is no longer reachable.
     */
    public static final WeakHashMap<Context, SparseArray<CachedColorStateList>> sColorCache = new WeakHashMap<>(0);
    public static final Object sColorCacheLock = new Object();

    public static ColorStateList getCachedColorStateList(Context context, int resId) {
        synchronized (sColorCacheLock) {
            SparseArray<CachedColorStateList> colorStateListCache = sColorCache.get(context);
            // No map, or an empty map, for this context means nothing has been cached for it yet.
            if (colorStateListCache == null || colorStateListCache.size() <= 0) {
                return null;
            }

            CachedColorStateList cachedColorStateList = colorStateListCache.get(resId);
            if (cachedColorStateList != null) {
                // An entry is valid only for the configuration it was inflated under, compared
                // with Configuration.equals.
                if (cachedColorStateList.configuration.equals(
                        context.getResources().getConfiguration())) {
                    return cachedColorStateList.colorStateList;
                }
                // We have the cached item, but the configuration has changed so remove it
                colorStateListCache.remove(resId);
            }
            return null;
        }
    }

    public static ColorStateList loadColorStateList(Context context, int resId) {
        // From API 23 the framework resolves the list itself, so the cache below is never
        // consulted there.
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(resId);
        }

        ColorStateList csl = getCachedColorStateList(context, resId);
        if (csl != null) {
            return csl;
        }

        csl = inflateColorStateList(context, resId);
        if (csl != null) {
            cacheColorStateList(context, resId, csl);
            return csl;
        }

        return ColorListFallback.getDefaultColorStateList(context, resId);
    }

    public static Drawable loadDrawable(Context context, int resId) {
        return DrawableManager.getInstance().getDrawable(context, resId);
    }

    public static ColorStateList inflateColorStateList(Context context, int resId) {
        // A plain color value is not selector XML, so inflation is skipped, and the null sends
        // loadColorStateList on to its fallback.
        if (isColorResource(context, resId)) {
            return null;
        }
        Resources r = context.getResources();
        XmlResourceParser parser = r.getXml(resId);
        try {
            return ColorStateListInflater.inflate(r, parser, context.getTheme());
        } catch (Exception e) {
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
        } finally {
            // The parser is closed whether inflation succeeds or throws; a failure is logged and
            // ends in null.
            parser.close();
        }
        return null;
    }

    public static boolean isColorResource(Context context, int resId) {
        Resources r = context.getResources();
        TypedValue value = getTypedValue();
        // The true argument resolves references, so a reference to a color is judged by the type
        // of the final value.
        r.getValue(resId, value, true);
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }

    public static void cacheColorStateList(Context context, int resId,
                                           ColorStateList colorStateList) {
        synchronized (sColorCacheLock) {
            SparseArray<CachedColorStateList> entries = sColorCache.get(context);
            if (entries == null) {
                entries = new SparseArray<>();
                sColorCache.put(context, entries);
            }
            // SparseArray.append also replaces an existing key, so caching the same resId again
            // overwrites the older entry.
            entries.append(resId,
                    new CachedColorStateList(colorStateList, context.getResources().getConfiguration()));
        }
    }

    public static TypedValue getTypedValue() {
        TypedValue tv = TL_TYPED_VALUE.get();
        if (tv == null) {
            tv = new TypedValue();
            TL_TYPED_VALUE.set(tv);
        }
        return tv;
    }

    public static class CachedColorStateList {
        public final ColorStateList colorStateList;
        public final Configuration configuration;

        public CachedColorStateList(ColorStateList colorStateList,
                                    Configuration configuration) {
            super();
            this.colorStateList = colorStateList;
            this.configuration = configuration;
        }
    }
}
