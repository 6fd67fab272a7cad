/*
 * Lets an animator move between two DragCornerBean states. Each call builds a new bean whose ball
 * width, height, text width and text size lie on the straight line between the start and end
 * values at the given fraction.
 */
package unnamed;

import android.animation.TypeEvaluator;

import com.huawei.hidisk.common.model.been.DragCornerBean;

public class DragCornerEvaluator implements TypeEvaluator<DragCornerBean> {
    @Override // android.animation.TypeEvaluator
    public DragCornerBean evaluate(float point, DragCornerBean dragCornerBean, DragCornerBean endDragCornerBean) {
        float startBallWidth = dragCornerBean.getBallWidth();
        float startBallHeight = dragCornerBean.getBallHeight();
        float startBallTextWidth = dragCornerBean.getBallTextWidth();
        float startBallTextSize = dragCornerBean.getBallTextSize();
        float endBallWidth = endDragCornerBean.getBallWidth();
        float endBallHeight = endDragCornerBean.getBallHeight();
        float endBallTextWidth = endDragCornerBean.getBallTextWidth();
        float endBallTextSize = endDragCornerBean.getBallTextSize();
        DragCornerBean targetDragCornerBean = new DragCornerBean();
        // Linear interpolation: a width going from 100 to 200 at point 0.25 gives (200 - 100) *
        // 0.25 + 100 = 125. Point 0 yields the start value and point 1 the end value.
        targetDragCornerBean.setBallWidth(((endBallWidth - startBallWidth) * point) + startBallWidth);
        targetDragCornerBean.setBallHeight(((endBallHeight - startBallHeight) * point) + startBallHeight);
        targetDragCornerBean.setBallTextWidth(((endBallTextWidth - startBallTextWidth) * point) + startBallTextWidth);
        targetDragCornerBean.setBallTextSize(((endBallTextSize - startBallTextSize) * point) + startBallTextSize);
        return targetDragCornerBean;
    }
}
