package com.huawei.hidisk.common.model.been;

// 拖拽角标对象: the count badge ("ball") in the corner of a drag shadow, its size and its text's
// width and size, which the corner animation moves between a start and an end value.
public class DragCornerBean {
    public float mBallWidth;
    public float mBallHeight;
    public float mBallTextWidth;
    public float mBallTextSize;

    public float getBallWidth() {
        return mBallWidth;
    }

    public void setBallWidth(float ballWidth) {
        mBallWidth = ballWidth;
    }

    public float getBallHeight() {
        return mBallHeight;
    }

    public void setBallHeight(float ballHeight) {
        mBallHeight = ballHeight;
    }

    public float getBallTextWidth() {
        return mBallTextWidth;
    }

    public void setBallTextWidth(float ballTextWidth) {
        mBallTextWidth = ballTextWidth;
    }

    public float getBallTextSize() {
        return mBallTextSize;
    }

    public void setBallTextSize(float ballTextSize) {
        mBallTextSize = ballTextSize;
    }
}
