package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import java.util.List;

public class AnimatorUtils {
	// Prepends an empty animator lasting as long as the longest child, then plays all together.
	public static void playTogetherWithPadding(AnimatorSet animatorSet, List<Animator> children) {
		int childCount = children.size();
		long maxEndTime = 0;
		for (int i = 0; i < childCount; i++) {
			Animator childAnimator = children.get(i);
			long childEndTime = childAnimator.getStartDelay() + childAnimator.getDuration();
			maxEndTime = Math.max(maxEndTime, childEndTime);
		}

		ValueAnimator padding = ValueAnimator.ofInt(0, 0);
		padding.setDuration(maxEndTime);
		// This mutates the caller's list, so the list must support add. The padding's duration
		// makes the set last at least as long as the longest child's delay plus duration. An empty
		// list gives a zero-length padding.
		children.add(0, padding);
		animatorSet.playTogether(children);
	}
}
