/*
 * Keeps an ordered list of child widgets, moves a widget out of its previous group when it is
 * added, and passes update walks and solver-variable resets down through nested groups.
 */
package unnamed;

import androidx.constraintlayout.core.*;
import androidx.constraintlayout.core.widgets.*;
import java.util.ArrayList;

public class ConstraintWidgetGroup extends ConstraintWidget {
    public ArrayList<ConstraintWidget> children = new ArrayList<>();

    public void clearChildren() {
        children.clear();
    }

    /**
     * The widget is appended before it leaves its old parent; that parent's removeChild resets the
     * widget, which for a group also clears its children, and the cast requires the old parent to
     * be a group.
     */
    public void addChild(ConstraintWidget widget) {
        children.add(widget);
        if (widget.getParent() != null) {
            ((ConstraintWidgetGroup) widget.getParent()).removeChild(widget);
        }
        widget.setParent(this);
    }

    public void updateChildren() {
        ArrayList<ConstraintWidget> list = this.children;
        if (list != null) {
            int size = list.size();
            // Only recurses into nested groups; plain children are not touched.
            for (int i = 0; i < size; i++) {
                ConstraintWidget child = this.children.get(i);
                if (child instanceof ConstraintWidgetGroup) {
                    ((ConstraintWidgetGroup) child).updateChildren();
                }
            }
        }
    }

    public void removeChild(ConstraintWidget widget) {
        children.remove(widget);
        widget.reset();
    }

    @Override
    public void reset() {
        // Children are dropped from the list but are not reset themselves.
        children.clear();
        super.reset();
    }

    @Override
    public void resetSolverVariables(Cache cache) {
        // This group resets its solver variables before its children, in list order.
        super.resetSolverVariables(cache);
        int size = children.size();
        for (int i = 0; i < size; i++) {
            children.get(i).resetSolverVariables(cache);
        }
    }

    public ArrayList<ConstraintWidget> getChildren() {
        return children;
    }
}
