package unnamed;

import android.view.View;

/**
 * Takes a view and an fb and returns an fb for that view.
 */
public interface pa {
    androidx.core.view.WindowInsetsCompat onApplyWindowInsets(View v, androidx.core.view.WindowInsetsCompat insets);
}
