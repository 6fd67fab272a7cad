/*
 * Interpolates the layer distance of drag animation frames.
 */
package unnamed;

import android.animation.TypeEvaluator;

import com.huawei.hidisk.common.model.been.DragBitmapAnimBean;

public class DragLayerEvaluator implements TypeEvaluator<DragBitmapAnimBean> {
    @Override
    public DragBitmapAnimBean evaluate(float fraction, DragBitmapAnimBean startValue, DragBitmapAnimBean endValue) {
        float start = startValue.getLayerDistance();
        float end = endValue.getLayerDistance();
        // Returns only the distance covered so far, not start plus it: start 10, end 30, fraction
        // 0.5 gives 10.
        float moveDistance = (end - start) * fraction;
        // A new bean for each frame, with only layerDistance set.
        DragBitmapAnimBean dragLayerAnimBean = new DragBitmapAnimBean();
        dragLayerAnimBean.setLayerDistance(moveDistance);
        return dragLayerAnimBean;
    }
}
