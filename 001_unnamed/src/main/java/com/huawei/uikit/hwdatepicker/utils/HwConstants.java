package com.huawei.uikit.hwdatepicker.utils;

/**
 * This class provides the constants that are used in Date Picker.
 */
public class HwConstants {
    /**
     * Private constructor.
     */
    private HwConstants() {
    }

    /**
     * The month is a spinner, the other parts are set to weight 2,
     * and the year part is set to weight 3.
     */
    public static final int OTHER_SPINNER_WIDTH_WEIGHT = 2;

    /**
     * The month is a spinner, the other parts are set to weight 2,
     * and the year part is set to weight 3
     */
    public static final int YEAR_SPINNER_WIDTH_WEIGHT = 3;

    /**
     * Formatted date.
     */
    public static final String DATE_FORMAT = "MM/dd/yyyy";

    /**
     * Maximum days of a month.
     */
    public static final int MAX_DAYS_OF_MONTH = 31;

    /**
     * Default enabled state.
     */
    public static final boolean IS_DEFAULT_ENABLED_STATE = true;

    /**
     * Count of Western calendar months, i.e. 12.
     */
    public static final int MONTH_OF_WESTERN_YEAR = 12;

    /**
     * The number of array defined by default.
     */
    public static final int ARRAY_DEFAULT_LEN = 10;

    /**
     * Index line.
     */
    public static final String INDEX_LINE = "_";

    /**
     * End line of the year.
     */
    public static final String YEAR_END_LINE = "-- --";

    /**
     * The time for the long press, in milliseconds.
     */
    public static final int LONG_PRESS_MILLISEC = 100;

    /**
     * Maximum value of lunar years supported by the date picker.
     */
    public static final int LUNAR_YEAR_MAX = 2100;

    /**
     * Minimum value of lunar years supported by the date picker.
     */
    public static final int LUNAR_YEAR_MIN = 1900;

    /**
     * Maximum length of a string of the lunar month.
     */
    public static final int LUNAR_MONTH_MAX_LENGTH = 3;

    /**
     * The minimum value of the lunar year tables.
     */
    public static final int LUNAR_YEAR_TABLE_MIN = 1898;

    /**
     * The first day of the lunar month.
     */
    public static final String LUNAR_DAY_FIRST = "初一";

    /**
     * The 29th day of the lunar month.
     */
    public static final String LUNAR_DAY_TWEENTY_NINE = "廿九";

    /**
     * The 30th day of the lunar month.
     */
    public static final String LUNAR_DAY_THIRTY = "三十";

    /**
     * Leap month.
     */
    public static final String LUNAR_RUN = "闰";

    /**
     * Date time string processing.
     */
    public static final int LUNAR_YEAR_STRING_SPLIT_LENGTH = 2;

    /**
     * Index for the 11th month of lunar year 1989.
     */
    public static final int INDEX_LUNAR1989_11 = 11;

    /**
     * Index for the 12th month of lunar year 1989.
     */
    public static final int INDEX_LUNAR1989_12 = 12;

    /**
     * Index for the 30th day of the 12th month of lunar year 1989.
     */
    public static final int INDEX_LUNAR1989_12_30 = 28;

    /**
     * The first day of the lunar month.
     */
    public static final int FIRST_IN_LUNARMONTH = 1;

    /**
     * The second day of the lunar month.
     */
    public static final int SECOND_IN_LUNARMONTH = 2;

    /**
     * The maximum index of the month(the 12th month).
     */
    public static final int MAX_MONTH_INDEX = 11;

    /**
     * The maximum index value of date picker for parsing the month as a number.
     */
    public static final int MONTH_MAX_INDEX = 11;

    /**
     * The index of the middle item in the selector.
     */
    public static final int SELECTOR_MIDDLE_ITEM_INDEX = 2;
}
