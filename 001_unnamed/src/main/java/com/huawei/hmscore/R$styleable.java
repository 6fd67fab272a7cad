/*
 * Pairs three int arrays of attribute values with index constants that give each attribute's
 * position, so HwClickEffect[HwClickEffect_hwClickEffectColor] is HwClickEffect[2], which is
 * 2130969140, the value of R$attr.hwClickEffectColor.
 */
package com.huawei.hmscore;

public final class R$styleable {
    public static final int HwClickEffect_hwBlurEffectEnable = 0;
    public static final int HwClickEffect_hwClickEffectAlpha = 1;
    public static final int HwClickEffect_hwClickEffectColor = 2;
    public static final int HwClickEffect_hwClickEffectCornerRadius = 3;
    public static final int HwClickEffect_hwClickEffectForceDoScaleAnim = 4;
    public static final int HwClickEffect_hwClickEffectMaxRecScale = 5;
    public static final int HwClickEffect_hwClickEffectMinRecScale = 6;
    /**
     * Indices restart at 0 for each array, so an index such as HwProgressBar_hwFillColor means
     * something only against HwProgressBar, and reordering an array without renumbering its
     * indices breaks the mapping.
     */
    public static final int HwProgressBar_hwFillColor = 0;
    public static final int HwProgressBar_hwFlickerColor = 1;
    public static final int HwProgressBar_hwFlickerEnable = 2;
    public static final int HwProgressBar_hwProgressBarRingTrackColor = 3;
    public static final int HwProgressBar_hwProgressBarRingType = 4;
    public static final int HwProgressBar_hwProgressBarRingWidth = 5;
    public static final int HwProgressBar_hwProgressBarTickWidth = 6;
    public static final int HwTranslateAnimation_hwFromXDelta = 0;
    public static final int HwTranslateAnimation_hwFromYDelta = 1;
    public static final int HwTranslateAnimation_hwToXDelta = 2;
    public static final int HwTranslateAnimation_hwToYDelta = 3;
    /**
     * Each array lists its values in ascending order, matching its index constants.
     */
    public static final int[] HwClickEffect = new int[]{2130969121, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144};
    public static final int[] HwProgressBar = new int[]{2130969199, 2130969200, 2130969201, 2130969290, 2130969291, 2130969292, 2130969294};
    public static final int[] HwTranslateAnimation = new int[]{2130969217, 2130969218, 2130969382, 2130969383};
}
