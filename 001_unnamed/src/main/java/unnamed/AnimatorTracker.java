/*
 * Keeps a list of animators, each paired with an int array state set, and tracks which animator is
 * running. addEntry appends the pair in insertion order and attaches the shared end listener to
 * the animator. Nothing in this class assigns currentEntry or runningAnimator; the listener only
 * clears runningAnimator.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayList;

public final class AnimatorTracker {
    public final ArrayList<AnimatorEntry> entries = new ArrayList<>();

    public final Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // Identity check: if an older animator ends after runningAnimator was replaced, the
            // newer reference stays in place.
            if (runningAnimator == animation) {
                runningAnimator = null;
            }
        }
    };

    public AnimatorEntry currentEntry = null;

    public ValueAnimator runningAnimator = null;

    public void addEntry(int[] range, ValueAnimator animator) {
        AnimatorEntry newEntry = new AnimatorEntry(range, animator);
        animator.addListener(this.animatorListener);
        this.entries.add(newEntry);
    }

    public static class AnimatorEntry {
        public final int[] stateSet;
        public final ValueAnimator animator;

        public AnimatorEntry(int[] stateSet, ValueAnimator animator) {
            this.stateSet = stateSet;
            this.animator = animator;
        }
    }
}
