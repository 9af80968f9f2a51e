/*
 * Converts between Date or Calendar values and UTC ISO 8601 text, keeping cached results in both
 * directions. Parsing trims the input to the length implied by a format pattern, appends 'Z', and
 * reads the fields at fixed character positions. Formatting builds the string field by field in
 * the Zulu zone. Cached entries are returned as stored, so repeated calls with the same string
 * return the same Calendar object.
 */
package ca.evtara.fiberemote.util;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class Iso8601 {

    public static final TimeZone ZULU = TimeZone.getTimeZone("Zulu");

    /**
     * Created by FIFOCacheFactory with a size of 500; the parse cache below holds one such map for
     * each format pattern, created on first use.
     */
    private static final Map<Date, String> dateToStringCache = FIFOCacheFactory.createFIFOCacheMap(500);
    private static final Map<String, Map<String, Calendar>> stringToDateCache = new ConcurrentHashMap<String, Map<String, Calendar>>();

    private static Calendar toCalendar(String iso8601string, TimeZone timeZone) {
        return toCalendar(iso8601string, timeZone, "yyyy-MM-dd'T'HH:mm:ssZ");
    }

    /**
     * A new format first registers an empty inner map, so the put below always finds one. With the
     * default pattern, the pattern is 22 characters long and three of them are ignored (two quotes
     * and Z), so 19 characters are kept: "2010-03-25T00:00:00.123Z" becomes
     * "2010-03-25T00:00:00Z", and the milliseconds are dropped. Input shorter than 19 characters
     * makes substring throw.
     */
    private static Calendar toCalendar(String iso8601string, TimeZone timeZone, String format) {
        Calendar cachedDate;
        if (stringToDateCache.containsKey(format)) {
            if (stringToDateCache.get(format).containsKey(iso8601string)) {
                cachedDate = stringToDateCache.get(format).get(iso8601string);
                return cachedDate;
            }
        }
        else {
            stringToDateCache.put(format, FIFOCacheFactory.<String, Calendar>createFIFOCacheMap(500));
        }
        String hackedString;
        int charToIgnoreInLength = charToIgnoreCount(format);
        hackedString = iso8601string.substring(0, format.length() - charToIgnoreInLength) + "Z";
        cachedDate = parse(hackedString, timeZone);
        stringToDateCache.get(format).put(iso8601string, cachedDate);
        return cachedDate;
    }

    /**
     * Expects the date and time fields at fixed offsets and does not check the separators.
     * Milliseconds are read from offsets 20 to 23 only when the string is longer than 20
     * characters, so the 20-character string built by toCalendar always yields 0.
     */
    private static Calendar parse(String iso8601string, TimeZone timeZone) {
        int year = Integer.valueOf(iso8601string.substring(0, 4));
        int month = Integer.valueOf(iso8601string.substring(5, 7)) - 1; // Months in Calendar start at 0
        int day = Integer.valueOf(iso8601string.substring(8, 10));
        int hour = Integer.valueOf(iso8601string.substring(11, 13));
        int minute = Integer.valueOf(iso8601string.substring(14, 16));
        int second = Integer.valueOf(iso8601string.substring(17, 19));
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.set(year, month, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, 0);
        int milli = 0;
        if (iso8601string.length() > 20) {
            milli = Integer.valueOf(iso8601string.substring(20, 23));
        }
        calendar.set(Calendar.MILLISECOND, milli);

        return calendar;
    }

    /**
     * Counts quote marks and every 'Z', which are the characters the pattern has but the kept
     * input text does not.
     */
    private static int charToIgnoreCount(String format) {
        int charToIgnoreInLength = 0;
        for (int i = 0; i < format.length(); i++) {
            if (format.charAt(i) == '\'' || format.charAt(i) == 'Z') {
                charToIgnoreInLength++;
            }
        }
        return charToIgnoreInLength;
    }

    public static Calendar toCalendar(String iso8601string) {
        return toCalendar(iso8601string, ZULU);
    }

    public static String toString(Date date) {
        String dateAsString;
        if (date == null) {
            dateAsString = null;
        }
        else {
            if (dateToStringCache.containsKey(date)) {
                dateAsString = dateToStringCache.get(date);
            }
            else {
                // Replaces any sign followed by four digits with Z, and the cache stores the text
                // after this replacement.
                String regex = "(-|\\+)[0-9]{4}"; //. regex to find any '+' or '-' sign followed by 4 digits..
                dateAsString = toString(date, ZULU).replaceAll(regex, "Z");
                dateToStringCache.put(date, dateAsString);
            }
        }
        return dateAsString;
    }

    private static String toString(Date date, TimeZone timezone) {

        // setTimeZone after setTime recomputes the fields in the given zone, so the values below
        // are read in UTC whatever the device default is.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.setTimeZone(timezone);

        // 24 (2010-03-25T00:00:00.000Z).length = 24
        StringBuffer sb = new StringBuffer(24);
        sb.append(calendar.get(Calendar.YEAR));
        sb.append("-");
        appendNumber(sb, 2, calendar.get(Calendar.MONTH) + 1);
        sb.append("-");
        appendNumber(sb, 2, calendar.get(Calendar.DATE));
        sb.append("T");
        appendNumber(sb, 2, calendar.get(Calendar.HOUR_OF_DAY));
        sb.append(":");
        appendNumber(sb, 2, calendar.get(Calendar.MINUTE));
        sb.append(":");
        appendNumber(sb, 2, calendar.get(Calendar.SECOND));
        sb.append(".");
        appendNumber(sb, 3, calendar.get(Calendar.MILLISECOND));
        sb.append("Z");

        return sb.toString();
    }

    /**
     * Pads but never truncates: 7 with two digits gives "07", 5 with three gives "005", and 123
     * with two stays "123". The year is appended without this padding.
     */
    private static void appendNumber(StringBuffer sb, int numberOfDigits, int number) {

        // Left-pads the number with zeros up to numberOfDigits.
        String numberString = Integer.valueOf(number).toString();
        int count = numberOfDigits - numberString.length();
        while (count > 0) {
            sb.append("0");
            count--;
        }
        sb.append(numberString);
    }

}
