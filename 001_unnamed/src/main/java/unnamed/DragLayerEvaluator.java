package unnamed;

import android.animation.TypeEvaluator;

import com.huawei.hidisk.common.model.been.DragLayerAnimBean;

/**
 * Yields only the distance moved from start, not start plus it: start 100, end 300, fraction 0.5
 * gives 100.
 */
public class DragLayerEvaluator implements TypeEvaluator<DragLayerAnimBean> {
    @Override
    public DragLayerAnimBean evaluate(float fraction, DragLayerAnimBean startValue, DragLayerAnimBean endValue) {
        float start = startValue.getLayerDistance();
        float end = endValue.getLayerDistance();
        float moveDistance = (end - start) * fraction;
        DragLayerAnimBean dragLayerAnimBean = new DragLayerAnimBean();
        dragLayerAnimBean.setLayerDistance(moveDistance);
        return dragLayerAnimBean;
    }
}
