/*
 * Implements ViewPropertyProxy by forwarding each call straight to the View method of the same
 * name with the same arguments, adding no state or checks. Transition alpha and transition
 * visibility are set and read on the view itself, and the matrix calls change the caller's Matrix
 * object.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;

public class ViewTransitionHelper extends ViewPropertyProxy {
    @Override
    public void setTransitionAlpha(View view, float alpha) {
        view.setTransitionAlpha(alpha);
    }

    @Override
    public float getTransitionAlpha(View view) {
        return view.getTransitionAlpha();
    }

    @Override // unnamed.ViewPropertyProxy
    public void transformMatrixToLocal(View view, Matrix matrix) {
        // The passed matrix is changed in place, so a caller that still needs the original must
        // pass a copy.
        view.transformMatrixToLocal(matrix);
    }

    @Override
    public void setTransitionVisibility(View view, int visibility) {
        view.setTransitionVisibility(visibility);
    }

    @Override // unnamed.ViewPropertyProxy
    public void transformMatrixToGlobal(View view, Matrix matrix) {
        // Same in-place rule as transformMatrixToLocal, converting toward global coordinates
        // instead.
        view.transformMatrixToGlobal(matrix);
    }

    @Override // unnamed.ViewPropertyProxy
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        // All four bounds are set in one call rather than through separate left, top, right and
        // bottom setters.
        view.setLeftTopRightBottom(left, top, right, bottom);
    }

    @Override // unnamed.ViewPropertyProxy
    public void setAnimationMatrix(View view, Matrix matrix) {
        view.setAnimationMatrix(matrix);
    }
}
