package com.huawei.uikit.hwadvancednumberpicker.utils;

import android.view.ViewConfiguration;

/**
 * HwConstants.
 *
 */
public class HwConstants {
    public static final int CHANGE_COLOR = 103;

    /**
     * Increment and decrement button should have a maximum of 50.
     */
    public static final int RIGHT_BOUNDS = 50;

    /**
     * Increment and decrement button at the same time shall be no more than 96 , to accommodate the five number control.
     */
    public static final int MIN_WIDTH = 96;

    public static final long DEFAULT_LONG_PRESS_UPDATE_INTERVAL = 300L;

    /**
     * Accessibility raise the delay time
     */
    public static final int DELAY_ACCESSIBILITY_TIME = 100;

    public static final float ALPHALIGHTPERCENT = 0.3f;

    /**
     * Full opacity on the 0 to 255 alpha scale.
     */
    public static final int SELECTOR_WHEEL_BRIGHT_ALPHA = 255;

    /**
     * Read once when the class loads, so a later change to the system double-tap timeout is not
     * picked up.
     */
    public static final int SHOW_INPUT_CONTROLS_DELAY_MILLIS = ViewConfiguration.getDoubleTapTimeout();

    public static final double SELECTOR_TEXT_GAP_HEIGHT_PONIT = 1.44;

    public static final int CACHE_NUM = 62;

    /**
     * The default number of elements
     */
    public static final int ARRAY_DEFAULT_LEN = 10;

    /**
     * LOW and MIDDLE share 0.6, so choosing between them makes no difference until one of them is
     * edited.
     */
    public static final float SCROLL_FACTOR_LOW = 0.6f;

    public static final float SCROLL_FACTOR_MIDDLE = 0.6f;

    /**
     * As a multiplier, 1.0 leaves the value unchanged.
     */
    public static final float SCROLL_FACTOR_HIGH = 1.0f;

    public static final String MIN_LESS_TEN = "0";

    /**
     *  The year line will use "--"+" --" is filled in, the final display effect is:" -- --"
     */
    public static final String YEAR_END_LINE = "-- --";

    public static final int SELECTOR_BOTTOM_OFFSET = 11;

    public static final int SELECTOR_TOP_OFFSET = 15;

    /**
     * The selection box should wait for up or down to the first release of 2 only lines
     */
    public static final int LINES_ABOVE_SELECTOR = 2;

    /**
     * Also the starting capacity of the builder in TwoDigitFormatter, which grows if a longer
     * string is formatted.
     */
    public static final int NUM_TEN = 10;

    /**
     * Selection box hinting edge intensity factors
     */
    public static final float TOP_AND_BOTTOM_FADING_EDGE_STRENGTH = .9f;

    /**
     * The default number of columns
     */
    public static final int PICKER_LINES_DEFAULT = 7;

    /**
     * Two lines fewer than PICKER_LINES_DEFAULT.
     */
    public static final int PICKER_LINES_CAR = 5;

    /**
     * Landscape mode number of lines displayed control
     */
    public static final int PICKER_LINES_LAND = PICKER_LINES_DEFAULT;

    public static final int UNITS_NUM = 1000;

    /**
     * Mm and SS added at the bottom of the level offset.
     */
    public static final int TIME_PICK_ADJUST_HEIGHT = 21;

    /**
     * Timespinner in the edge, the number of scrolling height
     */
    public static final int TIMESPINNERLAND18_9 = 10;

    /**
     * Default divider color
     */
    public static final int DEFAULT_SELECTOR_COLOR = 0xff007dff;

    /**
     * Default text color
     */
    public static final int DEFAULT_SECONDARY_COLOR = 0xe5000000;

    /**
     * Default text color
     *
     * @deprecated deprecated
     */
    @Deprecated
    public static final int DEFAULT_SLAVER_COLOR = 0xe5000000;

    /**
     * Since the user can set the text size but in the application default display SYSTEM_TEXT_SIZE_100, it
     * makes multiples of the story size of the same size
     */
    public static final int SYSTEM_TEXT_SIZE_100 = 100;

    /**
     * For the "large", "super" two kinds of font upgrades, but is not to recalculate the default font size, temporarily
     * increased the two font multiples
     */
    public static final int SYSTEM_TEXT_SIZE_115 = 115;

    /**
     * For the "large", "super" two kinds of font upgrades, but is not to recalculate the default font size
     * temporarily increased the two font multiples
     */
    public static final int SYSTEM_TEXT_SIZE_130 = 130;

    /**
     * The default height
     */
    public static final int SIZE_UNSPECIFIED = -1;

    /**
     * The default height of the picker center horizontal dividing line
     */
    public static final int UNSCALED_DEFAULT_SELECTION_DIVIDER_HEIGHT = 2;

    /**
     * Scroller to obtain the initial speed for the handling of faster can not flip jank not flowing problem
     */
    public static final int SELECTOR_MAX_FLING_VELOCITY_ADJUSTMENT = 4;

    /**
     * Selection box status, small (down)
     */
    public static final int SELECTOR_WHEEL_STATE_SMALL = 1;

    /**
     * Selection box status, big (up)
     */
    public static final int SELECTOR_WHEEL_STATE_LARGE = 2;

    /**
     * Initial picker state, no selection box, don't care about up and down
     */
    public static final int SELECTOR_WHEEL_STATE_NONE = 0;

    /**
     * Constructor.
     */
    private HwConstants() {
    }
}
