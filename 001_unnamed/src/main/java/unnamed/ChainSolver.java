/*
 * Walks one chain of layout widgets along one orientation and records what a solver needs about
 * it. defineChain starts at startWidget and follows each widget's end anchor to the next widget,
 * but only while that widget's start anchor points back. On the way it builds nextChainWidgets
 * links between consecutive widgets and nextMatchWidgets links between match-constraint ones. It
 * also sums sizes and margins, counts widgets, totals positive weights, and notes weight signs,
 * dimension ratios and whether sizes are fixed. solve() runs the walk once, because the counters
 * only grow and a second pass would double them.
 */
package unnamed;

import java.util.ArrayList;

public class ChainSolver {
    /**
     * Indexes every per-orientation array on a widget. It also selects anchors[orientation * 2] as
     * each widget's start anchor and the slot after it as the end anchor.
     */
    public int orientation;
    public LayoutWidget startWidget;

    /**
     * Visible match-constraint widgets whose match default is 0, 2 or 3.
     */
    public int matchCount;
    // 第一个子节点
    public LayoutWidget firstWidget;

    // 最后一个子节点
    public LayoutWidget lastWidget;

    /**
     * Set to the last widget the walk reaches.
     */
    public LayoutWidget resultStart;

    /**
     * startWidget, or the last widget reached when the chain is horizontal and RTL.
     */
    public LayoutWidget resultEnd;

    /**
     * Sum of weights above zero only; zero and negative weights add nothing.
     */
    public float totalWeight = 0.0f;
    /**
     * Created on first use, so it stays null when no widget passes isMatchConstraintWeighted.
     */
    public ArrayList<LayoutWidget> weightedWidgets = null;
    public boolean hasDimensionRatio;
    /**
     * Counts every widget walked, gone ones included; visibleCount counts only the others.
     */
    public int widgetCount;

    /**
     * Lengths of visible non-match widgets plus their margins, minus the two outer margins removed
     * after the loop.
     */
    public int totalSize;
    /**
     * All margins of visible widgets, the outer two included.
     */
    public int totalSizeWithMargins;
    public int visibleCount;

    public LayoutWidget firstMatchWidget;
    public LayoutWidget lastMatchWidget;
    public boolean hasNegativeWeight;
    public boolean hasPositiveWeight;
    /**
     * Set only at the end of defineChain, and true only when both flags above are true.
     */
    public boolean hasBothWeights;

    /**
     * Starts true in defineChain. It is cleared by any visible match-constraint widget with a
     * non-zero match default, a non-zero min or max, or a dimension ratio.
     */
    public boolean hasFixedSize;
    public boolean isSolved;
    public boolean useRtl;

    public ChainSolver(LayoutWidget widget, int orientation, boolean useRtl) {
        this.startWidget = widget;
        this.orientation = orientation;
        this.useRtl = useRtl;
    }

    public void solve() {
        // The guard matters because defineChain adds to counters and totals without resetting
        // them.
        if (!this.isSolved) {
            defineChain();
        }
        this.isSolved = true;
    }

