package unnamed;

import java.util.Calendar;

/** One month of a calendar: its first day, days per week and days in the month. */
public final class Month {
    public final Calendar calendar;
    public final int daysInWeek;
    public final int daysInMonth;

    public Month(Calendar calendar) {
        this.calendar = CalendarUtils.copy(calendar);
        this.calendar.set(Calendar.DAY_OF_MONTH, 1);
        this.daysInWeek = this.calendar.getMaximum(Calendar.DAY_OF_WEEK);
        this.daysInMonth = this.calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
