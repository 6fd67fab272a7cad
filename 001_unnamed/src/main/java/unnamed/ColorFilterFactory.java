/*
 * Builds a ColorFilter for a color and a blend mode. It uses BlendModeColorFilter on API 29 and
 * above and PorterDuffColorFilter below that. It returns null when BlendModeMapper has no mapping
 * for the mode on the running API level.
 */
package unnamed;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;

public class ColorFilterFactory {
    public static ColorFilter createColorFilter(int color, ColorBlendMode blendModeType) {
        // BlendMode and BlendModeColorFilter exist only from API 29, so older devices use the
        // PorterDuff mapping.
        if (Build.VERSION.SDK_INT >= 29) {
            BlendMode blendMode = BlendModeMapper.toBlendMode(blendModeType);
            if (blendMode != null) {
                return new BlendModeColorFilter(color, blendMode);
            }
        } else {
            PorterDuff.Mode porterDuffMode = BlendModeMapper.toPorterDuffMode(blendModeType);
            if (porterDuffMode != null) {
                return new PorterDuffColorFilter(color, porterDuffMode);
            }
        }
        return null;
    }
}
