/*
 * Moves a view so that it sits at target offsets from a position captured after layout, on
 * whichever axes are enabled.
 */
package unnamed;

import android.view.View;

public class ViewOffsetHelper {
    public int initialLeft;
    public int initialTop;
    public int targetLeft;
    public int targetTop;
    public final View view;
    public boolean verticalEnabled = true;
    public boolean horizontalEnabled = true;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    // Moves the view so that it sits at the target offsets relative to its captured position.
    public void applyOffsets() {
        View view = this.view;
        // Shifts by the target minus the current offset. For example, initial top 100, current top
        // 110 and target 25 move the view down 15, to 125.
        androidx.core.view.ViewCompat.offsetTopAndBottom(view, this.targetTop - (view.getTop() - this.initialTop));
        View view2 = this.view;
        androidx.core.view.ViewCompat.offsetLeftAndRight(view2, this.targetLeft - (view2.getLeft() - this.initialLeft));
    }

    /**
     * Targets are measured from these values, so capturing before layout would use 0 as the base.
     */
    public void captureInitialOffsets() {
        this.initialTop = this.view.getTop();
        this.initialLeft = this.view.getLeft();
    }

    public int getInitialTop() {
        return this.initialTop;
    }

    public int getTargetTop() {
        return this.targetTop;
    }

    /**
     * Returns false without moving when horizontal movement is off or the value is unchanged. A
     * change re-applies both axes.
     */
    public boolean setTargetLeft(int targetLeft) {
        if (!this.horizontalEnabled || this.targetLeft == targetLeft) {
            return false;
        }
        this.targetLeft = targetLeft;
        applyOffsets();
        return true;
    }

    public boolean setTargetTop(int targetTop) {
        if (!this.verticalEnabled || this.targetTop == targetTop) {
            return false;
        }
        this.targetTop = targetTop;
        applyOffsets();
        return true;
    }
}
