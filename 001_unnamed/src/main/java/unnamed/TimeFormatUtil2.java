/*
 * Formats a millisecond duration as text such as "+1h2m3s45ms" and prints it to a PrintWriter.
 * formatDuration splits the value into days, hours, minutes, seconds and milliseconds and writes
 * each part with appendField into the shared buffer. When a width is requested, it first sums
 * fieldLength over the same parts to work out how many leading spaces to add. printDurationPadded
 * holds LOCK across formatting and the String copy, so another printing thread cannot overwrite
 * the buffer between the two.
 */
package unnamed;

import java.io.PrintWriter;

public final class TimeFormatUtil2 {

    public static final Object LOCK = new Object();

    // Shared output buffer; printing is guarded by LOCK.
    public static char[] buffer = new char[24];

    /**
     * Skips the part when it is optional and not positive. Otherwise it writes two or three digits
     * when minDigits asks for them, the value needs them, or a digit was already written, and then
     * adds the suffix. For example, 5 with always set and minDigits 2 gives "05", and 7 with
     * neither gives "7".
     */
    public static int appendField(char[] chars, int value, char suffix, int pos, boolean always, int minDigits) {
        if (!always && value <= 0) {
            return pos;
        }
        int start = pos;
        if ((always && minDigits >= 3) || value > 99) {
            int digit = value / 100;
            chars[pos] = (char) (digit + 48);
            pos++;
            value -= digit * 100;
        }
        if ((always && minDigits >= 2) || value > 9 || start != pos) {
            int digit = value / 10;
            chars[pos] = (char) (digit + 48);
            pos++;
            value -= digit * 10;
        }
        chars[pos] = (char) (value + 48);
        pos++;
        chars[pos] = suffix;
        return pos + 1;
    }

    /**
     * Counts characters using the same digit rules as appendField, with suffixLength covering the
     * unit letters.
     */
    public static int fieldLength(int value, int suffixLength, boolean always, int minDigits) {
        if (!always && value <= 0) {
            return 0;
        }
        if ((always && minDigits >= 3) || value > 99) {
            return suffixLength + 3;
        }
        if ((always && minDigits >= 2) || value > 9) {
            return suffixLength + 2;
        }
        return suffixLength + 1;
    }

    public static int formatDuration(long duration, int fieldLen) {
        if (buffer.length < fieldLen) {
            // The buffer grows but never shrinks, and every later call reuses the larger array.
            buffer = new char[fieldLen];
        }
        char[] chars = buffer;
        // Zero is written as fieldLen-1 spaces and then "0"; with fieldLen 0 it is just "0", with
        // no sign or unit.
        if (duration == 0) {
            int zeroPos = 0;
            while (zeroPos < fieldLen - 1) {
                chars[zeroPos] = ' ';
                zeroPos++;
            }
            chars[zeroPos] = '0';
            return zeroPos + 1;
        }
        int sign;
        if (duration > 0) {
            // 43 is '+' and 45 is '-'; a negative duration is negated so that only the sign shows
            // it.
            sign = 43;
        } else {
            sign = 45;
            duration = -duration;
        }
        int millis = (int) (duration % 1000);
        int seconds = (int) Math.floor((double) (duration / 1000));
        int days;
        if (seconds >= 86400) {
            days = seconds / 86400;
            seconds -= days * 86400;
        } else {
            days = 0;
        }
        int hours;
        if (seconds >= 3600) {
            hours = seconds / 3600;
            seconds -= hours * 3600;
        } else {
            hours = 0;
        }
        int minutes;
        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds -= minutes * 60;
        } else {
            minutes = 0;
        }
        int pos;
        if (fieldLen != 0) {
            // Pad with leading spaces up to the requested width.
            int length = fieldLength(days, 1, false, 0);
            length += fieldLength(hours, 1, length > 0, 2);
            length += fieldLength(minutes, 1, length > 0, 2);
            length += fieldLength(seconds, 1, length > 0, 2);
            length += fieldLength(millis, 2, true, length > 0 ? 3 : 0) + 1;
            pos = 0;
            while (length < fieldLen) {
                chars[pos] = ' ';
                pos++;
                length++;
            }
        } else {
            pos = 0;
        }
        chars[pos] = (char) sign;
        pos++;
        int start = pos;
        // With a width, hours, minutes and seconds after the first written part get two digits and
        // milliseconds get three; without a width, 3723045 ms gives "+1h2m3s45ms".
        boolean pad = fieldLen != 0;
        pos = appendField(chars, days, 'd', pos, false, 0);
        pos = appendField(chars, hours, 'h', pos, pos != start, pad ? 2 : 0);
        pos = appendField(chars, minutes, 'm', pos, pos != start, pad ? 2 : 0);
        pos = appendField(chars, seconds, 's', pos, pos != start, pad ? 2 : 0);
        // Milliseconds are always written with 'm' as the suffix, and the 's' below completes
        // "ms".
        pos = appendField(chars, millis, 'm', pos, true, (pad && pos != start) ? 3 : 0);
        chars[pos] = 's';
        return pos + 1;
    }

    public static void printDuration(long duration, PrintWriter printWriter) {
        printDurationPadded(duration, printWriter, 0);
    }

    public static void printTimeDelta(long time, long now, PrintWriter printWriter) {
        // A time of 0 prints "--". Otherwise the printed delta is time minus now, which is
        // negative when time is earlier than now.
        if (time == 0) {
            printWriter.print("--");
        } else {
            printDurationPadded(time - now, printWriter, 0);
        }
    }

    public static void printDurationPadded(long duration, PrintWriter printWriter, int fieldLen) {
        synchronized (LOCK) {
            int length = formatDuration(duration, fieldLen);
            printWriter.print(new String(buffer, 0, length));
        }
    }
}
