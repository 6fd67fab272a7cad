/*
 * Extends the androidx NestedScrollingParent with start, accept, pre-scroll, scroll and stop
 * callbacks, each of which takes an extra type argument.
 */
package unnamed;

import android.view.View;

public interface NestedScrollCallback extends androidx.core.view.NestedScrollingParent {
    void stopScroll(View target, int scrollType);

    void scroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int scrollType);

    void preScroll(View target, int dx, int dy, int[] consumed, int scrollType);

    boolean startScroll(View child, View target, int axes, int nestedType);

    void acceptScroll(View child, View target, int axes, int scrollType);
}
