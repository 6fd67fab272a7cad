package unnamed;

import android.view.View;

/**
 * Takes a view and a WindowInsetsCompat and returns a WindowInsetsCompat for that view.
 */
public interface OnApplyWindowInsetsListener {
    androidx.core.view.WindowInsetsCompat onApplyWindowInsets(View v, androidx.core.view.WindowInsetsCompat insets);
}
