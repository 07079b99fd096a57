/*
 * Converts between wall-clock fields, millisecond spans and formatted date strings, using the
 * device's default Calendar and time zone. The elapsed-time helpers read one field of the current
 * time and scale it to milliseconds. The format helpers wrap SimpleDateFormat and return null when
 * parsing fails. An invalid pattern makes the SimpleDateFormat constructor throw an uncaught
 * IllegalArgumentException.
 */
package com.dalrovex.base.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeConverter {


    public static long hrPassedOfThisDayInMillis() {
        Calendar c = Calendar.getInstance();

        c.setTimeInMillis(System.currentTimeMillis());
        // Only whole hours count; at 14:45 this gives 14 * 3,600,000 = 50,400,000. The int product
        // stays below int overflow because the hour is at most 23.
        return c.get(Calendar.HOUR_OF_DAY) * 3600 * 1000;
    }

    public static long minPassedOnThisHrInMills() {
        Calendar c = Calendar.getInstance();

        c.setTimeInMillis(System.currentTimeMillis());
        return c.get(Calendar.MINUTE) * 60 * 1000;
    }

    public static long dayPassedOfThisWeekInMillis() {
        Calendar c = Calendar.getInstance();

        c.setTimeInMillis(System.currentTimeMillis());
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so a Tuesday (3) gives 3 * 86,400,000 =
        // 259,200,000, with the current day included.
        return getInMillis(c.get(Calendar.DAY_OF_WEEK));
    }

    public static long dayPassedOfThisMonthInMillis() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        return  getInMillis(c.get(Calendar.DAY_OF_MONTH));
    }
    /**
     * The long literals force 64-bit math; 30 days is 2,592,000,000 ms, which would overflow an
     * int.
     */
    public static long getInMillis(int total_day) {
        return (total_day * 24L * 3600L * 1000L);
    }

    public static String getDate(long milli_seconds, String date_format) {
        SimpleDateFormat formatter = new SimpleDateFormat(date_format);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milli_seconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Returns null, not a number, when date_str doesn't match the pattern, so callers must
     * null-check before unboxing.
     */
    public static Long convertDateToMillis(String date_str, String formate) {
        SimpleDateFormat formatter = new SimpleDateFormat(formate);
        Long millis = null;
        try {
            Date date_holder = formatter.parse(date_str);
            millis = date_holder.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;

    }

    /**
     * Parses with the from pattern and reformats with the to pattern, e.g. "25/12" with "dd/MM" to
     * "MM-dd" gives "12-25". The result is null on a parse error.
     */
    public static String convertOneToAnotherFormate(String date_str, String from, String to) {
        SimpleDateFormat formatter = new SimpleDateFormat(from);
        SimpleDateFormat formatter1 = new SimpleDateFormat(to);
        String formated_date = null;
        try {
            Date date_holder = formatter.parse(date_str);
            long millis = date_holder.getTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);
            formated_date = formatter1.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formated_date;

    }

    public static long convertDateToMillis(Date date) {
        return date.getTime();
    }

}
