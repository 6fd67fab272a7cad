/*
 * Holds arrays of Android framework attribute ids, one array per kind of transition or path
 * motion, as constant tables for attribute lookups.
 */
package unnamed;

import android.annotation.SuppressLint;

/**
 * All of the attributes of Transition.
 */
@SuppressLint("InlinedApi")
public class TransitionAttributes {
    /**
     * When such an array is passed to a styled-attribute lookup, each value comes back at its id's
     * index here, so reordering entries shifts those indices.
     */
    public static final int[] transitionAttrs = {
            android.R.attr.interpolator,
            android.R.attr.duration,
            android.R.attr.startDelay,
            android.R.attr.matchOrder
    };

    public static final int[] changeBoundsAttrs = {
            android.R.attr.resizeClip
    };

    public static final int[] visibilityAttr = {
            android.R.attr.transitionVisibilityMode
    };

    public static final int[] fadingModeAttrs = {
            android.R.attr.fadingMode
    };

    public static final int[] changeTransformAttrs = {
            android.R.attr.reparent,
            android.R.attr.reparentWithOverlay
    };

    public static final int[] slideAttrs = {
            android.R.attr.slideEdge
    };

    public static final int[] transitionSetAttrs = {
            android.R.attr.transitionOrdering
    };

    /**
     * Three angle limits, read in this order, for arc-shaped path motion.
     */
    public static final int[] arcMotionAttrs = {
            android.R.attr.minimumHorizontalAngle,
            android.R.attr.minimumVerticalAngle,
            android.R.attr.maximumAngle
    };

    public static final int[] patternPathMotionAttrs = {
            android.R.attr.patternPathData
    };
}
