/*
 * Gives each style name a fixed int value as a compile-time constant, and the values rise with the
 * string order of the names, capitals before lowercase.
 */
package com.huawei.hmscore;

public final class R$style {
    /**
     * The six top-level names run in letter order from AppThemeNoTitleBar at 2131951634 to
     * Widget_Emui at 2131952395.
     */
    public static final int AppThemeNoTitleBar = 2131951634;
    public static final int CustomNoTitleBar = 2131951884;
    public static final int CustomNoTitleBarNoPreview = 2131951885;
    public static final int Theme_Emui_HwProgressBar = 2131952194;
    public static final int TranslucentTheme = 2131952307;
    public static final int Widget_Emui = 2131952395;
    /**
     * The click effect style has its base at 2131952461, with _Dark and _Light forms at 2131952462
     * and 2131952463.
     */
    public static final int Widget_Emui_HwClickEffectStyle = 2131952461;
    public static final int Widget_Emui_HwClickEffectStyle_Dark = 2131952462;
    public static final int Widget_Emui_HwClickEffectStyle_Light = 2131952463;
    /**
     * Each progress bar variant has _Dark and _Light forms, and a nested size sorts right after
     * its parent's _Dark: FilledRing_Dark is 2131952522 and FilledRing_Large is 2131952523.
     */
    public static final int Widget_Emui_HwProgressBar = 2131952519;
    public static final int Widget_Emui_HwProgressBar_Dark = 2131952520;
    public static final int Widget_Emui_HwProgressBar_FilledRing = 2131952521;
    public static final int Widget_Emui_HwProgressBar_FilledRing_Dark = 2131952522;
    public static final int Widget_Emui_HwProgressBar_FilledRing_Large = 2131952523;
    public static final int Widget_Emui_HwProgressBar_FilledRing_Large_Dark = 2131952524;
    public static final int Widget_Emui_HwProgressBar_FilledRing_Large_Light = 2131952525;
    public static final int Widget_Emui_HwProgressBar_FilledRing_Light = 2131952526;
    public static final int Widget_Emui_HwProgressBar_FilledRing_Small = 2131952527;
    public static final int Widget_Emui_HwProgressBar_FilledRing_Small_Dark = 2131952528;
    public static final int Widget_Emui_HwProgressBar_FilledRing_Small_Light = 2131952529;
    public static final int Widget_Emui_HwProgressBar_Horizontal = 2131952530;
    public static final int Widget_Emui_HwProgressBar_Horizontal_Dark = 2131952531;
    public static final int Widget_Emui_HwProgressBar_Horizontal_Light = 2131952532;
    public static final int Widget_Emui_HwProgressBar_Large = 2131952534;
    public static final int Widget_Emui_HwProgressBar_Large_Dark = 2131952535;
    public static final int Widget_Emui_HwProgressBar_Large_Light = 2131952536;
    /**
     * Widget_Emui_HwProgressBar_Light, 2131952537, follows the Large triple because "Large" sorts
     * before "Light", so it sits far from its _Dark form at 2131952520.
     */
    public static final int Widget_Emui_HwProgressBar_Light = 2131952537;
    public static final int Widget_Emui_HwProgressBar_Small = 2131952538;
    public static final int Widget_Emui_HwProgressBar_Small_Dark = 2131952539;
    public static final int Widget_Emui_HwProgressBar_Small_Light = 2131952540;
    public static final int Widget_Emui_HwProgressBar_TickRing = 2131952541;
    public static final int Widget_Emui_HwProgressBar_TickRing_Dark = 2131952542;
    public static final int Widget_Emui_HwProgressBar_TickRing_Light = 2131952543;
}
