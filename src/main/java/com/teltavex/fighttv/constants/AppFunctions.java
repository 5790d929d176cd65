package com.teltavex.fighttv.constants;

import android.content.res.Resources;

import com.teltavex.fighttv.ui.fragment.LiveEventsFragment;
import com.teltavex.fighttv.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Live event timing and date text. Event dates are UTC, normally yyyy-MM-dd'T'HH:mm:ss'Z' (read
 * through AppUtils.getTimeStampFromDateTZ, which also takes the server's other forms), and their
 * durations are in minutes. Text is shown in the device's time zone.
 */
public class AppFunctions {

    private static final String UTC_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /**
     * For an event starting at eventDate and lasting durationMinutes:
     * UPCOMING - it has not ended yet (live events included);
     * LIVE_NOW - it runs now, counting from minutesBeforeStart before its start until its end;
     * REPLAY - it has ended.
     * An unreadable date or any other type gives false.
     */
    public static boolean checkIsInLiveNow(String eventDate, int durationMinutes, int type, int minutesBeforeStart) {
        long start = AppUtils.getTimeStampFromDateTZ(eventDate, UTC_FORMAT);
        if (start == 0) {
            return false;
        }
        long end = start + durationMinutes * 60000L;
        long now = System.currentTimeMillis();
        if (type == LiveEventsFragment.UPCOMING) {
            return now < end;
        } else if (type == LiveEventsFragment.LIVE_NOW) {
            return now >= start - minutesBeforeStart * 60000L && now < end;
        } else if (type == LiveEventsFragment.REPLAY) {
            return now >= end;
        }
        return false;
    }

    /**
     * True once the moment dateTime has been reached. The callers pass today's date as
     * currentDate, each in its own pattern; the check itself goes by the clock, so it is exact to
     * the second and also holds for a dateTime on an earlier day. An unreadable dateTime gives
     * false.
     */
    public static boolean compareDates(String dateTime, String currentDate) {
        long time = AppUtils.getTimeStampFromDateTZ(dateTime, UTC_FORMAT);
        return time != 0 && System.currentTimeMillis() >= time;
    }

    /**
     * The event date moved on by the given minutes, in the UTC form; unreadable text is returned
     * unchanged.
     */
    public static String getDurationAddedTime(String eventDate, int minutes) {
        return shiftDate(eventDate, minutes);
    }

    /**
     * The event date moved back by the given minutes, in the UTC form; unreadable text is returned
     * unchanged.
     */
    public static String getDurationReducedDateTime(String eventDate, int minutes) {
        return shiftDate(eventDate, -minutes);
    }

    private static String shiftDate(String eventDate, int minutes) {
        long time = AppUtils.getTimeStampFromDateTZ(eventDate, UTC_FORMAT);
        if (time == 0) {
            return eventDate;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(UTC_FORMAT, Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date(time + minutes * 60000L));
    }

    /**
     * For example "SATURDAY, JANUARY 06, 2018".
     */
    public static String getFormattedDateWithDay(String eventDate) {
        return format(eventDate, "EEEE, MMMM dd, yyyy");
    }

    /**
     * For example "SAT - JAN 06 | 09:00 PM".
     */
    public static String getFormattedTimeWithDay(String eventDate) {
        return format(eventDate, "EE - MMM dd | hh:mm aa");
    }

    /**
     * For example "SAT JAN 06 09:00 PM".
     */
    public static String getFormattedTimeWithDayWithoutDivider(String eventDate) {
        return format(eventDate, "EE MMM dd hh:mm aa");
    }

    /**
     * Upper-cased, in the device's time zone; unreadable text is returned unchanged.
     */
    private static String format(String eventDate, String outputFormat) {
        long time = AppUtils.getTimeStampFromDateTZ(eventDate, UTC_FORMAT);
        if (time == 0) {
            return eventDate;
        }
        return new SimpleDateFormat(outputFormat, Locale.getDefault()).format(new Date(time)).toUpperCase();
    }

    /**
     * Density-independent pixels to pixels, with the system display density.
     */
    public static float convertDpToPixel(int dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
