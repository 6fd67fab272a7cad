/*
 * Adds linear-system constraints for layout chains. applyChains chooses the container's horizontal
 * or vertical chain array, calls define() on each ChainSolver and passes the selected ones to
 * applyChain. applyChain reads the chain's first, last, first and last visible widgets, head and
 * weights from that solver. It then adds, in order, the links between neighbouring widgets, the
 * bound on the last visible widget's end, the wrap-content bounds, the weighted match-constraint
 * rows, and finally the placement chosen by the head's chain style. Index type addresses a
 * widget's begin anchor and type + 1 its end anchor.
 */
package unnamed;

import java.util.ArrayList;

public class ConstraintChainSolver {
    /**
     * Orientation 0 is horizontal and anything else is vertical; type must match it (0 or 2, as
     * applyChains passes) because mListAnchors[type] and mListAnchors[type + 1] are read as begin
     * and end anchors throughout.
     */
    public static void applyChain(ConstraintWidgetContainer container, LinearSystem linearSystem, int orientation, int type, ChainSolver chainSolver) {
        ConstraintWidget first = chainSolver.first;
        ConstraintWidget last = chainSolver.last;
        ConstraintWidget firstVisibleWidget = chainSolver.firstVisibleWidget;
        ConstraintWidget lastVisibleWidget = chainSolver.lastVisibleWidget;
        ConstraintWidget head = chainSolver.head;
        float totalWeight = chainSolver.totalWeight;
        // When the container wraps its content along this orientation, later steps keep each
        // widget's begin at or after the container's begin and push the container's end past the
        // last widget's end.
        boolean isWrapped = container.mListDimensionBehaviors[orientation] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
        boolean isChainSpread;
        boolean isChainSpreadInside;
        boolean isChainPacked;
        // Chain style comes from the head widget only: 0 spread, 1 spread inside, 2 packed. Any
        // other value sets none of the flags, so the style-specific blocks below run only when a
        // single widget is visible.
        if (orientation == 0) {
            int chainStyle = head.mHorizontalChainStyle;
            isChainSpread = chainStyle == 0;
            isChainSpreadInside = chainStyle == 1;
            isChainPacked = chainStyle == 2;
        } else {
            int chainStyle = head.mVerticalChainStyle;
            isChainSpread = chainStyle == 0;
            isChainSpreadInside = chainStyle == 1;
            isChainPacked = chainStyle == 2;
        }

        // Internal constraints between consecutive widgets of the chain
        ConstraintWidget currentWidget = first;
        // Walks forward from first along two-way links and adds each widget's constraints toward
        // its predecessor; the walk does not check visibility, so gone widgets are included.
        boolean done = false;
        while (!done) {
            ConstraintAnchor begin = currentWidget.mListAnchors[type];
            // Packed chains start at strength 1 and others at 4; the checks below may change this
            // to 8 or 5 before the equality is added.
            int strength = isChainPacked ? 1 : 4;
            int margin = begin.getMargin();
            boolean isSpreadOnly = currentWidget.mListDimensionBehaviors[orientation] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                    && currentWidget.mResolvedMatchConstraintDefault[orientation] == 0;
            // For every widget but first, the begin target is the previous widget's end, so both
            // margins count; e.g. 8 and 4 give a margin of 12.
            if (begin.mTarget != null && currentWidget != first) {
                margin += begin.mTarget.getMargin();
            }
            // In a packed chain, widgets after the first visible one get strength 8 on their
            // equality with the predecessor.
            if (isChainPacked && currentWidget != first && currentWidget != firstVisibleWidget) {
                strength = 8;
            }
            // A widget without a begin target gets no constraint here. Otherwise its begin must be
            // at least margin past the target (strength 6 for the first visible widget, 8 for the
            // rest), and an equality at the chosen strength is added as well.
            if (begin.mTarget != null) {
                if (currentWidget == firstVisibleWidget) {
                    linearSystem.addGreaterThan(begin.mSolverVariable, begin.mTarget.mSolverVariable, margin, 6);
                } else {
                    linearSystem.addGreaterThan(begin.mSolverVariable, begin.mTarget.mSolverVariable, margin, 8);
                }
                // A match-constraint widget with default 0 outside a packed chain, and a first
                // visible packed widget in a barrier, lower the equality to strength 5.
                if (isSpreadOnly && !isChainPacked) {
                    strength = 5;
                }
                if (currentWidget == firstVisibleWidget && isChainPacked && currentWidget.isInBarrier(orientation)) {
                    strength = 5;
                }
                linearSystem.addEquality(begin.mSolverVariable, begin.mTarget.mSolverVariable, margin, strength);
            }
            // Under wrap content, a non-gone match-constraint widget's end is kept at or after its
            // begin, and every widget's begin at or after the container's begin.
            if (isWrapped) {
                if (currentWidget.getVisibility() != 8
                        && currentWidget.mListDimensionBehaviors[orientation] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                    ConstraintAnchor[] anchors = currentWidget.mListAnchors;
                    linearSystem.addGreaterThan(anchors[type + 1].mSolverVariable, anchors[type].mSolverVariable, 0, 5);
                }
                linearSystem.addGreaterThan(currentWidget.mListAnchors[type].mSolverVariable, container.mListAnchors[type].mSolverVariable, 0, 8);
            }
            ConstraintWidget nextWidget = null;
            // The next widget is the owner of this widget's end target only if that owner's begin
            // anchor points back here; a one-way or missing link ends the walk.
            ConstraintAnchor nextAnchor = currentWidget.mListAnchors[type + 1].mTarget;
            if (nextAnchor != null) {
                ConstraintWidget owner = nextAnchor.mOwner;
                ConstraintAnchor ownerTarget = owner.mListAnchors[type].mTarget;
                if (ownerTarget != null && ownerTarget.mOwner == currentWidget) {
                    nextWidget = owner;
                }
            }
            if (nextWidget != null) {
                currentWidget = nextWidget;
            } else {
                done = true;
            }
        }

        // Constraints for the end of the last visible widget
        if (lastVisibleWidget != null) {
            // Runs only when the chain's last widget has an end target; the anchor constrained is
            // the last visible widget's end, with its margin applied as a negative offset.
            if (last.mListAnchors[type + 1].mTarget != null) {
                ConstraintAnchor end = lastVisibleWidget.mListAnchors[type + 1];
                boolean isSpreadOnly = lastVisibleWidget.mListDimensionBehaviors[orientation] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                        && lastVisibleWidget.mResolvedMatchConstraintDefault[orientation] == 0;
                // An equality is added only when that end targets the container: strength 5 for a
                // spread-only match-constraint widget outside a packed chain, 4 in a packed chain.
                // The upper bound on the following line is added in every case.
                if (isSpreadOnly && !isChainPacked && end.mTarget.mOwner == container) {
                    linearSystem.addEquality(end.mSolverVariable, end.mTarget.mSolverVariable, -end.getMargin(), 5);
                } else if (isChainPacked) {
                    ConstraintAnchor endTarget = end.mTarget;
                    if (endTarget.mOwner == container) {
                        linearSystem.addEquality(end.mSolverVariable, endTarget.mSolverVariable, -end.getMargin(), 4);
                    }
                }
                linearSystem.addLowerThan(end.mSolverVariable, last.mListAnchors[type + 1].mTarget.mSolverVariable, -end.getMargin(), 6);
            }
        }
        // The container's end must be at least the last widget's end plus that end's margin; e.g.
        // an end at 300 with margin 16 needs the container's end at 316 or more.
        if (isWrapped) {
            ConstraintAnchor lastEnd = last.mListAnchors[type + 1];
            linearSystem.addGreaterThan(container.mListAnchors[type + 1].mSolverVariable, lastEnd.mSolverVariable, lastEnd.getMargin(), 8);
        }

        // Weighted match-constraint widgets
        ArrayList<ConstraintWidget> widgets = chainSolver.weightedMatchConstraintsWidgets;
        // Weight rows need at least two weighted widgets; with one or none this block adds
        // nothing.
        if (widgets != null) {
            int numWidgets = widgets.size();
            if (numWidgets > 1) {
                // When some weights are undefined and none are complex, the total is the number of
                // match widgets; e.g. three unweighted widgets give a total of 3 and count as
                // weight 1 each.
                float totalWeights = chainSolver.hasUndefinedWeights && !chainSolver.hasComplexMatchWeights ? chainSolver.widgetsMatchCount : totalWeight;
                float lastWeight = 0.0f;
                ConstraintWidget previousWeighted = null;
                for (int i = 0; i < numWidgets; i++) {
                    ConstraintWidget currentWeighted = widgets.get(i);
                    float weight = currentWeighted.mWeight[orientation];
                    // A negative weight is undefined: with complex weights the widget's end is set
                    // equal to its begin at strength 4 and it is left out of the pairing;
                    // otherwise it counts as 1.
                    if (weight < 0.0f) {
                        if (chainSolver.hasComplexMatchWeights) {
                            ConstraintAnchor[] anchors = currentWeighted.mListAnchors;
                            linearSystem.addEquality(anchors[type + 1].mSolverVariable, anchors[type].mSolverVariable, 0, 4);
                            continue;
                        }
                        weight = 1.0f;
                    }
                    // A zero weight sets the widget's end equal to its begin at strength 8 and
                    // also leaves it out of the pairing.
                    if (weight == 0.0f) {
                        ConstraintAnchor[] anchors = currentWeighted.mListAnchors;
                        linearSystem.addEquality(anchors[type + 1].mSolverVariable, anchors[type].mSolverVariable, 0, 8);
                    } else {
                        // Each weighted widget after the first is joined to the previous weighted
                        // one by a row built from both widgets' begin and end variables, the
                        // previous weight, the total and its own weight; e.g. weights 1 then 2
                        // with total 3.
                        if (previousWeighted != null) {
                            SolverVariable begin = previousWeighted.mListAnchors[type].mSolverVariable;
                            SolverVariable beginNext = previousWeighted.mListAnchors[type + 1].mSolverVariable;
                            SolverVariable end = currentWeighted.mListAnchors[type].mSolverVariable;
                            SolverVariable endNext = currentWeighted.mListAnchors[type + 1].mSolverVariable;
                            Row row = linearSystem.createRow();
                            row.createRowEqualDimension(lastWeight, totalWeights, weight, begin, beginNext, end, endNext);
                            linearSystem.addConstraint(row);
                        }
                        previousWeighted = currentWeighted;
                        lastWeight = weight;
                    }
                }
            }
        }

        // With one visible widget, or in a packed chain, the first visible begin and the last
        // visible end are passed to addCentering between the chain's outer targets, using the
        // head's bias for this orientation at strength 7. Nothing is added if either outer target
        // is missing.
        if (firstVisibleWidget != null && (firstVisibleWidget == lastVisibleWidget || isChainPacked)) {
            ConstraintAnchor begin = first.mListAnchors[type];
            ConstraintAnchor end = last.mListAnchors[type + 1];
            SolverVariable beginTarget = begin.mTarget != null ? begin.mTarget.mSolverVariable : null;
            SolverVariable endTarget = end.mTarget != null ? end.mTarget.mSolverVariable : null;
            begin = firstVisibleWidget.mListAnchors[type];
            if (lastVisibleWidget != null) {
                end = lastVisibleWidget.mListAnchors[type + 1];
            }
            if (beginTarget != null && endTarget != null) {
                float bias = orientation == 0 ? head.mHorizontalBiasPercent : head.mVerticalBiasPercent;
                int beginMargin = begin.getMargin();
                int endMargin = end.getMargin();
                linearSystem.addCentering(begin.mSolverVariable, beginTarget, beginMargin, bias, endTarget, end.mSolverVariable, endMargin, 7);
            }
        } else if (isChainSpread && firstVisibleWidget != null) {
            // fixedSize holds when every widget of the chain is a match-constraint one, e.g. 3
            // widgets with 3 matched; it raises the strength of each widget's centering from 5 to
            // 8.
            boolean fixedSize = chainSolver.widgetsMatchCount > 0 && chainSolver.widgetsCount == chainSolver.widgetsMatchCount;
            ConstraintWidget previousVisibleWidget = firstVisibleWidget;
            ConstraintWidget nextVisibleWidget;
            // Widgets with visibility 8 are skipped when finding the next visible widget, and
            // previousVisibleWidget advances only past other widgets, so gaps left by skipped
            // widgets are bridged.
            for (ConstraintWidget widget = firstVisibleWidget; widget != null; widget = nextVisibleWidget) {
                nextVisibleWidget = widget.mNextChainWidget[orientation];
                while (nextVisibleWidget != null && nextVisibleWidget.getVisibility() == 8) {
                    nextVisibleWidget = nextVisibleWidget.mNextChainWidget[orientation];
                }
                // A widget is constrained only if a visible widget follows it or it is the last
                // visible one; widgets with visibility 8 after the last visible one add nothing.
                if (nextVisibleWidget != null || widget == lastVisibleWidget) {
                    ConstraintAnchor beginAnchor = widget.mListAnchors[type];
                    SolverVariable begin = beginAnchor.mSolverVariable;
                    SolverVariable beginTarget = beginAnchor.mTarget != null ? beginAnchor.mTarget.mSolverVariable : null;
                    // A widget after the first visible one is placed after the previous visible
                    // widget's end; the first visible one instead uses the target of the chain's
                    // first begin anchor, even when first itself has visibility 8.
                    if (previousVisibleWidget != widget) {
                        beginTarget = previousVisibleWidget.mListAnchors[type + 1].mSolverVariable;
                    } else if (widget == firstVisibleWidget) {
                        ConstraintAnchor firstTarget = first.mListAnchors[type].mTarget;
                        beginTarget = firstTarget != null ? firstTarget.mSolverVariable : null;
                    }
                    int beginMargin = beginAnchor.getMargin();
                    int endMargin = widget.mListAnchors[type + 1].getMargin();
                    ConstraintAnchor nextAnchor;
                    SolverVariable beginNext;
                    // The far side is the next visible widget's begin or, after the last visible
                    // widget, the chain's outer end target.
                    if (nextVisibleWidget != null) {
                        nextAnchor = nextVisibleWidget.mListAnchors[type];
                        beginNext = nextAnchor.mSolverVariable;
                    } else {
                        nextAnchor = last.mListAnchors[type + 1].mTarget;
                        beginNext = nextAnchor != null ? nextAnchor.mSolverVariable : null;
                    }
                    SolverVariable end = widget.mListAnchors[type + 1].mSolverVariable;
                    if (nextAnchor != null) {
                        endMargin += nextAnchor.getMargin();
                    }
                    // The gap to the previous widget adds both margins, but the first visible
                    // widget uses only its own begin margin, and the last visible one uses its own
                    // end margin instead of the summed endMargin.
                    int margin = beginMargin + previousVisibleWidget.mListAnchors[type + 1].getMargin();
                    // Each widget goes to addCentering with bias 0.5, and is skipped if any of the
                    // four variables is missing, e.g. a first visible widget whose chain start has
                    // no target.
                    if (begin != null && beginTarget != null && beginNext != null && end != null) {
                        if (widget == firstVisibleWidget) {
                            margin = firstVisibleWidget.mListAnchors[type].getMargin();
                        }
                        linearSystem.addCentering(begin, beginTarget, margin, 0.5f, beginNext, end,
                                widget == lastVisibleWidget ? lastVisibleWidget.mListAnchors[type + 1].getMargin() : endMargin,
                                fixedSize ? 8 : 5);
                    }
                }
                if (widget.getVisibility() != 8) {
                    previousVisibleWidget = widget;
                }
            }
        } else if (isChainSpreadInside && firstVisibleWidget != null) {
            // Same fixedSize rule as for spread, but here it chooses between strength 8 and 4.
            boolean fixedSize = chainSolver.widgetsMatchCount > 0 && chainSolver.widgetsCount == chainSolver.widgetsMatchCount;
            ConstraintWidget previousVisibleWidget = firstVisibleWidget;
            ConstraintWidget nextVisibleWidget;
            for (ConstraintWidget widget = firstVisibleWidget; widget != null; widget = nextVisibleWidget) {
                nextVisibleWidget = widget.mNextChainWidget[orientation];
                while (nextVisibleWidget != null && nextVisibleWidget.getVisibility() == 8) {
                    nextVisibleWidget = nextVisibleWidget.mNextChainWidget[orientation];
                }
                // Only widgets strictly between the first and last visible ones are placed in this
                // loop; the two ends are pinned after it.
                if (widget != firstVisibleWidget && widget != lastVisibleWidget && nextVisibleWidget != null) {
                    // Setting this ends the iteration after the current widget
                    if (nextVisibleWidget == lastVisibleWidget) {
                        nextVisibleWidget = null;
                    }
                    ConstraintAnchor beginAnchor = widget.mListAnchors[type];
                    SolverVariable begin = beginAnchor.mSolverVariable;
                    SolverVariable beginTarget = previousVisibleWidget.mListAnchors[type + 1].mSolverVariable;
                    int beginMargin = beginAnchor.getMargin();
                    int endMargin = widget.mListAnchors[type + 1].getMargin();
                    ConstraintAnchor nextAnchor;
                    SolverVariable beginNext;
                    SolverVariable beginNextTarget;
                    if (nextVisibleWidget != null) {
                        nextAnchor = nextVisibleWidget.mListAnchors[type];
                        beginNext = nextAnchor.mSolverVariable;
                        ConstraintAnchor nextTarget = nextAnchor.mTarget;
                        beginNextTarget = nextTarget != null ? nextTarget.mSolverVariable : null;
                    } else {
                        // After the last interior widget, the far side is the last visible
                        // widget's begin, paired with this widget's own end.
                        nextAnchor = lastVisibleWidget.mListAnchors[type];
                        beginNext = nextAnchor != null ? nextAnchor.mSolverVariable : null;
                        beginNextTarget = widget.mListAnchors[type + 1].mSolverVariable;
                    }
                    if (nextAnchor != null) {
                        endMargin += nextAnchor.getMargin();
                    }
                    int margin = previousVisibleWidget.mListAnchors[type + 1].getMargin() + beginMargin;
                    int strength = fixedSize ? 8 : 4;
                    if (begin != null && beginTarget != null && beginNext != null && beginNextTarget != null) {
                        linearSystem.addCentering(begin, beginTarget, margin, 0.5f, beginNext, beginNextTarget, endMargin, strength);
                    }
                }
                if (widget.getVisibility() != 8) {
                    previousVisibleWidget = widget;
                }
            }
            // With several visible widgets, the first visible begin and the last visible end are
            // each set equal to the chain's outer targets at strength 5 with their margins. With
            // one visible widget and both targets present, it is instead passed to addCentering
            // between them with bias 0.5.
            ConstraintAnchor begin = firstVisibleWidget.mListAnchors[type];
            ConstraintAnchor beginTarget = first.mListAnchors[type].mTarget;
            ConstraintAnchor end = lastVisibleWidget.mListAnchors[type + 1];
            ConstraintAnchor endTarget = last.mListAnchors[type + 1].mTarget;
            if (beginTarget != null) {
                if (firstVisibleWidget != lastVisibleWidget) {
                    linearSystem.addEquality(begin.mSolverVariable, beginTarget.mSolverVariable, begin.getMargin(), 5);
                } else if (endTarget != null) {
                    linearSystem.addCentering(begin.mSolverVariable, beginTarget.mSolverVariable, begin.getMargin(), 0.5f, end.mSolverVariable, endTarget.mSolverVariable, end.getMargin(), 5);
                }
            }
            if (endTarget != null && firstVisibleWidget != lastVisibleWidget) {
                linearSystem.addEquality(end.mSolverVariable, endTarget.mSolverVariable, -end.getMargin(), 5);
            }
        }

        // For spread and spread inside with more than one visible widget, the span from the first
        // visible begin to the last visible end goes to addCentering between the outer targets
        // with bias 0.5 at strength 5. If last differs from the last visible widget, the end
        // target comes from last; a null lastVisibleWidget falls back to the first visible widget
        // and its own end anchor.
        if ((isChainSpread || isChainSpreadInside) && firstVisibleWidget != null && firstVisibleWidget != lastVisibleWidget) {
            ConstraintAnchor[] firstAnchors = firstVisibleWidget.mListAnchors;
            ConstraintAnchor begin = firstAnchors[type];
            if (lastVisibleWidget == null) {
                lastVisibleWidget = firstVisibleWidget;
            }
            ConstraintAnchor end = lastVisibleWidget.mListAnchors[type + 1];
            SolverVariable beginTarget = begin.mTarget != null ? begin.mTarget.mSolverVariable : null;
            SolverVariable endTarget = end.mTarget != null ? end.mTarget.mSolverVariable : null;
            if (last != lastVisibleWidget) {
                ConstraintAnchor lastTarget = last.mListAnchors[type + 1].mTarget;
                endTarget = lastTarget != null ? lastTarget.mSolverVariable : null;
            }
            if (firstVisibleWidget == lastVisibleWidget) {
                end = firstAnchors[type + 1];
            }
            if (beginTarget != null && endTarget != null) {
                int beginMargin = begin.getMargin();
                int endMargin = lastVisibleWidget.mListAnchors[type + 1].getMargin();
                linearSystem.addCentering(begin.mSolverVariable, beginTarget, beginMargin, 0.5f, endTarget, end.mSolverVariable, endMargin, 5);
            }
        }
    }

