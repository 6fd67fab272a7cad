/*
 * Callback contract with three hooks, each receiving the WindowInsets at a different stage.
 */
package unnamed;

import android.view.WindowInsets;

public interface WindowInsetsListener {

    void onInsetsApplied(WindowInsets windowInsets);

    void onInsetsChanged(WindowInsets windowInsets);

    void onInsetsDispatched(WindowInsets windowInsets);
}
