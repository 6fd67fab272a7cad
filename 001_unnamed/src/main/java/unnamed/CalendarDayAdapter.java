/*
 * Supplies the day-of-week header cells for a calendar month, one cell per weekday, beginning with
 * the calendar's first day of the week. getCalendarDay turns a column position into a Calendar
 * DAY_OF_WEEK value. getView sets the shared calendar to that day, shows its narrow or short name,
 * and uses the long name in the content description.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.material.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Adapter for the day-of-week header of a calendar month.
 */
public class CalendarDayAdapter extends BaseAdapter {
	public final Calendar calendar;
	public final int daysInWeek;
	public final int firstDayOfWeek;
	
	/**
	 * Calendar.NARROW_FORMAT exists only from API 26, so older versions use the short name.
	 */
	public static final int dayNameStyle = Build.VERSION.SDK_INT >= 26 ? Calendar.NARROW_FORMAT : Calendar.SHORT;

	public CalendarDayAdapter() {
		calendar = CalendarFactory.createCalendar();
		// For a Gregorian calendar this is 7, which is also the cell count returned by getCount.
		daysInWeek = calendar.getMaximum(Calendar.DAY_OF_WEEK);
		firstDayOfWeek = calendar.getFirstDayOfWeek();
	}

	/**
	 *
	 * @param position between 0-daysInWeek
	 * @return calendarDay
	 */
	public final int getCalendarDay(int position) {
		// Wraps past the end of the week; for example, with firstDayOfWeek 2 (Monday), position 6
		// gives 8, which becomes 1 (Sunday).
		int dayOfWeek = position + firstDayOfWeek;
		return dayOfWeek > daysInWeek ? dayOfWeek - daysInWeek : dayOfWeek;
	}

	@Override
	public int getCount() {
		return daysInWeek;
	}

	@Override
	public Integer getItem(int i) {
		// Positions past the end of the week give null instead of a day.
		return i >= daysInWeek ? null : getCalendarDay(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@SuppressLint("WrongConstant")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TextView textView = (TextView) view;
		if (view == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
			textView = (TextView) layoutInflater.inflate(R.layout.mtrl_calendar_day_of_week, parent, false);
		}
		// Every cell reuses one calendar, so its day is set again on each call before the name is
		// read.
		calendar.set(Calendar.DAY_OF_WEEK, getCalendarDay(position));
		// The visible name uses the locale of the view's resources, while the content description
		// below uses the default locale.
		Locale locale = textView.getResources().getConfiguration().locale;
		String dayName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, dayNameStyle, locale);
		textView.setText(dayName);
		textView.setContentDescription(String.format(parent.getContext().getString(R.string.mtrl_picker_day_of_week_column_header),
				calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())));
		return textView;
	}
}
