package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;

import pelbedex.gnanesh.auraofgnanesh.R;

public final class MonthAdapter extends BaseAdapter {
    public static final int MAXIMUM_WEEKS = CalendarUtils.getCalendar(null).getMaximum(Calendar.WEEK_OF_MONTH); // Most weeks a month can span.
    public static final int CELL_COUNT;

    static {
        // Longest month plus the most days its first week can be offset by.
        int maximum = CalendarUtils.getCalendar(null).getMaximum(Calendar.DAY_OF_MONTH);
        CELL_COUNT = CalendarUtils.getCalendar(null).getMaximum(Calendar.DAY_OF_WEEK) + maximum - 1;
    }

    public final Month month;
    public final CalendarOptions options;
    public DayStyle dayStyle;

    public MonthAdapter(Month month, CalendarOptions options) {
        this.month = month;
        this.options = options;
        throw null;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /** Returns the adapter position of the first day of the {@link #month}. */
    public int getFirstDayOffset() {
        int firstDay = options.firstDayOfWeek;
        Calendar calendar = month.calendar;
        // Falls back to the calendar's own first day of week when the option is zero or negative.
        // With the month starting Wednesday (4) and weeks starting Monday (2), the offset is 2.
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - (firstDay > 0 ? firstDay : calendar.getFirstDayOfWeek());
        // A negative difference wraps into the previous week. With a Saturday start (7), 4 - 7 =
        // -3, plus 7 days gives 4.
        return offset < 0 ? (offset + month.daysInWeek) : offset;
    }

    /** Returns the adapter position of the last day of the {@link #month}. */
    public int getLastPosition() {
        return getFirstDayOffset() + month.daysInMonth - 1;
    }

    @Override
    public Long getItem(int position) {
        // Leading and trailing filler cells have no date.
        if (position < getFirstDayOffset() || position > getLastPosition())
            return null;
        // Converts a position to a 1-based day. With offset 2, position 2 is day 1.
        int day = position - getFirstDayOffset() + 1;
        Calendar date = CalendarUtils.copy(month.calendar);
        date.set(Calendar.DAY_OF_MONTH, day);
        return date.getTimeInMillis();
    }

    @Override
    public int getCount() {
        // Fixed for every month, so each grid has the same number of cells.
        return CELL_COUNT;
    }

    @Override
    public long getItemId(int position) {
        // All cells in one row share an ID. With 7-day weeks, positions 0–6 give 0 and 7–13 give
        // 1.
        return position / month.daysInWeek;
    }

    @Override
    public View getView(int position, View oldView, ViewGroup parent) {
        Context context = parent.getContext();
        // Built once on first bind and reused for later cells.
        if (dayStyle == null)
            dayStyle = new DayStyle(context);

        TextView dayTextView = (TextView) oldView;
        if (oldView == null) {
            // Inflate the day-of-month layout
            dayTextView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.mtrl_calendar_day, parent, false);
        }

        // Day-of-month number
        int day = position - getFirstDayOffset();
        // Cells outside the month are hidden and disabled so they cannot be picked.
        if (day < 0 || day >= month.daysInMonth) {
            dayTextView.setVisibility(View.GONE);
            dayTextView.setEnabled(false);
        } else {
            // This adjustment makes sure that the dayNumber is equal to its position within the month that the header is displaying
            int dayNumber = day + 1;
            dayTextView.setTag(month);

            // Formats with the view's locale so the digits follow it.
            dayTextView.setText(String.format(dayTextView.getResources().getConfiguration().locale, "%d", dayNumber));
            dayTextView.setVisibility(View.VISIBLE);
            dayTextView.setEnabled(true);
        }
        if (getItem(position) != null && dayTextView != null) {
            dayTextView.getContext();
            CalendarUtils.getToday().getTimeInMillis();
            throw null;
        }

        return dayTextView;
    }
}
