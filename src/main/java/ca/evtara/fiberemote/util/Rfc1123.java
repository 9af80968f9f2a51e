package ca.evtara.fiberemote.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads dates in the RFC 1123 form of HTTP headers, such as "Sun, 06 Nov 1994 08:49:37 GMT".
 */
public class Rfc1123
{
    private static final String PATTERN = "EEE, dd MMM yyyy HH:mm:ss zzz";

    /**
     * Null when the text is not an RFC 1123 date.
     */
    public static Date toDate(String rfc1123String)
    {
        // SimpleDateFormat is not thread-safe, so each call has its own.
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try
        {
            return format.parse(rfc1123String);
        }
        catch (ParseException e)
        {
            return null;
        }
    }
}
