/*
 * Reports every feature as unsupported for any context, and its reset does nothing.
 */
package unnamed;

import android.content.Context;

public class DefaultFeatureGuard {
    public boolean isSupported(Context ctx) {
        return false;
    }

    public void reset() {}
}
