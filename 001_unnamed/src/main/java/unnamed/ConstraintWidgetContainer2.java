/*
 * Keeps a container's padding, size and layout direction, and measures its children through a
 * strategy taken from the enclosing ConstraintWidgetContainer. Start and end padding become left
 * and right padding only when resolveRtl runs, so it has to follow any start or end padding
 * change. measureChildren and layoutChild share the single measurer object: each fills in its
 * inputs, calls the strategy, and then copies the measured size back into the widget. onUpdate
 * only flags children for remeasure and leaves the measuring to those two methods.
 */
package unnamed;

import java.util.HashSet;

public class ConstraintWidgetContainer2 extends HelperWidget {
    public int paddingTop = 0;
    public int paddingBottom = 0;
    public int paddingLeft = 0;
    public int paddingRight = 0;
    public int paddingStart = 0;
    public int paddingEnd = 0;
    /**
     * Effective left and right padding, set by setLeftPadding, setRightPadding, setStartPadding or
     * resolveRtl, whichever ran last.
     */
    public int resolvedLeft = 0;
    public int resolvedRight = 0;
    public boolean isRtl = false;
    public int width = 0;
    public int height = 0;
    /**
     * One Measure object reused for every widget measured here; its inputs are overwritten before
     * each strategy call and its outputs are read right after, so it holds no result between
     * calls.
     */
    public MeasureHelper.Measure measurer = new MeasureHelper.Measure();
    /**
     * Filled lazily by layoutChild from the parent; measureChildren neither reads nor fills this
     * field and looks the strategy up on every call.
     */
    public MeasureHelper.Strategy measureStrategy = null;

    public void setBounds(int x, int y, int width, int height) {
    }

    public void setPadding(int padding) {
        this.paddingLeft = padding;
        this.paddingTop = padding;
        this.paddingRight = padding;
        this.paddingBottom = padding;
        this.paddingStart = padding;
        this.paddingEnd = padding;
    }

    public void setLeftPadding(int padding) {
        this.paddingLeft = padding;
        this.resolvedLeft = padding;
    }

    public void setRightPadding(int padding) {
        this.paddingRight = padding;
        this.resolvedRight = padding;
    }

    public void setStartPadding(int padding) {
        this.paddingStart = padding;
        this.resolvedLeft = padding;
        this.resolvedRight = padding;
    }

    // maps start/end padding to left/right for the given layout direction
    public void resolveRtl(boolean rtl) {
        int start = this.paddingStart;
        // When start and end are both zero, the left and right values set directly stay in force;
        // e.g. start 8, end 0 with rtl true gives resolvedLeft 0 and resolvedRight 8.
        if (start > 0 || this.paddingEnd > 0) {
            if (rtl) {
                this.resolvedLeft = this.paddingEnd;
                this.resolvedRight = start;
            } else {
                this.resolvedLeft = start;
                this.resolvedRight = this.paddingEnd;
            }
        }
    }

