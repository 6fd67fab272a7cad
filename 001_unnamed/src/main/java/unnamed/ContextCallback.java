/*
 * Callback that hands over a Context together with its ContextOptions.
 */
package unnamed;

import android.content.Context;

@Deprecated
public interface ContextCallback {
    void onContextReady(Context context, ContextOptions options);
}
