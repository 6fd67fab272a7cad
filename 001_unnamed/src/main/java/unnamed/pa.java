package unnamed;

import android.view.View;

/**
 * Takes a view and an fb and returns an fb for that view.
 */
public interface pa {
    fb onApplyWindowInsets(View v, fb insets);
}
