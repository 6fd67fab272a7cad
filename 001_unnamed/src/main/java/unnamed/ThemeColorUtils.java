/*
 * Resolves theme colour attributes and blends colours, with variants that take a View and use its
 * context or theme.
 */
package unnamed;

import androidx.core.graphics.ColorUtils;
import com.google.android.material.resources.MaterialAttributes;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

public class ThemeColorUtils {

    public static int getThemeColor(Context themeContext, int attr, int fallbackColor) {
        TypedValue returnValue = MaterialAttributes.resolve(themeContext, attr);
        // A null resolution gives fallbackColor.
        return returnValue != null ? returnValue.data : fallbackColor;
    }

    public static int blendColors(int foreground, int background, float bgAlpha) {
        // Scales only the background's alpha, e.g. alpha 255 and bgAlpha 0.5 give round(127.5) =
        // 128, before the foreground is composited over it.
        background = ColorUtils.setAlphaComponent(background, Math.round(Color.alpha(background) * bgAlpha));
        return compositeColor(foreground, background);
    }

    public static int blendViewColors(View view, int foreground, int background, float bgAlpha) {
        // Both colours are resolved as attributes on the view through resolveOrThrow, which throws
        // if either cannot be resolved.
        return blendColors(getViewColor(view, foreground), getViewColor(view, background), bgAlpha);
    }

    public static int compositeColor(int foreground, int background) {
        // ColorUtils.compositeColors receives the foreground first; keep this order.
        return ColorUtils.compositeColors(foreground, background);
    }

    public static int getColorByName(Context context, int orientation, String resName) {
        return MaterialAttributes.resolveOrThrow(context, orientation, resName);
    }

    public static int getViewColor(View view, int attr) {
        return MaterialAttributes.resolveOrThrow(view, attr);
    }

    public static int getViewThemeColor(View view, int attr, int fallbackColor) {
        return getThemeColor(view.getContext(), attr, fallbackColor);
    }

    public static int applyAlpha(int color, int alphaValue) {
        // Multiplies the existing alpha by alphaValue/255 with integer division, e.g. 200 and 128
        // give 25600 / 255 = 100.
        int alpha = (Color.alpha(color) * alphaValue) / 255;
        return ColorUtils.setAlphaComponent(color, alpha);
    }
}
