/*
 * Builds Typeface objects from a content URI, an input stream, a font family or a resource. Stream
 * and resource fonts are copied to a temporary file, loaded with Typeface.createFromFile, and the
 * file is then deleted. findBestFont picks the entry closest to a requested style by weight and
 * slant. Fonts made by createFromFamily are recorded in a concurrent map keyed by the Typeface's
 * native handle, so getFamily can find their FontFamily later.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Font loading and creation support.
 */
public class TypefaceCompatBase {

    @SuppressLint("BanConcurrentHashMap")
    public ConcurrentHashMap<Long, FontFamily> cache = new ConcurrentHashMap<>();

    public interface FontSelector<T> {
        int getWeight(T item);
        boolean isItalic(T item);
    }

    /**
     * Example: for BOLD|ITALIC the target is weight 700, italic. A 400 italic font scores 600 and
     * a 700 upright font scores 1, so the upright one wins. On equal scores the earlier font is
     * kept, and an empty array gives null.
     */
    public static <T> T findBestFont(T[] fonts, int style, FontSelector<T> selector) {
        // Match weight to the given style, if bold then 700 else 400.
        final int targetWeight = (style & Typeface.BOLD) == 0 ? 400 : 700;
        // Match slant to the given style, if italic then true.
        final boolean targetItalic = (style & Typeface.ITALIC) != 0;
        int bestScore = Integer.MAX_VALUE;
        T bestFont = null;
        for (T font : fonts) {
            // Lower is better; a weight difference counts more than an italic mismatch.
            final int score = Math.abs(selector.getWeight(font) - targetWeight) * 2
                    + (selector.isItalic(font) == targetItalic ? 0 : 1);
            if (bestFont == null || bestScore > score) {
                bestFont = font;
                bestScore = score;
            }
        }
        return bestFont;
    }

    /**
     * Reads the private native_instance field by reflection. Returns 0 for a null typeface or when
     * the field cannot be read, and callers treat 0 as no handle.
     */
    public static long getNativeInstance(Typeface typeface) {
        if (typeface == null) {
            return 0;
        }

        try {
            Field f = Typeface.class.getDeclaredField("native_instance");
            f.setAccessible(true);
            return ((Number) f.get(typeface)).longValue();
        } catch (NoSuchFieldException e) {
            Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e);
        } catch (IllegalAccessException e) {
            Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e);
        }
        return 0;
    }

    public FontItem selectFont(FontItem[] fonts, int style) {
        return findBestFont(fonts, style, new FontSelector<FontItem>() {
            @Override
            public int getWeight(FontItem item) {
                return item.getWeight();
            }

            @Override
            public boolean isItalic(FontItem item) {
                return item.isItalic();
            }
        });
    }

    /**
     * Returns null when no temp file is available, the copy fails or loading throws a
     * RuntimeException. The temp file is deleted in every case once a load has been attempted.
     */
    public Typeface createFromStream(Context context, InputStream in) {
        final File tmpFile = TypefaceCompatUtil.getTempFile(context);
        if (tmpFile == null) {
            return null;
        }

        try {
            if (!TypefaceCompatUtil.copyToFile(tmpFile, in)) {
                return null;
            }
            return Typeface.createFromFile(tmpFile.getPath());
        } catch (RuntimeException e) {
            // catch and ignore, return null
            return null;
        } finally {
            tmpFile.delete();
        }
    }

    public Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal,
                                FontItem[] fonts, int style) {
        // An empty array returns null before any selection. The stream is closed quietly even when
        // opening or loading fails.
        if (fonts.length < 1) {
            return null;
        }
        final FontItem font = selectFont(fonts, style);

        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(font.getUri());
            return createFromStream(context, is);
        } catch (IOException e) {
            return null;
        } finally {
            TypefaceCompatUtil.closeQuietly(is);
        }
    }

    public final FontFile selectFile(FontFamily family, int style) {
        return findBestFont(family.getFiles(), style, new FontSelector<FontFile>() {
            @Override
            public int getWeight(FontFile item) {
                return item.getWeight();
            }

            @Override
            public boolean isItalic(FontFile item) {
                return item.isItalic();
            }
        });
    }

    /**
     * The family is recorded only when the loaded typeface has a non-zero native handle, so a null
     * result is never cached.
     */
    public Typeface createFromFamily(Context context, FontFamily family,
                              Resources resources, int style) {
        FontFile file = selectFile(family, style);
        if (file == null) {
            return null;
        }
        Typeface typeface = FontFileLoader.loadFont(context, resources, file.getResourceId(),
                file.getTtcIndex(), style);
        putFamily(typeface, family);
        return typeface;
    }

    public Typeface createFromResource(Context context, Resources resources, int id,
                                String path, int style) {
        final File tmpFile = TypefaceCompatUtil.getTempFile(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            if (!TypefaceCompatUtil.copyToFile(tmpFile, resources, id)) {
                return null;
            }
            return Typeface.createFromFile(tmpFile.getPath());
        } catch (RuntimeException e) {
            // catch and ignore, return null
            return null;
        } finally {
            tmpFile.delete();
        }
    }

    /**
     * Finds only families recorded by putFamily; returns null for a null typeface or an unreadable
     * handle.
     */
    public FontFamily getFamily(Typeface typeface) {
        long nativeInstance = getNativeInstance(typeface);
        if (nativeInstance == 0) {
            return null;
        }
        return cache.get(nativeInstance);
    }

    public final void putFamily(Typeface typeface, FontFamily family) {
        long nativeInstance = getNativeInstance(typeface);
        if (nativeInstance != 0) {
            cache.put(nativeInstance, family);
        }
    }
}
