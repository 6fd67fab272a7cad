package unnamed;

import android.view.WindowInsets;

/**
 * A layout that pads itself for the system bars, the stable insets or the display cutout.
 */
public interface WindowInsetsHandler {
    void onSystemInsets(WindowInsets insets);

    void onStableInsets(WindowInsets insets);

    void onDisplayCutoutInsets(WindowInsets insets);
}
