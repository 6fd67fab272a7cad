/*
 * Formats a number with the default locale's number format, giving an empty string for null.
 */
package unnamed;

import java.text.NumberFormat;

public class NumberFormatUtil {

    public static String format(Object number) {
        if (number == null) {
            return "";
        } else {
            NumberFormat instance = NumberFormat.getNumberInstance();
            return instance.format(number);
        }
    }

}
