/*
 * A constraint-layout guideline: a zero-thickness line that adds one anchor to the linear solver.
 * The anchor is mTop when orientation is 0 (horizontal) and mLeft when it is 1 (vertical), and
 * every slot of mAnchors and mListAnchors points at it. Its place comes from one of begin, end or
 * percent, which the setters keep mutually exclusive with -1 meaning unset. It can also come from
 * setPosition, which fixes a final value and sets dirty. addToSolver turns that choice into
 * equations against the parent's edges, and updateFromSolver copies the solved value back into the
 * widget's bounds.
 */
package unnamed;

import androidx.constraintlayout.core.*;
import androidx.constraintlayout.core.widgets.*;
import java.util.HashMap;

public class Guideline extends ConstraintWidget {
    public ConstraintAnchor anchor;
    /**
     * Set by setPosition. While true, addToSolver pins the anchor to its final value, and the
     * widget reports itself resolved on both axes.
     */
    public boolean dirty;
    /**
     * 0 gives a horizontal guideline on the top anchor; 1 gives a vertical one on the left anchor.
     */
    public int orientation;
    /**
     * -1 marks percent, begin and end as unset.
     */
    public float percent;
    public int begin;
    public int end;
    public int reserved;

    public Guideline() {
        this.percent = -1f;
        this.begin = -1;
        this.end = -1;
        this.anchor = mTop;
        this.orientation = 0;
        this.reserved = 0;
        // Replaces the inherited anchor list so the guideline exposes only its single anchor.
        mAnchors.clear();
        mAnchors.add(this.anchor);
        int count = mListAnchors.length;
        for (int i = 0; i < count; ++i) {
            mListAnchors[i] = this.anchor;
        }
    }

    @Override
    public void addToSolver(final LinearSystem linearSystem, final boolean b) {
        ConstraintWidgetContainer parent = (ConstraintWidgetContainer)this.getParent();
        if (parent == null) {
            return;
        }
        // Left and right edges serve a vertical guideline; they are replaced by top and bottom
        // when orientation is 0.
        ConstraintAnchor startAnchor = parent.getAnchor(ConstraintAnchor.Type.LEFT);
        ConstraintAnchor endAnchor = parent.getAnchor(ConstraintAnchor.Type.RIGHT);
        ConstraintWidget parentWidget = this.mParent;
        // True when the parent wraps content along the guideline's axis. Extra inequalities are
        // then added so the parent's far edge stays at or beyond the guideline.
        boolean equalsLinear = parentWidget != null && parentWidget.mListDimensionBehaviors[0] == DimensionBehaviour.WRAP_CONTENT;
        if (this.orientation == 0) {
            startAnchor = parent.getAnchor(ConstraintAnchor.Type.TOP);
            endAnchor = parent.getAnchor(ConstraintAnchor.Type.BOTTOM);
            ConstraintWidget parentWidget2 = this.mParent;
            equalsLinear = (parentWidget2 != null && parentWidget2.mListDimensionBehaviors[1] == DimensionBehaviour.WRAP_CONTENT);
        }
        // A fixed position takes priority over begin, end and percent. The anchor is pinned,
        // bounds are added for a wrapping parent, and dirty is cleared so the next pass uses the
        // normal rules.
        if (this.dirty && this.anchor.hasFinalValue()) {
            final SolverVariable anchorVariable = linearSystem.createObjectVariable(this.anchor);
            linearSystem.addEquality(anchorVariable, this.anchor.getFinalValue());
            if (this.begin != -1) {
                if (equalsLinear) {
                    linearSystem.addGreaterThan(linearSystem.createObjectVariable(endAnchor), anchorVariable, 0, 5);
                }
            }
            else if (this.end != -1 && equalsLinear) {
                final SolverVariable endVariable = linearSystem.createObjectVariable(endAnchor);
                linearSystem.addGreaterThan(anchorVariable, linearSystem.createObjectVariable(startAnchor), 0, 5);
                linearSystem.addGreaterThan(endVariable, anchorVariable, 0, 5);
            }
            this.dirty = false;
            return;
        }
        if (this.begin != -1) {
            final SolverVariable anchorVariable = linearSystem.createObjectVariable(this.anchor);
            // anchor = start edge + begin. For example, begin 40 puts a horizontal guideline 40
            // below the parent's top.
            linearSystem.addEquality(anchorVariable, linearSystem.createObjectVariable(startAnchor), this.begin, 8);
            if (equalsLinear) {
                linearSystem.addGreaterThan(linearSystem.createObjectVariable(endAnchor), anchorVariable, 0, 5);
            }
        }
        else if (this.end != -1) {
            final SolverVariable anchorVariable = linearSystem.createObjectVariable(this.anchor);
            final SolverVariable endVariable = linearSystem.createObjectVariable(endAnchor);
            // anchor = end edge - end. With end 30 and a parent bottom at 500, the anchor solves
            // to 470.
            linearSystem.addEquality(anchorVariable, endVariable, -this.end, 8);
            if (equalsLinear) {
                linearSystem.addGreaterThan(anchorVariable, linearSystem.createObjectVariable(startAnchor), 0, 5);
                linearSystem.addGreaterThan(endVariable, anchorVariable, 0, 5);
            }
        }
        else if (this.percent != -1.0f) {
            // The anchor is tied to a fraction of the end edge's position, so percent 0.5 with an
            // end edge at 400 gives 200.
            linearSystem.addConstraint(LinearSystem.createRowDimensionPercent(linearSystem, linearSystem.createObjectVariable(this.anchor), linearSystem.createObjectVariable(endAnchor), this.percent));
        }
    }
    
