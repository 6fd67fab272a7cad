// Stand-in for the Drive SDK's RFC 3339 time value (the maker's SDK is not served).
package com.huawei.cloud.base.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A point in time in milliseconds, with the zone shift (minutes) it is written in. */
public final class DateTime {
    private static final Pattern RFC3339 = Pattern.compile(
            "^(\\d{4})-(\\d{2})-(\\d{2})(?:[Tt](\\d{2}):(\\d{2}):(\\d{2})(?:\\.(\\d+))?)?([Zz]|[+-]\\d{2}:\\d{2})?$");

    private final long value;

    private final boolean dateOnly;

    private final int tzShift;

    public DateTime(long value) {
        this(false, value, 0);
    }

    public DateTime(Date date) {
        this(date.getTime());
    }

    public DateTime(Date date, TimeZone zone) {
        this(false, date.getTime(), zone == null ? 0 : zone.getOffset(date.getTime()) / 60000);
    }

    public DateTime(String value) {
        DateTime parsed = parseRfc3339(value);
        this.value = parsed.value;
        this.dateOnly = parsed.dateOnly;
        this.tzShift = parsed.tzShift;
    }

    /**
     * A null shift becomes 0 (UTC) here, and DateTime(long) and a null zone end up at the same 0.
     * The SDK's class uses the default time zone's offset at that instant instead.
     */
    public DateTime(boolean dateOnly, long value, Integer tzShift) {
        this.dateOnly = dateOnly;
        this.value = value;
        this.tzShift = tzShift == null ? 0 : tzShift;
    }

    public long getValue() {
        return value;
    }

    public boolean isDateOnly() {
        return dateOnly;
    }

    public int getTimeZoneShift() {
        return tzShift;
    }

    public String toStringRfc3339() {
        Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"), Locale.ROOT);
        cal.setTimeInMillis(value + tzShift * 60000L);
        StringBuilder sb = new StringBuilder();
        sb.append(String.format(Locale.ROOT, "%04d-%02d-%02d", cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)));
        if (dateOnly) {
            return sb.toString();
        }
        sb.append(String.format(Locale.ROOT, "T%02d:%02d:%02d.%03d", cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND), cal.get(Calendar.MILLISECOND)));
        if (tzShift == 0) {
            sb.append('Z');
        } else {
            int abs = Math.abs(tzShift);
            sb.append(tzShift > 0 ? '+' : '-').append(String.format(Locale.ROOT, "%02d:%02d", abs / 60, abs % 60));
        }
        return sb.toString();
    }

    public static DateTime parseRfc3339(String str) {
        Matcher m = RFC3339.matcher(str == null ? "" : str.trim());
        if (!m.matches()) {
            throw new NumberFormatException("Invalid date/time format: " + str);
        }
        Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT"), Locale.ROOT);
        cal.clear();
        boolean hasTime = m.group(4) != null;
        cal.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)),
                hasTime ? Integer.parseInt(m.group(4)) : 0, hasTime ? Integer.parseInt(m.group(5)) : 0,
                hasTime ? Integer.parseInt(m.group(6)) : 0);
        long millis = cal.getTimeInMillis();
        if (m.group(7) != null) {
            String frac = (m.group(7) + "00").substring(0, 3);
            millis += Integer.parseInt(frac);
        }
        int shift = 0;
        String zone = m.group(8);
        if (zone != null && !zone.equalsIgnoreCase("Z")) {
            shift = Integer.parseInt(zone.substring(1, 3)) * 60 + Integer.parseInt(zone.substring(4, 6));
            if (zone.charAt(0) == '-') {
                shift = -shift;
            }
            millis -= shift * 60000L;
        }
        return new DateTime(!hasTime, millis, shift);
    }

    @Override
    public String toString() {
        return toStringRfc3339();
    }

    /**
     * Ignores the zone shift, unlike the SDK's class, which compares it too. Here one instant
     * written in two zones counts as equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof DateTime && ((DateTime) o).value == value && ((DateTime) o).dateOnly == dateOnly;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }
}