    /**
     * Handles the container's horizontal chains for orientation 0 and its vertical chains
     * otherwise, reading only up to the stored chain count.
     */
    public static void applyChains(ConstraintWidgetContainer container, LinearSystem linearSystem, ArrayList<ConstraintWidget> chains, int orientation) {
        int chainsSize;
        ChainSolver[] chainsSolvers;
        int type;
        if (orientation == 0) {
            chainsSize = container.mHorizontalChainsSize;
            chainsSolvers = container.mHorizontalChainsArray;
            type = 0;
        } else {
            chainsSize = container.mVerticalChainsSize;
            chainsSolvers = container.mVerticalChainsArray;
            // Vertical anchors start at index 2 and horizontal ones at 0, matching applyChain's
            // begin and end indexing.
            type = 2;
        }
        for (int i = 0; i < chainsSize; i++) {
            ChainSolver chain = chainsSolvers[i];
            // define() runs on every chain, including those filtered out below, before the chain's
            // fields are read.
            chain.define();
            // A null list applies all chains; otherwise only the chains whose first widget is in
            // the list, e.g. a list holding one chain's first widget updates just that chain.
            if (chains == null || chains.contains(chain.first)) {
                applyChain(container, linearSystem, orientation, type, chain);
            }
        }
    }
}
