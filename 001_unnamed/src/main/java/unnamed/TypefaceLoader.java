/*
 * Loads typefaces for font resources and caches them by package, id and style. The static block
 * picks one TypefaceImpl by SDK level: 29, 28, 26, then the reflective implementation when usable,
 * else the base one. All file and resource loads go through that instance. Font-provider entries
 * first try a named system family and otherwise go to FontRequestFetcher, whose events reach the
 * caller's LoadCallback through CallbackAdapter. Non-null results from the two load methods go
 * into a 16-entry BoundedCache, which getCachedTypeface reads with the same key.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

@SuppressLint({"NewApi"})
public class TypefaceLoader {
    public static final BoundedCache<String, Typeface> typefaceCache;
    public static TypefaceImpl typefaceLoader;

    static {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 29) {
            typefaceLoader = new TypefaceImplApi29();
        } else if (sdk >= 28) {
            typefaceLoader = new TypefaceImplApi28();
        } else if (sdk >= 26) {
            typefaceLoader = new TypefaceImplApi26();
        } else if (TypefaceImplReflective.isUsable()) {
            typefaceLoader = new TypefaceImplReflective();
        } else {
            typefaceLoader = new TypefaceImplBase();
        }
        typefaceCache = new BoundedCache<>(16);
    }

    // Forwards fetcher success and failure to a LoadCallback. With a null callback, both events do
    // nothing.
    public static class CallbackAdapter extends FontRequestFetcher.FontCallback {
        public FontResources.LoadCallback callback;

        public CallbackAdapter(FontResources.LoadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onTypefaceRetrieved(Typeface result) {
            if (this.callback != null) {
                this.callback.onLoaded(result);
            }
        }

        @Override
        public void onTypefaceRequestFailed(int errorCode) {
            if (this.callback != null) {
                this.callback.onFailed(errorCode);
            }
        }
    }

    public static Typeface loadTypefaceFromRequest(Context c, FontFamilyParser.FontEntry entry, Resources resources, int id, int style, FontResources.LoadCallback callback, Handler handler, boolean isBlockingFetch) {
        Typeface result;
        if (entry instanceof FontFamilyParser.FontProviderFamily) {
            FontFamilyParser.FontProviderFamily providerEntry = (FontFamilyParser.FontProviderFamily) entry;
            Typeface typeface = createFromSystemFamily(providerEntry.getSystemFontFamily());
            if (typeface != null) {
                if (callback != null) {
                    callback.notifySuccess(typeface, handler);
                }
                return typeface;
            }
            // With isBlockingFetch, the fetch blocks only when the entry's strategy is 0 and uses
            // the entry's timeout. Without it, the fetch blocks only when no callback was given
            // and passes -1 as the timeout.
            boolean isBlocking = isBlockingFetch ? providerEntry.getFetchStrategy() == 0 : callback == null;
            int timeout = isBlockingFetch ? providerEntry.getFetchTimeout() : -1;
            result = FontRequestFetcher.requestTypeface(c, providerEntry.getRequest(), style, isBlocking, timeout, FontResources.LoadCallback.resolveHandler(handler), new CallbackAdapter(callback));
        } else {
            // Any entry that is not a provider family is cast to FontFileList. A null result is
            // reported to the callback with code -3.
            result = typefaceLoader.createFromFontFamilyFiles(c, (FontFamilyParser.FontFileList) entry, resources, style);
            if (callback != null) {
                if (result != null) {
                    callback.notifySuccess(result, handler);
                } else {
                    callback.notifyFailure(-3, handler);
                }
            }
        }
        // Only non-null results are cached, so a failed load is attempted again on the next
        // request. A system-family hit returns earlier and is not cached here.
        if (result != null) {
            typefaceCache.put(buildCacheKey(resources, id, style), result);
        }
        return result;
    }

    public static Typeface loadTypefaceFromResource(Context context, Resources resources, int resId, String value, int style) {
        Typeface typeface = typefaceLoader.createFromResourceFile(context, resources, resId, value, style);
        if (typeface != null) {
            typefaceCache.put(buildCacheKey(resources, resId, style), typeface);
        }
        return typeface;
    }

    public static Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal, FontRequestFetcher.UriEntry[] fonts, int style) {
        return typefaceLoader.createFromFontInfo(context, cancellationSignal, fonts, style);
    }

    public static Typeface getCachedTypeface(Resources resources, int id, int style) {
        return typefaceCache.get(buildCacheKey(resources, id, style));
    }

    // Package "app", id 100 and style 1 give the key "app-100-1", with the id written in decimal.
    public static String buildCacheKey(Resources resources, int id, int style) {
        return resources.getResourcePackageName(id) + "-" + id + "-" + style;
    }

    // Returns null when the family name is empty or resolves to the default typeface.
    public static Typeface createFromSystemFamily(String systemFontFamilyName) {
        if (systemFontFamilyName == null || systemFontFamilyName.isEmpty()) {
            return null;
        }
        // Style 0 is normal. An unknown family name is treated as not found when it comes back
        // equal to the default typeface.
        Typeface typeface = Typeface.create(systemFontFamilyName, 0);
        Typeface defaultTypeface = Typeface.create(Typeface.DEFAULT, 0);
        if (typeface == null || typeface.equals(defaultTypeface)) {
            return null;
        }
        return typeface;
    }

    // From API 28 the weight is passed directly and the italic flag is kept. Earlier levels map
    // the weight to a style: 700 italic gives BOLD|ITALIC, and 400 gives NORMAL. A null typeface
    // counts as not italic.
    public static Typeface createTypefaceWithWeight(Context context, Typeface typeface, int fontWeight) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        boolean italic = typeface != null && typeface.isItalic();
        if (Build.VERSION.SDK_INT >= 28) {
            return Typeface.create(typeface, fontWeight, italic);
        }
        int style = (fontWeight >= 600 ? Typeface.BOLD : Typeface.NORMAL) | (italic ? Typeface.ITALIC : Typeface.NORMAL);
        return Typeface.create(typeface, style);
    }
}
