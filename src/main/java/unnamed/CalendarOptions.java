package unnamed;

/** Options of a calendar grid; a firstDayOfWeek of 0 or less means the calendar's own. */
public final class CalendarOptions {
    public int firstDayOfWeek;
}
