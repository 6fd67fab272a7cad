/*
 * Formats a signed millisecond duration as [-]H:MM:SS, or as [-]MM:SS when it is under an hour,
 * rounding to the nearest second.
 */
package unnamed;

import java.util.Locale;

public class DurationFormatter {
    
    public static String formatDuration(long durationMs) {

        String sign = "";
        if (durationMs < 0) {
            sign = "-";
        }
        durationMs = Math.abs(durationMs);
        // Adding 500 rounds half up: 3,661,500 ms becomes 3662 s, which formats as "1:01:02".
        long seconds = ((durationMs + 500) / 1000) % 60;
        long minutes = ((durationMs + 500) / 1000 / 60) % 60;
        long hours = (durationMs + 500) / 1000 / 60 / 60;

        String format;
        if (hours > 0) {
            format = String.format(Locale.getDefault(), "%s%d:%02d:%02d",
                    sign, hours, minutes, seconds);
        } else {
            format = String.format(Locale.getDefault(), "%s%02d:%02d",
                    sign, minutes, seconds);
        }
        return format;
    }
}
