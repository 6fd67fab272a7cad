/*
 * Holds one Animator. Setting a new one cancels the old one, while clearing only drops the
 * reference without cancelling.
 */
package unnamed;

import android.animation.Animator;

public class AnimatorHolder {
    public Animator animator;

    public AnimatorHolder() {
    }

    public void setAnimator(Animator animator) {
        // This runs before the field is overwritten.
        cancelAnimator();
        this.animator = animator;
    }

    public void clearAnimator() {
        this.animator = null;
    }

    public void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
        }
    }
}
