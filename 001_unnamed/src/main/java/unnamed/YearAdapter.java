/*
 * Lists one selectable year per row across the calendar constraints' year span, with positions
 * offset from the start year. Binding styles each row as today's year, a selected year or a plain
 * year. Clicking a row moves the calendar to that year in the current month, clamped by the
 * constraints, and switches back to day view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R;
import com.google.android.material.datepicker.Month;

import java.util.Calendar;
import java.util.Locale;

/** An adapter for displaying a selectable list of years in a {@link RecyclerView}. */
public class YearAdapter extends RecyclerView.Adapter<YearAdapter.YearHolder> {

  public static class YearHolder extends RecyclerView.ViewHolder {

    public final TextView yearText;

    public YearHolder(@NonNull TextView itemView) {
      super(itemView);
      yearText = itemView;
    }
  }

  public final MaterialCalendar<?> dateSelector;

  public YearAdapter(MaterialCalendar<?> dateSelector) {
    this.dateSelector = dateSelector;
  }

  @NonNull
  @Override
  public YearHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
    TextView yearView =
        (TextView)
            LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.mtrl_calendar_year, viewGroup, false);
    return new YearHolder(yearView);
  }

  @Override
  public void onBindViewHolder(@NonNull YearHolder holder, int position) {
    int year = positionToYear(position);
    String y = holder.yearText.getContext().getString(R.string.mtrl_picker_navigate_to_year_description);
    holder.yearText.setText(String.format(Locale.getDefault(), "%d", year));
    holder.yearText.setContentDescription(String.format(y, year));

    // Set the year style.
    CalendarStyles styles = dateSelector.getCalendarStyles();
    // Today's year is read first. The same Calendar is then reused as scratch space for each
    // selected day.
    Calendar todaysCalendar = CalendarFactory.getTodayCalendar();
    CalendarItemStyle style =
        todaysCalendar.get(Calendar.YEAR) == year ? styles.yearTodayStyle : styles.yearStyle;
    for (Long day : dateSelector.getDateSelector().getSelectedDays()) {
      todaysCalendar.setTimeInMillis(day);
      if (todaysCalendar.get(Calendar.YEAR) == year) {
        style = styles.yearSelectedStyle;
      }
    }
    style.applyTo(holder.yearText);

    // Clicking a year sets that year in the date selector and returns to the day selector.
    holder.yearText.setOnClickListener(createClickListener(year));
  }

  @Override
  public int getItemCount() {
    // One row per year in the constraints' span.
    return dateSelector.getCalendarConstraints().getYearSpan();
  }

  /**
   * Gets the list position of a given year.
   */
  public int yearToPosition(int year) {
    // Example: with start year 2020, year 2023 maps to position 3, and positionToYear reverses
    // this.
    return year - dateSelector.getCalendarConstraints().getStart().year;
  }

  /**
   * Gets the year shown at a list position.
   */
  public int positionToYear(int position) {
    return dateSelector.getCalendarConstraints().getStart().year + position;
  }

  @NonNull
  public final View.OnClickListener createClickListener(final int year) {
    return new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Month month = Month.create(year, dateSelector.getCurrentMonth().month);
        // The chosen month goes through the constraints' clamp before becoming current, so the
        // calendar stays within its allowed range.
        Month current = dateSelector.getCalendarConstraints().clamp(month);
        dateSelector.setCurrentMonth(current);
        dateSelector.setViewMode(MaterialCalendar.ViewMode.DAY);
      }
    };
  }
}