    public final void defineChain() {
        // With orientation 1, anchors[2] is the start anchor and anchors[3] the end anchor.
        int index = this.orientation * 2;
        // The local firstWidget is the walk's cursor. It shadows the field of the same name, which
        // holds the first visible widget.
        LayoutWidget firstWidget = this.startWidget;
        boolean done = false;
        LayoutWidget prev = firstWidget;
        this.hasFixedSize = true;

        while (!done) {
            this.widgetCount++;
            LayoutWidget next = null;
            // Links are cleared before being set again, so the widget that ends the chain is left
            // with null links rather than any earlier value.
            firstWidget.nextChainWidgets[this.orientation] = null;
            firstWidget.nextMatchWidgets[this.orientation] = null;
            // visibility 8 means the widget is gone
            if (firstWidget.getVisibility() != 8) {
                this.visibleCount++;
                if (firstWidget.getSizeBehaviour(this.orientation) != LayoutWidget.SizeBehaviour.MATCH_CONSTRAINT) {
                    // Match-constraint widgets contribute only their margins to totalSize.
                    this.totalSize += firstWidget.getLength(this.orientation);
                }
                this.totalSize += firstWidget.anchors[index].getMargin();
                this.totalSize += firstWidget.anchors[index + 1].getMargin();
                this.totalSizeWithMargins += firstWidget.anchors[index].getMargin();
                this.totalSizeWithMargins += firstWidget.anchors[index + 1].getMargin();
                if (this.firstWidget == null) {
                    this.firstWidget = firstWidget;
                }
                this.lastWidget = firstWidget;
                if (firstWidget.sizeBehaviours[this.orientation] == LayoutWidget.SizeBehaviour.MATCH_CONSTRAINT) {
                    int matchTemp = firstWidget.matchDefaults[this.orientation];
                    // Defaults 0, 2 and 3 join the match list; only 0 and 3 also count as weighted
                    // below.
                    if (matchTemp == 0 || matchTemp == 3 || matchTemp == 2) {
                        this.matchCount++;
                        float weight = firstWidget.weights[this.orientation];
                        if (weight > 0.0f) {
                            this.totalWeight += weight;
                        }
                        if (isMatchConstraintWeighted(firstWidget, this.orientation)) {
                            // A weight of exactly zero takes the else branch and sets
                            // hasPositiveWeight.
                            if (weight < 0.0f) {
                                this.hasNegativeWeight = true;
                            } else {
                                this.hasPositiveWeight = true;
                            }
                            if (this.weightedWidgets == null) {
                                this.weightedWidgets = new ArrayList<>();
                            }
                            this.weightedWidgets.add(firstWidget);
                        }
                        if (this.firstMatchWidget == null) {
                            this.firstMatchWidget = firstWidget;
                        }
                        // Appends the widget to the nextMatchWidgets list in chain order.
                        if (this.lastMatchWidget != null) {
                            this.lastMatchWidget.nextMatchWidgets[this.orientation] = firstWidget;
                        }
                        this.lastMatchWidget = firstWidget;
                    }
                    // Uses the horizontal fields when orientation is 0 and the vertical fields
                    // otherwise.
                    if (this.orientation == 0) {
                        if (firstWidget.horizontalMatchDefault != 0) {
                            this.hasFixedSize = false;
                        } else if (!(firstWidget.horizontalMatchMin == 0 && firstWidget.horizontalMatchMax == 0)) {
                            this.hasFixedSize = false;
                        }
                    } else if (firstWidget.verticalMatchDefault != 0) {
                        this.hasFixedSize = false;
                    } else if (!(firstWidget.verticalMatchMin == 0 && firstWidget.verticalMatchMax == 0)) {
                        this.hasFixedSize = false;
                    }
                    if (firstWidget.dimensionRatio != 0.0f) {
                        this.hasFixedSize = false;
                        this.hasDimensionRatio = true;
                    }
                }
            }
            // Skipped on the first pass, when prev is still the starting widget itself.
            if (prev != firstWidget) {
                prev.nextChainWidgets[this.orientation] = firstWidget;
            }
            // Widget A continues to B only when A's end anchor targets an anchor owned by B and
            // B's start anchor targets one owned by A. A one-way link ends the chain at A.
            Anchor2 anchor = firstWidget.anchors[index + 1].target;
            if (anchor != null) {
                LayoutWidget target = anchor.owner;
                Anchor2 tmpAnchor = target.anchors[index].target;
                if (!(tmpAnchor == null || tmpAnchor.owner != firstWidget)) {
                    next = target;
                }
            }
            // the chain ends when the next widget does not link back
            if (next == null) {
                next = firstWidget;
                done = true;
            }
            prev = firstWidget;
            firstWidget = next;
        }
        // Drops the outer margins. For two fixed widgets of 100 and 50 with 8 on every side, the
        // loop gives 182 and the trim gives 166, while totalSizeWithMargins stays 32.
        if (this.firstWidget != null) {
            this.totalSize -= this.firstWidget.anchors[index].getMargin();
        }
        if (this.lastWidget != null) {
            this.totalSize -= this.lastWidget.anchors[index + 1].getMargin();
        }
        // The cursor now holds the last widget, because the final step sets next to the current
        // widget.
        this.resultStart = firstWidget;
        if (this.orientation == 0 && this.useRtl) {
            this.resultEnd = firstWidget;
        } else {
            this.resultEnd = this.startWidget;
        }
        if (!this.hasPositiveWeight || !this.hasNegativeWeight) {
            this.hasBothWeights = false;
        } else {
            this.hasBothWeights = true;
        }
    }

    /**
     * True for a visible match-constraint widget whose match default is 0 or 3. Default 2 counts
     * toward matchCount in defineChain but is never weighted.
     */
    public static boolean isMatchConstraintWeighted(LayoutWidget widget, int orientation) {
        if (widget.getVisibility() != 8 && widget.sizeBehaviours[orientation] == LayoutWidget.SizeBehaviour.MATCH_CONSTRAINT) {
            int matchDefault = widget.matchDefaults[orientation];
            if (matchDefault == 0 || matchDefault == 3) {
                return true;
            }
        }
        return false;
    }

}
