package unnamed;

import java.text.NumberFormat;

/**
 * Counts written with the grouping of the current locale.
 */
public final class UnitFormatter {
    public static String formatNumber(long number) {
        return NumberFormat.getInstance().format(number);
    }
}
