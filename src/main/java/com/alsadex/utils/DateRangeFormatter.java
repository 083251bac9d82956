/*
 * Formats a start and end date as one range string using a medium date format and, optionally, a
 * short time, and collapses the date when both fall on the same day. setTimeZone and withTime
 * return this for chaining and take effect on later format calls.
 */
package com.alsadex.utils;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateRangeFormatter {
    private final DateFormat date = DateFormat.getDateInstance(DateFormat.MEDIUM);
    private final DateFormat time = DateFormat.getTimeInstance(DateFormat.SHORT);
    private boolean withTime;

    public DateRangeFormatter setTimeZone(TimeZone timeZone) {
        date.setTimeZone(timeZone);
        time.setTimeZone(timeZone);
        return this;
    }

    public DateRangeFormatter withTime() {
        withTime = true;
        return this;
    }

    public String format(Date start, Date end) {
        String startDay = date.format(start);
        String endDay = date.format(end);
        if (!withTime) {
            // Days are compared as formatted text in the chosen time zone, so two instants on the
            // same local day print a single date.
            return startDay.equals(endDay) ? startDay : startDay + " – " + endDay;
        }
        if (startDay.equals(endDay)) {
            return startDay + ", " + time.format(start) + "–" + time.format(end);
        }
        // When the days differ, each side carries its own time, so the range reads as start day
        // and time, a dash, then end day and time.
        return startDay + " " + time.format(start) + " – " + endDay + " " + time.format(end);
    }
}
