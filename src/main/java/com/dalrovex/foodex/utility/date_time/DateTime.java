/*
 * Wraps one instant as a Date plus a Calendar set to the same time, built from the clock, epoch
 * milliseconds, a Date, a pattern-and-text pair or calendar fields. The field getters read from
 * the Calendar, while getDateString formats the Date, so the two fields must describe the same
 * moment. Static helpers format a timestamp and align a time to a day boundary without needing an
 * instance.
 */
package com.dalrovex.foodex.utility.date_time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTime {
    private Date mDate;
    private Calendar mCalendar;
    private static final String CONVERSION_ERROR = "Date format error";

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DAY_DATE_MONTH_YEAR = "EEE dd MMM yyyy";
    public static final String EXPIRY_DATE_FORMAT = "yyyy-MM-dd";
    public static final String STANDARD_FORMAT = "dd-MM-yyyy";

    public static final long ONE_DAY = 86400000L;

    public DateTime() {
        this(new Date());
    }

    public DateTime(long timeInMillis) {
        mDate = new Date();
        mDate.setTime(timeInMillis);
        this.mCalendar = Calendar.getInstance();
        mCalendar.setTime(this.mDate);
    }

    public DateTime(Date date) {
        mDate = date;
        this.mCalendar = Calendar.getInstance();
        mCalendar.setTime(this.mDate);
    }

    /**
     * On a parse failure mDate stays null while mCalendar keeps the current time. getDateString
     * then returns "Date format error", and the field getters report the present moment.
     */
    public DateTime(String dateFormat, String dateString) {
        this.mCalendar = Calendar.getInstance();
        SimpleDateFormat mFormat = new SimpleDateFormat(dateFormat);
        try {
            mDate = mFormat.parse(dateString);
            this.mCalendar.setTime(mDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    /**
     * Always parses in UTC and returns 0 when parsing fails. It also stores the parsed value in
     * mDate but not in mCalendar, so getDate and the field getters can disagree afterwards.
     */
    public long getDateInMillis(String dateFormat, String dateString, TimeZone timeZone) {
        TimeZone timeZone1 = TimeZone.getTimeZone("UTC");

        SimpleDateFormat mFormat = new SimpleDateFormat(dateFormat);
        mFormat.setTimeZone(timeZone1);

        long millis = 0;
        try {
            mDate = mFormat.parse(dateString);
            millis = mDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    public DateTime(String dateString) {
        this(DATE_FORMAT, dateString);
    }

    /**
     * monthOfYear is zero-based as in Calendar, so 0 is January. Calendar.set keeps the
     * milliseconds of the current clock, so two instances built from the same fields can differ by
     * up to 999 ms.
     */
    public DateTime(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minuteOfHour, int secondOfMinute) {
        this.mCalendar = Calendar.getInstance();
        mCalendar.set(year, monthOfYear, dayOfMonth, hourOfDay, minuteOfHour, secondOfMinute);
        this.mDate = mCalendar.getTime();
    }

    public DateTime(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minuteOfHour) {
        this(year, monthOfYear, dayOfMonth, hourOfDay, minuteOfHour, 0);
    }

    public DateTime(int year, int monthOfYear, int dayOfMonth) {
        this(year, monthOfYear, dayOfMonth, 0, 0, 0);
    }

    public Date getDate() {
        return mDate;
    }

    public Calendar getCalendar() {
        return mCalendar;
    }

    /**
     * Uses the default time zone and locale. Formatting a null mDate throws, which is caught and
     * turned into "Date format error".
     */
    public String getDateString(String dateFormat) {
        String date;
        SimpleDateFormat mFormat = new SimpleDateFormat(dateFormat);

        try {
            date = mFormat.format(mDate);
        } catch (Exception e) {
            e.printStackTrace();
            date = CONVERSION_ERROR;
        }

        return date;
    }

    public String getDateString() {
        return getDateString(DATE_FORMAT);
    }

    public int getYear() {
        return this.mCalendar.get(Calendar.YEAR);
    }

    public int getMonthOfYear() {
        return this.mCalendar.get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return this.mCalendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getHourOfDay() {
        return this.mCalendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinuteOfHour() {
        return this.mCalendar.get(Calendar.MINUTE);
    }

    public int getSecondOfMinute() {
        return this.mCalendar.get(Calendar.SECOND);
    }

    /**
     * Uses a 12-hour clock with an AM/PM marker, in the default time zone and locale.
     */
    public static String getCurrentTimeStamp(long timeStamp) {
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
        Date now = new Date(timeStamp);
        String strDate;
        try {
            strDate = sdfDate.format(now);
        } catch (Exception e) {
            e.printStackTrace();
            strDate = CONVERSION_ERROR;
        }
        return strDate;
    }

    /**
     * For example, transaction_time 90,000,000 ms is 3,600,000 past a day boundary, so trimming
     * gives 86,400,000, and one expiry day then gives 0. The int day count is widened to long
     * before multiplying.
     */
    public static long getDateRange(long transaction_time, int totalExpiryDays) {
        // start of the (UTC) day of the given time, moved back by the given number of days
        return (transaction_time - (transaction_time % ONE_DAY)) - totalExpiryDays * ONE_DAY;
    }

}
