/*
 * Reads colors from the current theme for AppCompat widgets. Single-attribute lookups reuse the
 * static singleAttrArray: slot 0 is overwritten before each StyledAttributes.obtain, and the
 * attributes are recycled in finally. getDisabledColor prefers the disabled-state color of a theme
 * ColorStateList. Otherwise it scales the plain color's alpha by a theme float, which is fetched
 * into a per-thread cached TypedValue. The state-set arrays are fixed inputs for such color
 * lookups.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.R;

public class ThemeUtils {
    /**
     * One TypedValue per thread, handed out by getTypedValue so that repeated resolves allocate
     * nothing.
     */
    public static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal();
    /**
     * A negative id in a state set matches when that state is absent.
     */
    public static final int[] disabledStateSet = new int[]{-16842910};
    public static final int[] focusedStateSet = new int[]{16842908};
    public static final int[] activatedStateSet = new int[]{16843518};
    public static final int[] pressedStateSet = new int[]{16842919};
    public static final int[] checkedStateSet = new int[]{16842912};
    public static final int[] selectedStateSet = new int[]{16842913};
    public static final int[] pressedFocusedStateSet;
    public static final int[] emptyStateSet;
    public static final int[] singleAttrArray;

    public static void checkAppCompatTheme(View view, Context context) {
        // A theme without windowActionBar only produces a log entry; nothing is thrown.
        TypedArray a = context.obtainStyledAttributes(R.styleable.AppCompatTheme);

        try {
            if (!a.hasValue(R.styleable.AppCompatTheme_windowActionBar)) {
                Log.e("ThemeUtils", "View " + view.getClass() + " is an AppCompat widget that can only be used with a Theme.AppCompat theme (or descendant).");
            }
        } finally {
            a.recycle();
        }

    }

    public static int getDisabledColor(@NonNull Context context, int colorAttr) {
        ColorStateList csl = getThemeAttrColorStateList(context, colorAttr);
        // Missing or non-stateful lists fall back to scaling the plain color's alpha.
        if (csl != null && csl.isStateful()) {
            return csl.getColorForState(disabledStateSet, csl.getDefaultColor());
        } else {
            TypedValue alpha = getTypedValue();
            context.getTheme().resolveAttribute(16842803, alpha, true);
            return modulateColorAlpha(context, colorAttr, alpha.getFloat());
        }
    }

    public static int getThemeAttrColor(@NonNull Context context, int attr) {
        int[] attrs = singleAttrArray;
        // Slot 0 is overwritten on each call, so the shared array holds only the latest attribute.
        attrs[0] = attr;
        StyledAttributes a = StyledAttributes.obtain(context, null, attrs);

        int color;
        try {
            color = a.getColor(0, 0);
        } finally {
            a.recycle();
        }

        return color;
    }

    public static int modulateColorAlpha(@NonNull Context context, int colorAttr, float alphaMod) {
        int color = getThemeAttrColor(context, colorAttr);
        // Example: an opaque color with alpha 255 and a theme float of 0.5 gives round(127.5) =
        // 128 as the new alpha.
        return ColorUtils.setColorAlpha(color, Math.round((float)Color.alpha(color) * alphaMod));
    }

    public static ColorStateList getThemeAttrColorStateList(@NonNull Context context, int attr) {
        int[] attrs = singleAttrArray;
        attrs[0] = attr;
        StyledAttributes a = StyledAttributes.obtain(context, null, attrs);

        ColorStateList colorStateList;
        try {
            colorStateList = a.getColorStateList(0);
        } finally {
            a.recycle();
        }

        return colorStateList;
    }

    public static TypedValue getTypedValue() {
        ThreadLocal<TypedValue> tlTypedValue = typedValueCache;

        TypedValue tv = tlTypedValue.get();
        // The first call on a thread creates and stores the value; later calls return the same
        // instance. Callers must finish with it before the next call on that thread.
        if (tv == null) {
            tv = new TypedValue();
            tlTypedValue.set(tv);
        }

        return tv;
    }

    static {
        pressedFocusedStateSet = new int[]{-16842919, -16842908};
        emptyStateSet = new int[0];
        singleAttrArray = new int[1];
    }
}
