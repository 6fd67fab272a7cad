/*
 * Measures the space a widget's constraint chain needs along one axis. Each instance records a
 * starting widget, later widgets appended through addWidget, and a sequence number taken from a
 * static counter. computeDistance picks the root anchors for the axis, checks whether the owner's
 * start and end anchors target them, and uses the recursive findMaxEdge and findMinEdge walks over
 * anchor dependents to measure how far the chain reaches from each side.
 */
package unnamed;

import java.util.ArrayList;

public class LayoutChainSolver {
    /**
     * Shared across all instances; each constructor copies it into index and then increments it.
     */
    public static int instanceCount = 0;

    public int groupIndex = 0;
    public boolean resolved = false;
    public ConstraintWidget2 owner = null;
    public ConstraintWidget2 last = null;
    public ArrayList<ConstraintWidget2> widgets = new ArrayList<>();
    public int index = 0;
    public int chainStyle = 0;

    public LayoutChainSolver(ConstraintWidget2 c, int orientation) {
        index = instanceCount;
        instanceCount++;
        owner = c;
        last = c;
        // The orientation argument is stored as chainStyle.
        chainStyle = orientation;
    }

    public void addWidget(ConstraintWidget2 c) {
        widgets.add(c);
        // last names the most recently added widget, or the owner before any add.
        last = c;
    }

    /**
     * Compute the distance overhead in the chain (given margins)
     */
    public long computeDistance(bx root, int nbMatchConstraints) {
        // nbMatchConstraints is used as the axis: 0 selects horizontal, any other value vertical.
        // An owner that does not match the axis contributes 0; a GuidelineWidget matches when its
        // orientation equals the argument.
        if (owner instanceof GuidelineWidget) {
            if ((((GuidelineWidget) owner).orientation) != nbMatchConstraints) {
                return 0;
            }
        } else if (nbMatchConstraints == 0) {
            if (!(owner instanceof HorizontalWidget)) {
                return 0;
            }
        } else {
            if (!(owner instanceof VerticalWidget)) {
                return 0;
            }
        }
        // Start and end anchors of the root's widget for the chosen axis; the owner's anchors are
        // tested for targeting each of them.
        Anchor startAnchor = (nbMatchConstraints == 0 ?
                root.horizontalWidget : root.verticalWidget).start;
        Anchor endAnchor = (nbMatchConstraints == 0 ?
                root.horizontalWidget : root.verticalWidget).end;
        boolean firstAnchorInDependency = owner.start.targets.contains(startAnchor);
        boolean lastAnchorInDependency = owner.end.targets.contains(endAnchor);
        long width = owner.getSize();

        if (firstAnchorInDependency && lastAnchorInDependency) {
            long firstToParent = findMaxEdge(owner.start, 0);
            long lastToParent = findMinEdge(owner.end, 0);

            // Gap left on each side once the widget's size is taken away; each margin correction
            // below is applied at most once.
            long startGap = firstToParent - width;
            if (startGap >= -(owner.end.margin)) {
                // margins start to be important here -> we remove them (once)
                startGap += (owner.end.margin);
            }
            long endGap = -lastToParent - width - (owner.start.margin);
            if (endGap >= (owner.start.margin)) {
                // margins start to be important here -> we remove them (once)
                endGap -= (owner.start.margin);
            }
            float bias = owner.layoutWidget.getBias(nbMatchConstraints);
            // Spreads the gaps back into a total using the bias, e.g. bias 0.5 with startGap and
            // endGap 10 gives 40, and chainSize below becomes 20 + width + 20. A bias of 0 or less
            // gives a total of 0, so chainSize is just width.
            float totalGap = bias > 0 ? (long) (endGap / bias + startGap / (1.0f - bias)) : 0;
            long chainSize = (long) (totalGap * bias + 0.5f) + width + (long) (totalGap * (1.0f - bias) + 0.5f);
            return (owner.start.margin) + chainSize - (owner.end.margin);
        } else if (firstAnchorInDependency) {
            // Only the start is tied to the root: the larger of the walked reach and the start
            // margin plus the widget size.
            return Math.max(findMaxEdge(owner.start, owner.start.margin),
                    (owner.start.margin) + width);
        } else if (lastAnchorInDependency) {
            // Only the end is tied to the root: the walk returns a negative reach, so it is
            // negated before comparing.
            return Math.max(-findMinEdge(owner.end, owner.end.margin),
                    (-owner.end.margin) + width);
        } else {
            // Neither end is tied to the root: the start margin plus the widget's size minus the
            // end margin.
            return (owner.start.margin) + owner.getSize() - (owner.end.margin);
        }
    }

    /**
     * Find the maximum edge of a chain.
     */
    public final long findMaxEdge(Anchor anchor, long position) {
        // The walk stops at the root widget, returning the position reached so far.
        ConstraintWidget2 widget = anchor.owner;
        if (widget instanceof RootWidget) {
            return position;
        }
        int count = anchor.dependents.size();
        long edge = position;
        for (int i = 0; i < count; i++) {
            AnchorNode node = anchor.dependents.get(i);
            if (node instanceof Anchor) {
                Anchor target = (Anchor) node;
                // Anchors on the same widget are skipped so the walk does not turn back into the
                // widget it came from; the widget's other side is handled below.
                if (target.owner == widget) {
                    continue;
                }
                edge = Math.max(edge, findMaxEdge(target, target.margin + position));
            }
        }
        // From a start anchor the walk crosses the widget to its end, e.g. position 10 and size 50
        // continue from 60, and the result is at least 60 minus the end margin.
        if (anchor == widget.start) {
            long width = widget.getSize();
            long end = position + width;
            edge = Math.max(Math.max(edge, findMaxEdge(widget.end, end)),
                    end - (widget.end.margin));
        }
        return edge;
    }

    /**
     * Find the minimum edge of a chain.
     */
    public final long findMinEdge(Anchor anchor, long position) {
        ConstraintWidget2 widget = anchor.owner;
        if (widget instanceof RootWidget) {
            return position;
        }
        int count = anchor.dependents.size();
        long edge = position;
        for (int i = 0; i < count; i++) {
            AnchorNode node = anchor.dependents.get(i);
            if (node instanceof Anchor) {
                Anchor target = (Anchor) node;
                if (target.owner == widget) {
                    continue;
                }
                edge = Math.min(edge, findMinEdge(target, target.margin + position));
            }
        }
        // Mirror of findMaxEdge: from an end anchor the walk steps back by the widget size to its
        // start, keeping the minimum.
        if (anchor == widget.end) {
            long width = widget.getSize();
            long start = position - width;
            edge = Math.min(Math.min(edge, findMinEdge(widget.start, start)),
                    start - (widget.start.margin));
        }
        return edge;
    }

}
