/*
 * Builds a Typeface from one font family by calling Typeface's non-public
 * createFromFamiliesWithDefault through reflection, replacing the way the API 28 compat
 * implementation looks up and invokes that method.
 */
package unnamed;

import android.graphics.Typeface;

import androidx.core.graphics.TypefaceCompatApi28Impl;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FamilyTypefaceFactory extends TypefaceCompatApi28Impl {

    @Override
    public Typeface createFromFamiliesWithDefault(Object fontFamily) {
        try {
            // The method takes an array of families, so the single family is wrapped in a
            // one-element array of the family class.
            Object familyArray = Array.newInstance(mFontFamily, 1);
            Array.set(familyArray, 0, fontFamily);
            // Called with a null receiver because the method is static; "sans-serif" is passed as
            // the default family name and -1 for both int arguments.
            return (Typeface) mCreateFromFamiliesWithDefault.invoke(null, familyArray, "sans-serif", -1, -1);
        } catch (IllegalAccessException | InvocationTargetException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public Method obtainCreateFromFamiliesWithDefaultMethod(Class<?> fontFamilyClass) throws NoSuchMethodException {
        Object familiesArray = Array.newInstance(fontFamilyClass, 1);
        // The array parameter type is taken from a throwaway one-element array, and setAccessible
        // lets the non-public method be invoked.
        Method method = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault",
                familiesArray.getClass(), String.class, int.class, int.class);
        method.setAccessible(true);
        return method;
    }
}
