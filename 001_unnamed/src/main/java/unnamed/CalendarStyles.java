/*
 * Reads the calendar's theme attributes once and turns them into ready-made styles for day and
 * year cells in their plain, selected and today states, plus an invalid state for days. It also
 * builds a paint set to the range fill color. The constructor does all the work, so each instance
 * is fixed once built.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;

import com.google.android.material.R;

public final class CalendarStyles {
    public final CalendarItemStyle dayInvalidStyle;
    public final CalendarItemStyle daySelectedStyle;
    public final CalendarItemStyle dayStyle;
    public final CalendarItemStyle dayTodayStyle;
    public final Paint rangeFillPaint;
    public final CalendarItemStyle yearSelectedStyle;
    public final CalendarItemStyle yearStyle;
    public final CalendarItemStyle yearTodayStyle;

    public CalendarStyles(Context context) {
        // Attributes are read against the theme returned by resolveThemeOverlay for
        // materialCalendarStyle, not against the context's plain theme.
        TypedArray calendarStyledAttributes = context.obtainStyledAttributes(ThemeResolver.resolveThemeOverlay(context, R.attr.materialCalendarStyle, MaterialCalendar.class.getCanonicalName()), R.styleable.MaterialCalendar);
        // When a style attribute is absent, getResourceId yields 0, and that 0 is passed to
        // CalendarItemStyle.create unchanged.
        this.dayStyle = CalendarItemStyle.create(context, calendarStyledAttributes.getResourceId(R.styleable.MaterialCalendar_dayStyle, 0));
        this.dayInvalidStyle = CalendarItemStyle.create(context, calendarStyledAttributes.getResourceId(R.styleable.MaterialCalendar_dayInvalidStyle, 0));
        this.daySelectedStyle = CalendarItemStyle.create(context, calendarStyledAttributes.getResourceId(R.styleable.MaterialCalendar_daySelectedStyle, 0));
        this.dayTodayStyle = CalendarItemStyle.create(context, calendarStyledAttributes.getResourceId(R.styleable.MaterialCalendar_dayTodayStyle, 0));
        ColorStateList resolveColor = ColorResolver.resolveColor(context, calendarStyledAttributes, R.styleable.MaterialCalendar_rangeFillColor);
        this.yearStyle = CalendarItemStyle.create(context, calendarStyledAttributes.getResourceId(R.styleable.MaterialCalendar_yearStyle, 0));
        this.yearSelectedStyle = CalendarItemStyle.create(context, calendarStyledAttributes.getResourceId(R.styleable.MaterialCalendar_yearSelectedStyle, 0));
        this.yearTodayStyle = CalendarItemStyle.create(context, calendarStyledAttributes.getResourceId(R.styleable.MaterialCalendar_yearTodayStyle, 0));
        Paint paint = new Paint();
        this.rangeFillPaint = paint;
        // Only the default color of the state list is used, so any state-specific range fill
        // colors are ignored.
        paint.setColor(resolveColor.getDefaultColor());
        // Recycled only after the last read, because reading a recycled TypedArray throws.
        calendarStyledAttributes.recycle();
    }
}
