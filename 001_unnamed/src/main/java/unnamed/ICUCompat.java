/*
 * Finds the script subtag of a locale after likely subtags are filled in. From Android N it uses
 * the public ICU API, and on older releases it uses reflected libcore ICU methods. The static
 * block picks those methods by API level. Below Lollipop it looks up the string-based getScript
 * and addLikelySubtags, from Lollipop through M only the Locale-based addLikelySubtags, and from N
 * on none.
 */
package unnamed;

import android.icu.util.ULocale;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public final class ICUCompat {
    /**
     * Stays null from N on, and below Lollipop whenever the reflective lookup fails.
     */
    public static Method sAddLikelySubtagsMethod;
    public static Method sGetScriptMethod;

    static {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                Class<?> cls = Class.forName("libcore.icu.ICU");
                if (cls != null) {
                    sGetScriptMethod = cls.getMethod("getScript", String.class);
                    sAddLikelySubtagsMethod = cls.getMethod("addLikelySubtags", String.class);
                }
            } catch (Exception e) {
                sGetScriptMethod = null;
                sAddLikelySubtagsMethod = null;
                Log.w("ICUCompat", e);
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                sAddLikelySubtagsMethod = Class.forName("libcore.icu.ICU").getMethod("addLikelySubtags", Locale.class);
            } catch (Exception e) {
                // Here a failed lookup stops class initialization, because getScriptForLocale
                // invokes this method without a null check on these releases.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Returns null when the reflected method is absent or its call fails, so callers get no script
     * instead of an exception.
     */
    public static String getScript(String localeStr) {
        try {
            if (sGetScriptMethod != null) {
                return (String) sGetScriptMethod.invoke(null, localeStr);
            }
            return null;
        } catch (IllegalAccessException e) {
            Log.w("ICUCompat", e);
            return null;
        } catch (InvocationTargetException e) {
            Log.w("ICUCompat", e);
            return null;
        }
    }

    public static String getScriptForLocale(Locale locale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return ULocale.addLikelySubtags(ULocale.forLocale(locale)).getScript();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // The reflected call returns a Locale here; if it throws, the script of the
                // unexpanded locale is returned instead.
                return ((Locale) sAddLikelySubtagsMethod.invoke(null, locale)).getScript();
            } catch (InvocationTargetException e) {
                Log.w("ICUCompat", e);
            } catch (IllegalAccessException e) {
                Log.w("ICUCompat", e);
            }
            return locale.getScript();
        }
        // Below Lollipop the locale is expanded as a string first, and the script is then read
        // from that string.
        String addLikelySubtags = addLikelySubtags(locale);
        if (addLikelySubtags != null) {
            return getScript(addLikelySubtags);
        }
        return null;
    }

    /**
     * A missing method or a failed call yields the unexpanded locale.toString() value.
     */
    public static String addLikelySubtags(Locale locale) {
        String localeStr = locale.toString();
        try {
            if (sAddLikelySubtagsMethod != null) {
                return (String) sAddLikelySubtagsMethod.invoke(null, localeStr);
            }
            return localeStr;
        } catch (IllegalAccessException e) {
            Log.w("ICUCompat", e);
            return localeStr;
        } catch (InvocationTargetException e) {
            Log.w("ICUCompat", e);
            return localeStr;
        }
    }
}
