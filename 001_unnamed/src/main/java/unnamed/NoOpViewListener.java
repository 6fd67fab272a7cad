/*
 * Fills the ViewCallback slot when shown, hidden and recycled events need no handling.
 */
package unnamed;

import android.view.View;

/** A ViewCallback that does nothing. */
public class NoOpViewListener implements ViewCallback {
    @Override
    public void onViewShown(View view) {}

    @Override
    public void onViewHidden(View view) {}

    @Override
    public void onViewRecycled(View view) {}
}
