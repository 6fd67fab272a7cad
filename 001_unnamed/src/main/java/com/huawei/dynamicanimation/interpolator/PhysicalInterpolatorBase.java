package com.huawei.dynamicanimation.interpolator;

import android.view.View;
import android.view.animation.Interpolator;

import unnamed.AnimatedProperty;
import unnamed.PhysicalModel;
import unnamed.ValueProperty;

/**
 * 物理动画插值器基类
 *
 * @param <T> 子类
 */
public abstract class PhysicalInterpolatorBase<T extends PhysicalInterpolatorBase<T>> implements Interpolator {
    /**
     * 水平位移;
     */
    public static final ViewProperty TRANSLATION_X = new ViewProperty("translationX") {

    };
    /**
     * 垂直位移;
     */
    public static final ViewProperty TRANSLATION_Y = new ViewProperty("translationY") {

    };
    /**
     * Z轴位移;
     */
    public static final ViewProperty TRANSLATION_Z = new ViewProperty("translationZ") {

    };
    /**
     * 水平尺寸缩放;
     */
    public static final ViewProperty SCALE_X = new ViewProperty("scaleX") {

    };
    /**
     * 垂直尺寸缩放;
     */
    public static final ViewProperty SCALE_Y = new ViewProperty("scaleY") {

    };
    /**
     * 旋转;
     */
    public static final ViewProperty ROTATION = new ViewProperty("rotation") {

    };
    /**
     * 水平3d旋转;
     */
    public static final ViewProperty ROTATION_X = new ViewProperty("rotationX") {

    };
    /**
     * 垂直3d旋转；
     */
    public static final ViewProperty ROTATION_Y = new ViewProperty("rotationY") {

    };

    /**
     * x position;
     */
    public static final ViewProperty X = new ViewProperty("x") {

    };
    /**
     * y position;
     */
    public static final ViewProperty Y = new ViewProperty("y") {

    };

    /**
     * z position;
     */
    public static final ViewProperty Z = new ViewProperty("z") {

    };

    /**
     * alpha;
     */
    public static final ViewProperty ALPHA = new ViewProperty("alpha") {

    };

    /**
     * 横向滚动;
     */
    public static final ViewProperty SCROLL_X = new ViewProperty("scrollX") {

    };
    /**
     * 纵向滚动;
     */
    public static final ViewProperty SCROLL_Y = new ViewProperty("scrollY") {

    };
    float minValue;
    float maxValue;
    protected float startVelocity;
    private long duration;

    private float valueThreshold;

    private PhysicalModel flingModel;
    final ValueProperty valueHolder;
    private FrameListener frameListener;

    /**
     * 构造方法
     *
     * @param property 属性值
     * @param model 动画模型
     */
    public PhysicalInterpolatorBase(AnimatedProperty property, PhysicalModel model) {
        // The default range is unbounded; the minimum is -Float.MAX_VALUE, not Float.MIN_VALUE,
        // which is the smallest positive float.
        maxValue = Float.MAX_VALUE;
        minValue = -maxValue;
        duration = 300L;
        flingModel = model;
        if (flingModel != null) {
            // A null model leaves startVelocity at its default of 0.
            startVelocity = 1.0F * flingModel.getFinalPosition();
        }
        valueHolder = new ValueProperty("FloatValueHolder") {

        };
        valueThreshold = 0.001F;
    }

    /**
     * 设置动画模型
     *
     * @param model 动画模型
     * @return 物理插值器
     */
    public T setFlingModel(PhysicalModel model) {
        flingModel = model;
        if (flingModel != null) {
            // Passing null clears the model but keeps the previous startVelocity.
            startVelocity = 1.0F * flingModel.getFinalPosition();
        }
        return (T)this;
    }

    /**
     * 获取当前的动画模型;
     *
     * @param <T> <T extends PhysicalModel>
     * @return 动画模型
     */
    public final <T extends PhysicalModel> T getFlingModel() {
        // This is an unchecked cast, so a wrong type argument fails at the caller.
        return (T)flingModel;
    }

    /**
     * 获取值的阈值
     *
     * @return 值
     */
    protected final float getVisibilityThreshold() {
        // With the default threshold this is 0.75 * 0.001 = 0.00075.
        return 0.75F * valueThreshold;
    }

    /**
     * Gets interpolation
     *
     * @param input 数值
     * @return value
     */
    @Override
    public float getInterpolation(float input) {
        // The input fraction is scaled by the duration in milliseconds and divided by 1000, so
        // input 0.5 with the default 300 ms duration gives relTime 0.15.
        float relTime = input * duration / 1000.0F;
        // A fling model must be set before interpolation, because a null model here throws
        // NullPointerException.
        float value = getFlingModel().getPosition(relTime);
        if (frameListener != null) {
            // Velocity and acceleration are computed only when a listener is set.
            float dSpeed = getFlingModel().getVelocity(relTime);
            float dAccel = getFlingModel().getAcceleration(relTime);
            frameListener.onFrame(relTime, value, dSpeed, dAccel);
        }
        // The position is divided by the model's value range, so a model whose max equals its min
        // gives an infinite or NaN result.
        return value / getValueRange();
    }

    /**
     * 取值范围
     *
     * @return 取值范围
     */
    protected float getValueRange() {
        // The absolute value keeps the range positive whichever bound is larger.
        return Math.abs(getFlingModel().getMaxValue() - getFlingModel().getMinValue());
    }

    /**
     * 最终的计算值的结果
     *
     * @return 最终的计算值的结果
     */
    public float getFinalPosition() {
        return getFlingModel().getFinalPosition();
    }

    /**
     * Frame listener
     */
    public interface FrameListener {
        /**
         * 回调方法
         *
         * @param relTime 时间维度的标准化
         * @param value 真实值
         * @param velocity 速度
         * @param acceleration 加速度
         */
        void onFrame(float relTime, float value, float velocity, float acceleration);
    }

    /**
     * view property
     */
    public abstract static class ViewProperty extends ValueProperty<View> {
        private ViewProperty(String name) {
            super(name);
        }
    }
}
