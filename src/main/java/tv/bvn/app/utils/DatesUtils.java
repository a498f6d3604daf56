/*
 * Parses date-time text from the server with the device's default locale and time zone, and turns
 * it into Date objects or display strings. Each formatting method first calls one of the two
 * parsers, then formats the result with its own pattern, returning an empty string when parsing
 * gives null. The relative-date methods hand the parsed time to the platform DateUtils instead,
 * and compareTimeBetweenDates checks whether the current moment falls between two parsed times.
 */
package tv.bvn.app.utils;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DatesUtils {
    private final static String LOG_TAG = android.text.format.DateUtils.class.getCanonicalName();
    /**
     * Expects text in the form "yyyy-MM-dd HH:mm:ss"; a null reference, the literal text "null" or
     * unparseable text all return null, and parse errors are only logged.
     */
    public static Date serverDateTimeToDate(String date) {
        Date convertedDate = null;
        if (date != null && !date.equals("null")) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                convertedDate = simpleDateFormat.parse(date);
            } catch (ParseException ex) {
                Log.e(LOG_TAG, "serverDateTimeToDate", ex);
            }
        }
        return convertedDate;
    }

    /**
     * The "yyyy-MM-dd" pattern yields midnight of that day in the default time zone;
     * DateFormat.parse stops after the pattern, so any trailing time part in the text is ignored.
     */
    public static Date serverDateTimeToDateWithoutTime(String date) {
        Date convertedDate = null;
        if (date != null && !date.equals("null")) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                convertedDate = simpleDateFormat.parse(date);
            } catch (ParseException ex) {
                Log.e(LOG_TAG, "serverDateTimeToDate", ex);
            }
        }
        return convertedDate;
    }

    public static Date nowDateWithoutTime() {
        Date convertedDate;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Formatting today's date and parsing it back drops the time of day, giving midnight
            // of the current day in the default time zone.
            convertedDate = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
            return convertedDate;
        } catch (ParseException ex) {
            ex.printStackTrace();
            convertedDate = null;
        }
        return convertedDate;
    }

    /**
     * For input whose time part is "13:45:00" this returns "13:45".
     */
    public static String serverDateTimeToTimeString(String date) {
        Date convertedDate = serverDateTimeToDate(date);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        if (convertedDate != null) {
            return simpleDateFormat.format(convertedDate);
        } else {
            return "";
        }
    }

    public static String serverDateTimeToDateString(String date) {
        Date convertedDate = serverDateTimeToDate(date);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        if (convertedDate != null) {
            return simpleDateFormat.format(convertedDate);
        } else {
            return "";
        }
    }

    public static String serverDateTimeTodayDateString(String date) {
        Date convertedDate = serverDateTimeToDate(date);
        // EEEE and MMMM print the full weekday and month names in the default locale's language.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE dd MMMM, HH:mm", Locale.getDefault());
        if (convertedDate != null) {
            return simpleDateFormat.format(convertedDate);
        } else {
            return "";
        }
    }

    public static String serverDateTimeCompleteDateString(String date) {
        Date convertedDate = serverDateTimeToDate(date);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE dd MMMM yyyy HH:mm", Locale.getDefault());
        if (convertedDate != null) {
            return simpleDateFormat.format(convertedDate);
        } else {
            return "";
        }
    }

    /**
     * The date is parsed without a time part, so it sits at midnight, and removing "00:00" leaves
     * only the day part of the relative text.
     */
    public static String serverDateTimeRelativeDateWithoutTimeString(String date, Context context) {
        Date convertedDate = serverDateTimeToDateWithoutTime(date);
        CharSequence relativeDate = DateUtils
                .getRelativeDateTimeString(context, convertedDate.getTime(), DateUtils.DAY_IN_MILLIS,
                        DateUtils.DAY_IN_MILLIS * 2, 32772);
        return relativeDate.toString().replace("00:00","");
    }

    /**
     * With a two-day transition resolution, times further away than that are shown as a date
     * rather than a relative phrase.
     */
    public static String serverDateTimeRelativeDateString(String date, Context context) {
        Date convertedDate = serverDateTimeToDate(date);
        CharSequence relativeDate = DateUtils
                .getRelativeDateTimeString(context, convertedDate.getTime(), DateUtils.DAY_IN_MILLIS,
                        DateUtils.DAY_IN_MILLIS * 2, 0);
        return relativeDate.toString();
    }

    public static String serverDateTimeCompleteDateWithoutTimeString(String date) {
        Date convertedDate = serverDateTimeToDate(date);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.getDefault());
        if (convertedDate != null) {
            return simpleDateFormat.format(convertedDate);
        } else {
            return "";
        }
    }

    /**
     * Both bounds are strict: if the current moment equals the start or the end, the result is
     * false.
     */
    public static Boolean compareTimeBetweenDates(String start, String end) {
        Date convertedStartDate = serverDateTimeToDate(start);
        Date convertedEndDate = serverDateTimeToDate(end);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        Date currentLocalTime = cal.getTime();

        if (currentLocalTime.before(convertedEndDate) && currentLocalTime.after(convertedStartDate)) {
            return true;
        } else {
            return false;
        }
    }



}