    @Override
    public void copy(final ConstraintWidget constraintWidget, final HashMap<ConstraintWidget, ConstraintWidget> hashMap) {
        super.copy(constraintWidget, hashMap);
        final Guideline guideline = (Guideline)constraintWidget;
        this.percent = guideline.percent;
        this.begin = guideline.begin;
        this.end = guideline.end;
        this.setOrientation(guideline.orientation);
    }
    
    @Override
    public void updateFromSolver(final LinearSystem linearSystem, final boolean b) {
        if (this.getParent() == null) {
            return;
        }
        final int objectVariableValue = linearSystem.getObjectVariableValue(this.anchor);
        if (this.orientation == 1) {
            this.setX(objectVariableValue);
            this.setY(0);
            this.setHeight(this.getParent().getHeight());
            this.setWidth(0);
        }
        else {
            this.setX(0);
            this.setY(objectVariableValue);
            this.setWidth(this.getParent().getWidth());
            this.setHeight(0);
        }
    }
    
    @Override
    public ConstraintAnchor getAnchor(final ConstraintAnchor.Type anchorType) {
        switch (anchorType) {
            default: {
                return null;
            }
            case LEFT:
            case RIGHT: {
                if (this.orientation == 1) {
                    return this.anchor;
                }
                return null;
            }
            case TOP:
            case BOTTOM: {
                if (this.orientation == 0) {
                    return this.anchor;
                }
                return null;
            }
        }
    }
    
    /**
     * The next addToSolver pins the anchor to n instead of using begin, end or percent.
     */
    public void setPosition(final int n) {
        this.anchor.setFinalValue(n);
        this.dirty = true;
    }
    
    public int getBegin() {
        return this.begin;
    }
    
    public int getEnd() {
        return this.end;
    }
    
    public float getPercent() {
        return this.percent;
    }
    
    /**
     * Negative values are ignored; otherwise begin becomes the only active rule. For example,
     * setBegin(20) after setPercent(0.3f) leaves percent and end at -1.
     */
    public void setBegin(final int begin) {
        if (begin > -1) {
            this.percent = -1.0f;
            this.begin = begin;
            this.end = -1;
        }
    }
    
    public void setEnd(final int end) {
        if (end > -1) {
            this.percent = -1.0f;
            this.begin = -1;
            this.end = end;
        }
    }
    
    /**
     * Any value above -1 is accepted, including values above 1; begin and end are cleared.
     */
    public void setPercent(final float percent) {
        if (percent > -1.0f) {
            this.percent = percent;
            this.begin = -1;
            this.end = -1;
        }
    }
    
    public int getOrientation() {
        return this.orientation;
    }
    
    /**
     * No-op when unchanged. Otherwise the anchor switches between mLeft and mTop, and every anchor
     * slot is repointed.
     */
    public void setOrientation(final int orientation) {
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        this.mAnchors.clear();
        if (this.orientation == 1) {
            this.anchor = mLeft;
        }
        else {
            this.anchor = mTop;
        }
        this.mAnchors.add(this.anchor);
        int count = this.mListAnchors.length;
        for (int i = 0; i < count; ++i) {
            this.mListAnchors[i] = this.anchor;
        }
    }
    
    @Override
    public boolean allowedInBarrier() {
        return true;
    }
    
    /**
     * Both axes count as resolved only while a setPosition value is waiting to be applied.
     */
    @Override
    public boolean isResolvedHorizontally() {
        return this.dirty;
    }
    
    @Override
    public boolean isResolvedVertically() {
        return this.dirty;
    }
    
    public ConstraintAnchor getAnchor() {
        return this.anchor;
    }
}
