/*
 * Formats an int with at least two digits, adding a leading zero where needed, so 7 becomes "07",
 * 123 stays "123" and -5 gives "-5".
 */
package com.huawei.uikit.hwadvancednumberpicker.widget;

import com.huawei.uikit.hwadvancednumberpicker.utils.HwConstants;
import com.huawei.uikit.hwadvancednumberpicker.utils.HwFormatter;

import java.util.Formatter;
import java.util.Locale;

/**
 * 两位数字格式转换器
 *
 */
final class TwoDigitFormatter implements HwFormatter {
    final StringBuilder mBuilder = new StringBuilder(HwConstants.NUM_TEN);

    final Formatter mFmt = new Formatter(mBuilder, Locale.ENGLISH);

    final Object[] mArgs = new Object[1];

    public TwoDigitFormatter() {
    }

    @Override
    public String format(int value) {
        mArgs[0] = value;
        // Clearing the shared builder first keeps earlier results out of the returned string.
        mBuilder.delete(0, mBuilder.length());
        // Locale.ENGLISH keeps ASCII digits whatever the device locale is.
        mFmt.format("%02d", mArgs);
        return mFmt.toString();
    }
}
