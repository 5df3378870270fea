/*
 * Static helpers that convert between Date, epoch milliseconds and text with SimpleDateFormat,
 * move dates by minutes, hours, days or months through Calendar, and measure the gap between two
 * dates. Every formatter is created per call, so no formatter is shared between threads. The
 * formatting helpers differ in how they shift the instant first: dateToFormattedString moves it
 * one hour back, dateToFormattedStringForAz two hours forward, and the Pure and NoBack variants
 * leave it alone. getStandardTimeFormat, stringToFormattedString and getLastXDateAsString go
 * through the one-hour-back formatter.
 */
package com.renrovex.falcihane.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    /**
     * Patterns with two-digit years ("yy"); the array is public and non-final, so any caller can
     * replace it or change its entries.
     */
    public static String format[] = new String[]{
            "EEE, dd MMM yy HH:mm:ss zzz",
            "EEE, dd MMM yy HH:mm:ss",
            "yy-MM-dd HH:mm:ss Z",
            "HH:mm dd-MM-yy",
            "yy-MM-dd'T'HH:mm:ss'Z'",
    };


    /**
     * Whole days between now and birthDate, divided by 365 with no leap-day adjustment, e.g. 7300
     * days gives 20; a birth date less than a day ago, or in the future, gives 0.
     */
    public static Integer calculateAge(Date birthDate) {
        Date today = new Date();
        long diff = getTimeDifferenceInDays(today, birthDate);
        return Long.valueOf(diff / 365).intValue();
    }

    public static long stringToLong(String date) {
        return Long.parseLong(date);
    }

    public static String longToString(long date) {
        return date + "";
    }

    /**
     * Same value as d.getTime(), obtained by going through a default-zone Calendar.
     */
    public static long dateToLong(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c.getTimeInMillis();
    }

    /**
     * The millisecond count is widened to double, so the value is milliseconds, not seconds or
     * days.
     */
    public static double dateToDouble(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return Long.valueOf(c.getTimeInMillis());
    }

    /**
     * Compares the day of month in the default time zone, so the answer depends on the device's
     * zone around midnight.
     */
    public static boolean isFirstDayOfMonth() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        if (calendar.get(Calendar.DAY_OF_MONTH) == 1) {
            return true;
        }
        return false;
    }

    /**
     * Four-digit year and the long zone name ("zzzz") in the default time zone; Locale.ENGLISH
     * keeps day and month names in English.
     */
    public static String dateToString(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzzz", Locale.ENGLISH);
        return sdf.format(date);
    }

    public static String dateToString(String format, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        return sdf.format(date);
    }

    /**
     * Gives the same instant as new Date(millistSeconds).
     */
    public static Date milistToDate(long millistSeconds) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millistSeconds);
        return cal.getTime();
    }

    /**
     * A null date returns null instead of throwing. This formatter uses the default locale, unlike
     * the English-locale ones above, and TimeZone.getTimeZone falls back to GMT for an
     * unrecognised ID.
     */
    public static String formatDateToString(Date date, String format,
                                            String timeZone) {
        // null check
        if (date == null) return null;
        // create SimpleDateFormat object with input format
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // default system timezone if passed null or empty
        if (timeZone == null || "".equalsIgnoreCase(timeZone.trim())) {
            timeZone = Calendar.getInstance().getTimeZone().getID();
        }
        // set timezone to SimpleDateFormat
        sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        // return Date in required format with timezone as String
        return sdf.format(date);
    }

    /**
     * Reads a two-digit year with a numeric offset (e.g. "+0300") and rewrites it with a
     * four-digit year and the long zone name of the default time zone; text that does not match
     * throws ParseException.
     */
    public static String convert(String date) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yy HH:mm:ss Z", Locale.ENGLISH);
        Date mDate = sdf.parse(date);
        sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzzz", Locale.ENGLISH);
        return sdf.format(mDate);
    }

    /**
     * Days are turned into hours, e.g. 3 becomes 72, so the result is a fixed number of hours
     * later; afterDay * 24 overflows int for very large counts.
     */
    public static Date getNDaysLater(int afterDay, Date d) {
        return getNHoursLater(afterDay * 24, d);
    }

    public static Date getNHoursLater(int afterHour, Date d) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.add(Calendar.HOUR_OF_DAY, afterHour);
        return cal.getTime();
    }

    /**
     * The result is the 1st of the month afterMonth months before now, keeping the current time of
     * day.
     */
    public static Date getNMonthsBefore(int afterMonth) {
        Calendar cal = Calendar.getInstance();
        // Months are subtracted before the day is set, so a 31st that falls in a shorter month is
        // clamped first and then reset to the 1st.
        cal.add(Calendar.MONTH, -afterMonth);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }

    /**
     * A negative afterMin moves the date back.
     */
    public static Date getNMinsLater(int afterMin, Date d) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.add(Calendar.MINUTE, afterMin);
        return cal.getTime();
    }


    /**
     * Adds two hours, then formats in the default zone and locale; a bad pattern or a null date is
     * caught and yields the literal "error!" instead of an exception.
     */
    public static String dateToFormattedStringForAz(String pattern, Date date) {
        date = getNHoursLater(2, date);
        String result;
        try {
            SimpleDateFormat sdfIn = new SimpleDateFormat(pattern);
            result = sdfIn.format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = "error!";
        }
        return result;
    }

    /**
     * date one tarih bu otomatik olarak date ikinin önünde kalır
     */
    public static long getTimeDifference(Date one, Date two) {
        // Milliseconds; positive when one is later than two.
        return one.getTime() - two.getTime();
    }

    public static double getTimeDifferenceInHours(Date one, Date two) {
        long diff = getTimeDifference(one, two);
        // Fractional hours, e.g. a 90-minute gap gives 1.5.
        return diff / (1000D * 60D * 60D);
    }

    /**
     * @param date  Tarih bir date2 den sonra yada önce mi
     * @param date2 Tarih iki
     * @return tam gün farkı, fark bir günden azsa 0
     */
    public static long getTimeDifferenceInDays(Date date, Date date2) {
        long diff = getTimeDifference(date, date2);
        // Negative gaps also fall into the zero branch, so the result is never negative.
        if (diff >= 86400000) {
            // Integer division truncates, e.g. 47 hours gives 1.
            diff = diff / (1000 * 60 * 60 * 24);  //24 saatin toplam kac ms oldugu
            return diff;
        } else {
            return 0;
        }
    }

    public static double getTimeDifferenceInMins(Date one, Date two) {
        long diff = getTimeDifference(one, two);
        // Fractional minutes, e.g. 90 seconds gives 1.5.
        return diff / (1000D * 60D);
    }

    public static String getStandardTimeFormat(Date date) {
        // Goes through the one-hour-back formatter, so 10:30 is printed as 09:30.
        return dateToFormattedString("dd-MM-yyyy HH:mm", date);
    }

    public static int getHourOfDate(Date date) {
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(date);
        // Hour 0–23 in the default time zone.
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Formats and parses back with the same pattern, dropping every field the pattern does not
     * carry, e.g. "dd-MM-yyyy" turns the instant into local midnight of that day.
     */
    public static Date dateToFormattedDate(Date date, String pattern) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        dateFormat.setTimeZone(TimeZone.getDefault());
        String s = dateFormat.format(date);
        date = dateFormat.parse(s);
        return date;
    }

    public static String stringToFormattedString(String dateStr, String sourcePattern, String targetPattern) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat(sourcePattern);
        Date date = dateFormat.parse(dateStr);
        // The parsed instant is printed one hour earlier, because the output goes through
        // dateToFormattedString.
        return dateToFormattedString(targetPattern, date);
    }

    public static Date stringToDate(String dateStr, String pattern) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Date date = dateFormat.parse(dateStr);
        // A date more than 3650 whole days ahead of now is replaced by now plus 3650 days, at the
        // current time of day; past dates come back unchanged.
        if (getTimeDifferenceInDays(date, new Date()) > 3650) {
            return DateUtil.getNDaysLater(3650, new Date());
        } else {
            return date;
        }
    }


    /**
     * NO BACK !!!!
     */
    public static String dateToFormattedStringNoBack(String pattern, Date date) {
        // Same behaviour as dateToFormattedStringPure: no time shift, and "error!" on failure.
        String result;
        try {

            SimpleDateFormat sdfIn = new SimpleDateFormat(pattern);
            result = sdfIn.format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = "error!";
        }
        return result;
    }

    public static String dateToFormattedString(String pattern, Date date) {
        String result;
        try {
            // tarih bir saat geri alınarak biçimlenir
            date = getNHoursLater(-1, date);

            SimpleDateFormat sdfIn = new SimpleDateFormat(pattern);
            result = sdfIn.format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = "error!";
        }
        return result;
    }


    public static String dateToFormattedStringPure(String pattern, Date date) {
        String result;
        try {
            SimpleDateFormat sdfIn = new SimpleDateFormat(pattern);
            result = sdfIn.format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = "error!";
        }
        return result;
    }

    /**
     * Builds Turkish "… ago" text from fractional hours, treating 720 hours (30 days) as a month
     * and 8640 as a year. The numbers are raw doubles, e.g. 36 hours gives "1.5 gün önce". Future
     * dates give negative hours and keep the hours text, and "az önce" is chosen only when the gap
     * is exactly zero.
     */
    public static String getXBeforeString(Date date) {
        String result;
        Date now = new Date();
        double difHour = DateUtil.getTimeDifferenceInHours(now, date);
        result = difHour + " saat önce";
        if (difHour > (12 * 720)) {
            result = (difHour / (12 * 720)) + " yıl önce";
        } else if (difHour > 720) {
            result = (difHour / 720) + " ay önce";
        } else if (difHour > 24) {
            result = (difHour / 24) + " gün önce";
        } else if (difHour == 0) {
            result = "az önce";
        }
        return result;
    }

    public static ArrayList<String> getMinutesOfDay(int duration) throws ParseException {
        String dateStr = dateToFormattedString("dd-MM-yyyy", new Date());
        Date date = DateUtil.stringToDate(dateStr, "dd-MM-yyyy");
        System.out.println("--->" + date);
        ArrayList<String> dataList = new ArrayList<String>();

        return dataList;
    }


    /**
     * Today first, then one day further back per entry, e.g. x = 3 gives today, yesterday and the
     * day before; x of zero or less gives an empty list. Each date goes through the one-hour-back
     * formatter, so in the first hour after midnight an entry shows the previous day.
     */
    public static ArrayList<String> getLastXDateAsString(int x) {
        Date start = new Date();
        ArrayList<String> data = new ArrayList<String>();
        for (int i = 0; i < x; i++) {
            data.add(dateToFormattedString("dd-MM-yyyy", getNDaysLater((-1) * i, start)));
        }
        return data;
    }

    public static void main(String[] args) throws ParseException {

        getMinutesOfDay(5);

        ArrayList<String> list = getLastXDateAsString(5);
        for (String data : list) {
            System.out.println("->" + data);
        }

        String todayStr = "7.04.2017 03:31";
        String tarihStr = "7.04.2017 04:30";


        // The first time is 59 minutes before the second, so this prints about -0.983 hours.
        System.out.println("Diff : " + DateUtil.getTimeDifferenceInHours(DateUtil.stringToDate(todayStr, "dd.MM.yyyy HH:mm"), DateUtil.stringToDate(tarihStr, "dd.MM.yyyy HH:mm")));

        double diffHours = DateUtil.getTimeDifferenceInHours(new Date(), DateUtil.stringToDate("7.03.2017 04:30", "dd.MM.yyyy HH:mm"));
        // A positive gap means the parsed date lies in the past.
        if (diffHours > 0) {
            System.out.println("Geri tarih");
        } else {
            System.out.println("İleri tarih");
        }
    }

}
