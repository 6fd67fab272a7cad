/*
 * Relays one view's nested scroll and fling events to the ancestor that accepted them, keeping one
 * accepting parent for touch scrolls (type 0) and one for non-touch scrolls (type 1).
 * startNestedScroll walks up the parents until one accepts and stores it; the dispatch methods
 * forward deltas or velocities to the stored parent through ViewParentCompat and report how far
 * the view moved in its window; stopNestedScroll notifies the parent and clears it. Calls need
 * that order, and start and dispatch do nothing while nested scrolling is disabled.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

public class NestedScrollHelper {
    private final View view;

    /**
     * Gates starting and every dispatch; hasNestedScrollingParent and stopNestedScroll ignore it.
     */
    private boolean nestedScrollingEnabled;

    /**
     * Set by startNestedScroll and cleared by stopNestedScroll for type 0; nonTouchParent plays
     * the same role for type 1.
     */
    private ViewParent touchParent;

    private ViewParent nonTouchParent;

    /**
     * Two-int scratch array allocated on first use and reused whenever a caller passes no consumed
     * array, so its contents are overwritten by the next dispatch.
     */
    private int[] windowOffset;

    public NestedScrollHelper(View v) {
        view = v;
    }

    public boolean isNestedScrollingEnabled() {
        return nestedScrollingEnabled;
    }

    public void setNestedScrollingEnabled(boolean r) {
        // Any running nested scroll on the view is stopped through ViewCompat before the flag
        // changes, but only if scrolling was enabled.
        if (nestedScrollingEnabled) {
            androidx.core.view.ViewCompat.stopNestedScroll(view);
        }
        nestedScrollingEnabled = r;
    }

    public boolean hasNestedScrollingParent() {
        return hasNestedScrollingParent(0);
    }

    public boolean hasNestedScrollingParent(int type) {
        return getNestedScrollingParent(type) != null;
    }

    public boolean startNestedScroll(int axes) {
        return startNestedScroll(axes, 0);
    }

    public boolean startNestedScroll(int axes, int type) {
        // A parent already stored for this type makes the call succeed without walking the tree
        // again.
        if (hasNestedScrollingParent(type)) {
            return true;
        }
        if (isNestedScrollingEnabled()) {
            ViewParent parent = this.view.getParent();
            View child = this.view;
            // child tracks the direct child of parent on the path up; a parent that is not a View
            // leaves child unchanged. The first ancestor that accepts is stored and told it
            // accepted; none accepting, or scrolling disabled, gives false.
            for (; parent != null; parent = parent.getParent()) {
                if (androidx.core.view.ViewParentCompat.onStartNestedScroll(parent, child, this.view, axes, type)) {
                    setNestedScrollingParent(type, parent);
                    androidx.core.view.ViewParentCompat.onNestedScrollAccepted(parent, child, this.view, axes, type);
                    return true;
                }

                if (parent instanceof View) {
                    child = (View) parent;
                }
            }
        }
        return false;
    }

    public void stopNestedScroll() {
        stopNestedScroll(0);
    }

    public void stopNestedScroll(int type) {
        ViewParent parent = getNestedScrollingParent(type);
        // No stored parent for the type makes this a no-op.
        if (parent != null) {
            androidx.core.view.ViewParentCompat.onStopNestedScroll(parent, this.view, type);
            setNestedScrollingParent(type, null);
        }
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        int[] offsetInWindow) {
        return dispatchNestedScrollInternal(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, 0, null);
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                        int[] offsetInWindow, int type) {
        return dispatchNestedScrollInternal(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, null);
    }

    /**
     * Unlike the other overloads, passes the caller's consumed array through and drops the result.
     */
    public void dispatchNestedScrollOffset(int dx, int dy, int dxUnconsumed, int dyUnconsumed,
                                           int[] offsetInWindow, int type, int[] unusedDist) {
        dispatchNestedScrollInternal(dx, dy, dxUnconsumed, dyUnconsumed, offsetInWindow, type, unusedDist);
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, 0);
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        if (isNestedScrollingEnabled()) {
            ViewParent parent = getNestedScrollingParent(type);
            if (parent == null) {
                return false;
            }
            // Records the view's window location, zeroes consumed, lets the parent consume, then
            // turns offsetInWindow into the movement. Example: view at y 300 before and 260 after
            // gives offsetInWindow[1] of -40. True only if the parent consumed along either axis.
            if (dx != 0 || dy != 0) {
                int startX = 0;
                int startY = 0;
                if (offsetInWindow != null) {
                    this.view.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }

                if (consumed == null) {
                    consumed = getWindowOffsetBuffer();
                }
                consumed[0] = 0;
                consumed[1] = 0;
                androidx.core.view.ViewParentCompat.onNestedPreScroll(parent, this.view, dx, dy, consumed, type);

                if (offsetInWindow != null) {
                    this.view.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }
                return consumed[0] != 0 || consumed[1] != 0;
            }

            // Zero deltas reach no parent; the offset is reported as zero and the result is false.
            if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }
        return false;
    }

    public boolean dispatchNestedFling(float vX, float vY, boolean consumed) {
        if (isNestedScrollingEnabled()) {
            // Flings always use the touch-type parent.
            ViewParent parent = getNestedScrollingParent(0);
            if (parent != null) {
                return androidx.core.view.ViewParentCompat.onNestedFling(parent, this.view, vX, vY, consumed);
            }
        }
        return false;
    }

    public boolean dispatchNestedPreFling(float vX, float vY) {
        if (isNestedScrollingEnabled()) {
            ViewParent parent = getNestedScrollingParent(0);
            if (parent != null) {
                return androidx.core.view.ViewParentCompat.onNestedPreFling(parent, this.view, vX, vY);
            }
        }
        return false;
    }

    private boolean dispatchNestedScrollInternal(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                                 int[] offsetInWindow, int type, int[] consumed) {
        if (isNestedScrollingEnabled()) {
            ViewParent parent = getNestedScrollingParent(type);
            if (parent == null) {
                return false;
            }
            if (dxConsumed != 0 || dyConsumed != 0 || dxUnconsumed != 0 || dyUnconsumed != 0) {
                int startX = 0;
                int startY = 0;
                if (offsetInWindow != null) {
                    this.view.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }

                // Only the scratch buffer is zeroed; a caller's array is passed to the parent as
                // given. The result is true whenever a parent exists and any delta is non-zero,
                // whatever the parent consumed.
                if (consumed == null) {
                    consumed = getWindowOffsetBuffer();
                    consumed[0] = 0;
                    consumed[1] = 0;
                }

                androidx.core.view.ViewParentCompat.onNestedScroll(parent, this.view, dxConsumed, dyConsumed, dxUnconsumed,
                    dyUnconsumed, type, consumed);

                if (offsetInWindow != null) {
                    this.view.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }

                return true;
            }
            if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }
        return false;
    }

    private ViewParent getNestedScrollingParent(int type) {
        if (type == 0) {
            return touchParent;
        }

        if (type == 1) {
            return nonTouchParent;
        }

        // Types other than 0 and 1 have no parent, so every start and dispatch for them fails, and
        // setNestedScrollingParent ignores them.
        return null;
    }

    private void setNestedScrollingParent(int type, ViewParent ancestor) {
        if (type == 0) {
            touchParent = ancestor;
        } else if (type == 1) {
            nonTouchParent = ancestor;
        }
    }

    private int[] getWindowOffsetBuffer() {
        if (windowOffset == null) {
            windowOffset = new int[2];
        }
        return windowOffset;
    }
}
