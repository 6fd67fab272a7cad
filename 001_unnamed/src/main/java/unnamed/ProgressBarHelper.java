package unnamed;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * Fills the used-space bar of a storage row.
 */
public final class ProgressBarHelper {
    private ProgressBarHelper() {
    }

    /**
     * percent is 0 to 100; a null bar is ignored.
     */
    public static void setProgress(ProgressBar progressBar, int percent, Context context) {
        if (progressBar == null) {
            return;
        }
        progressBar.setMax(100);
        progressBar.setProgress(percent);
    }
}
