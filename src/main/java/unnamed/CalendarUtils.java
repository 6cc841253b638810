package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

/** UTC calendar helpers for the month grid. */
public final class CalendarUtils {
    /** A UTC calendar at the given calendar's time, or a cleared one for null. */
    public static Calendar getCalendar(Calendar raw) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        if (raw == null) {
            utc.clear();
        } else {
            utc.setTimeInMillis(raw.getTimeInMillis());
        }
        return utc;
    }

    public static Calendar copy(Calendar calendar) {
        return getCalendar(calendar);
    }

    /** Today at midnight, UTC. */
    public static Calendar getToday() {
        Calendar now = Calendar.getInstance();
        Calendar today = getCalendar(null);
        today.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        return today;
    }
}
