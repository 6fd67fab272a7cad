/*
 * Configures how a view shows elevation. It builds or loads StateListAnimators that drive the
 * view's elevation property from its drawable state, and it sets a bounds-based outline that the
 * elevation shadow follows. The methods are independent static helpers. loadStateListAnimator
 * reads the attribute listed in STATE_LIST_ANIMATOR_ATTRS, so that array's order fixes the index
 * it queries.
 */
package unnamed;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.R;

/**
 * Helpers for view elevation, state list animators and outlines.
 *
 */
public class ElevationUtils {

    /**
     * Single-entry attribute array; index 0 in loadStateListAnimator refers to this
     * stateListAnimator attribute.
     */
    public static final int[] STATE_LIST_ANIMATOR_ATTRS = new int[]{
            android.R.attr.stateListAnimator
    };

    /**
     * Animates the elevation of the view: 0 while liftable and not lifted, the given
     * elevation while enabled, and 0 otherwise.
     */
    public static void applyAppBarElevation(View appBar, float elevation) {
        int duration = appBar.getResources().getInteger(R.integer.app_bar_elevation_anim_duration);

        StateListAnimator elevationAnimatorSet = new StateListAnimator();
        int enabledState = android.R.attr.enabled;
        int liftableState = R.attr.state_liftable;
        int liftedState = R.attr.state_lifted;

        // A StateListAnimator uses the first spec the view's state matches, so order matters.
        // Enabled, liftable and not lifted animates to 0 before the general enabled case gets the
        // elevation; the minus sign requires lifted to be absent.
        elevationAnimatorSet.addState(new int[] {enabledState, liftableState, -liftedState},
                ObjectAnimator.ofFloat(appBar, "elevation", 0f).setDuration(duration));

        elevationAnimatorSet.addState(new int[] {enabledState},
                ObjectAnimator.ofFloat(appBar, "elevation", elevation).setDuration(duration));

        // The empty spec matches any remaining state, such as disabled, and snaps to 0 with no
        // animation.
        elevationAnimatorSet.addState(new int[] {},
                ObjectAnimator.ofFloat(appBar, "elevation", 0f).setDuration(0));

        appBar.setStateListAnimator(elevationAnimatorSet);
    }

    /**
     * Sets the state list animator given by the stateListAnimator attribute, if present.
     */
    public static void loadStateListAnimator(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context context = view.getContext();
        TypedArray a =
                AttributeUtils.obtainStyledAttributes(
                        context, attrs, STATE_LIST_ANIMATOR_ATTRS, defStyleAttr, defStyleRes);
        try {
            if (a.hasValue(0)) {
                int animResId = a.getResourceId(0, 0);
                view.setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, animResId));
            }
        } finally {
            a.recycle();
        }
    }

    public static void setBoundsOutline(View view) {
        view.setOutlineProvider(ViewOutlineProvider.BOUNDS);
    }
}
