/*
 * Mutable holder of float geometry (bitmap width and height, top, left, right, bottom, layer
 * distance) and int drawing values (radius, alpha, canvas width and height). Every field is public
 * and is also exposed through a plain getter and setter. Nothing here validates, clamps or derives
 * a value.
 */
package com.huawei.hidisk.common.model.been;

// 拖拽动画对象
public class DragBitmapAnimBean {
    public float mLayerDistance;
    public float mBitmapWidth;
    public float mBitmapHeight;
    public float mTop;
    public float mLeft;
    public float mRight;
    public float mBottom;
    /**
     * The int fields start at 0 like the floats; alpha and radius are not limited to any range
     * here.
     */
    public int mRadius;
    public int mAlpha;
    public int mCanvasWidth;
    public int mCanvasHeight;

    /**
     * Leaves all eleven fields at 0 until the setters run.
     */
    public DragBitmapAnimBean() {
    }

    public int getAlpha() {
        return mAlpha;
    }

    public float getBitmapHeight() {
        return mBitmapHeight;
    }

    public float getBitmapWidth() {
        return mBitmapWidth;
    }

    public float getBottom() {
        return mBottom;
    }

    public int getCanvasHeight() {
        return mCanvasHeight;
    }

    public int getCanvasWidth() {
        return mCanvasWidth;
    }

    public float getLayerDistance() {
        return mLayerDistance;
    }

    public float getLeft() {
        return mLeft;
    }

    public int getRadius() {
        return mRadius;
    }

    public float getRight() {
        return mRight;
    }

    public float getTop() {
        return mTop;
    }

    public void setAlpha(int alpha) {
        mAlpha = alpha;
    }

    public void setBitmapHeight(float bitmapHeight) {
        mBitmapHeight = bitmapHeight;
    }

    public void setBitmapWidth(float bitmapWidth) {
        mBitmapWidth = bitmapWidth;
    }

    public void setBottom(float bottom) {
        mBottom = bottom;
    }

    public void setCanvasHeight(int canvasHeight) {
        mCanvasHeight = canvasHeight;
    }

    public void setCanvasWidth(int canvasWidth) {
        mCanvasWidth = canvasWidth;
    }

    public void setLayerDistance(float layerDistance) {
        mLayerDistance = layerDistance;
    }

    public void setLeft(float left) {
        mLeft = left;
    }

    public void setRadius(int radius) {
        mRadius = radius;
    }

    public void setRight(float right) {
        mRight = right;
    }

    public void setTop(float top) {
        mTop = top;
    }

    /**
     * Prints the seven float fields only, leaving out radius, alpha and canvas size, under the
     * label DragAnimBean.
     */
    @Override
    public String toString() {
        return "DragAnimBean{" + "mLayerDistance=" + mLayerDistance + ", mBitmapWidth=" + mBitmapWidth
            + ", mBitmapHeight=" + mBitmapHeight + ", mTop=" + mTop + ", mLeft=" + mLeft + ", mRight=" + mRight
            + ", mBottom=" + mBottom + '}';
    }
}