    @Override
    public void onUpdate(ConstraintWidgetContainer container) {
        invalidateChildren();
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public int getBottomPadding() {
        return this.paddingBottom;
    }

    public int getTopPadding() {
        return this.paddingTop;
    }

    public int getResolvedLeft() {
        return this.resolvedLeft;
    }

    public int getResolvedRight() {
        return this.resolvedRight;
    }

    public void setBottomPadding(int padding) {
        this.paddingBottom = padding;
    }

    public void setTopPadding(int padding) {
        this.paddingTop = padding;
    }

    public void setEndPadding(int padding) {
        this.paddingEnd = padding;
    }

    /**
     * Reads only the first widgetsCount slots of the inherited array and skips null slots;
     * children are flagged, not measured.
     */
    public void invalidateChildren() {
        for (int j = 0; j < this.widgetsCount; j++) {
            ConstraintWidget child = this.widgets[j];
            if (child != null) {
                child.setMeasureRequested(true);
            }
        }
    }

    /**
     * Stops at the first child found in items; with widgetsCount zero the result is false.
     */
    public boolean containsAny(HashSet<ConstraintWidget> items) {
        for (int j = 0; j < this.widgetsCount; j++) {
            if (items.contains(this.widgets[j])) {
                return true;
            }
        }
        return false;
    }

    public boolean isRtl() {
        return isRtl;
    }

    public void setRtl(boolean rtl) {
        this.isRtl = rtl;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Returns false without measuring anything when there is no parent or the parent has no
     * strategy; the cast requires the parent to be a ConstraintWidgetContainer, otherwise it
     * throws ClassCastException.
     */
    public boolean measureChildren() {
        MeasureHelper.Strategy measureStrategy;
        ConstraintWidget parent = this.parent;
        if (parent != null) {
            measureStrategy = ((ConstraintWidgetContainer) parent).getMeasureStrategy();
        } else {
            measureStrategy = null;
        }
        if (measureStrategy == null) {
            return false;
        }
        for (int i = 0; i < this.widgetsCount; i++) {
            ConstraintWidget child = this.widgets[i];
            if (!(child == null || (child instanceof Guideline))) {
                ConstraintWidget.DimensionBehaviour horizontalBehavior = child.getDimensionBehaviour(0);
                ConstraintWidget.DimensionBehaviour verticalBehavior = child.getDimensionBehaviour(1);
                // True only when both axes are MATCH_CONSTRAINT and neither match mode is 1; such
                // children are left unmeasured by this pass.
                boolean containsWrapContent = horizontalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                    && child.horizontalMatchMode != 1
                    && verticalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                    && child.verticalMatchMode != 1;
                if (!containsWrapContent) {
                    // Any remaining MATCH_CONSTRAINT axis is measured as WRAP_CONTENT; e.g.
                    // horizontal MATCH_CONSTRAINT with mode 1 and an unchanged vertical behaviour
                    // gives a WRAP_CONTENT width request.
                    if (horizontalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                        horizontalBehavior = ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
                    }
                    if (verticalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                        verticalBehavior = ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
                    }
                    this.measurer.horizontalBehaviour = horizontalBehavior;
                    this.measurer.verticalBehaviour = verticalBehavior;
                    // The child's current size goes in as the starting dimension for each axis.
                    this.measurer.horizontalDimension = child.getCurrentWidth();
                    this.measurer.verticalDimension = child.getCurrentHeight();
                    measureStrategy.measure(child, this.measurer);
                    // Width, height and baseline are copied back, but the hasBaseline flag is not
                    // set by this method.
                    child.setWidth(this.measurer.measuredWidth);
                    child.setHeight(this.measurer.measuredHeight);
                    child.setBaselineDistance(this.measurer.measuredBaseline);
                }
            }
        }
        return true;
    }

    public void layoutChild(ConstraintWidget widget, ConstraintWidget.DimensionBehaviour horizontalBehavior, int horizontalDimension,
                            ConstraintWidget.DimensionBehaviour verticalBehavior, int verticalDimension) {
        // look up the measure strategy from the enclosing container
        if (this.measureStrategy == null && getParent() != null) {
            // Once cached, this method does not look the strategy up again, even if the parent
            // changes.
            this.measureStrategy = ((ConstraintWidgetContainer) getParent()).getMeasureStrategy();
        }
        if (this.measureStrategy == null) {
            // With no strategy available the widget keeps its previous size.
            return;
        }
        MeasureHelper.Measure measure = this.measurer;
        measure.horizontalBehaviour = horizontalBehavior;
        measure.verticalBehaviour = verticalBehavior;
        measure.horizontalDimension = horizontalDimension;
        measure.verticalDimension = verticalDimension;

        this.measureStrategy.measure(widget, measure);
        // Results come from the shared measurer right after the call, before any other measure can
        // overwrite them.
        widget.setWidth(this.measurer.measuredWidth);
        widget.setHeight(this.measurer.measuredHeight);
        widget.setHasBaseline(this.measurer.hasBaseline);
        widget.setBaselineDistance(this.measurer.measuredBaseline);
    }
}
