package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Loads drawables for the picker screens.
 */
public class DrawableHelper {
    public static Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
