package unnamed;

import android.content.Context;
import android.view.View;

/**
 * The layout direction of a screen.
 */
public class LayoutDirectionUtils {
    public static boolean isRightToLeft(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
