package com.huawei.uikit.hwadvancednumberpicker.utils;

/**
 * Formatter for the purpose of presenting information to the user
 * in a nice localized way.
 *
 */
public interface HwFormatter {
    /**
     * Formats the passed value.
     *
     * @param value the value to format
     * @return formated string
     */
    String format(int value);
}
