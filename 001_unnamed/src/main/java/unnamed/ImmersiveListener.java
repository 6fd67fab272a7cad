/*
 * Applies the system bar insets as the view's left and right padding, and as its bottom padding
 * when applyBottom is set; the top padding is kept.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.WindowInsets;

/**
 * Pads the content by the system bar insets so it is not drawn under them.
 */
public class ImmersiveListener implements View.OnApplyWindowInsetsListener {
    private final Activity activity;

    private final boolean applyBottom;

    public ImmersiveListener(Activity activity, boolean applyBottom) {
        this.activity = activity;
        this.applyBottom = applyBottom;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // A finishing activity's view is left unpadded; the insets are returned as received in
        // either case.
        if (activity != null && !activity.isFinishing()) {
            view.setPadding(insets.getSystemWindowInsetLeft(), view.getPaddingTop(), insets.getSystemWindowInsetRight(),
                    applyBottom ? insets.getSystemWindowInsetBottom() : view.getPaddingBottom());
        }
        return insets;
    }
}
