/*
 * Gathers timestamped analytics events and renders them as XML, and also offers static helpers for
 * parsing numbers from XML, hex and string handling, and a device hash. addEvent reads the
 * optional location provider and the highPrecision flag, builds an XmlElement, and appends it to
 * the shared events list. toXml, removeEvent and clear later read or change that same list. The
 * static helpers share no state with the event methods. getIntOrThrow and getLongOrThrow pull
 * element text through AdsController.extractElement before parsing it.
 */
package com.cytetor;

import com.cytetor.drm.common.Constants;
import com.cytetor.drm.common.DRMInvalidMediaRightsException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

/**
 * Collects analytics events in memory and renders them as one XML block; toXml, addEvent,
 * removeEvent and clear lock on this instance.
 */
public final class AnalyticsRecorder {
    /**
     * Log tag made of "Analytics" plus the id of the constructing thread; toXml and removeEvent
     * log under it.
     */
    String threadTag;
    /**
     * XmlElement records in the order addEvent appended them; every reader and writer is a
     * synchronized method.
     */
    private ArrayList events;
    /**
     * When true, addEvent writes six-decimal stamps and forces each one above the last.
     */
    public boolean highPrecision;
    /**
     * Last high-precision stamp written; it starts at 0.0 and clear leaves it unchanged.
     */
    private double lastTimestamp;
    /**
     * May be null, in which case addEvent records no coordinates.
     */
    Location2 location;

    public AnalyticsRecorder(Location2 locationProvider) {
        threadTag = "Analytics";
        threadTag = threadTag + "-Thread:" + Thread.currentThread().getId();
        events = new ArrayList();
        location = locationProvider;
    }

    /**
     * Null or blank text returns the default. Any other text must parse completely: "42" gives 42,
     * while "4x" or " 42" (untrimmed) throws with no message.
     */
    private static int parseIntOrThrow(String intStringIn, int defaultValue) throws DRMInvalidMediaRightsException {
        boolean throwit = intStringIn == null || intStringIn.trim().length() == 0;
        if (!throwit) {
            try {
                defaultValue = Integer.parseInt(intStringIn);
            } catch (NumberFormatException e) {
                throw new DRMInvalidMediaRightsException();
            }
        }
        return defaultValue;
    }

    /**
     * Wraps the parse failure in a new exception carrying errorMessage, so the caller can tell
     * which field was bad. Text that extracts as null or blank yields defaultValue.
     */
    public static int getIntOrThrow(String xml, String key, int defaultValue, String errorMessage) throws DRMInvalidMediaRightsException {
        String intString = AdsController.extractElement(xml, key, false);
        try {
            return parseIntOrThrow(intString, defaultValue);
        } catch (DRMInvalidMediaRightsException e) {
            throw new DRMInvalidMediaRightsException(errorMessage);
        }
    }

    /**
     * Same rules as parseIntOrThrow, with long range.
     */
    private static long parseLongOrThrow(String longStringIn, long defaultValue) throws DRMInvalidMediaRightsException {
        boolean throwit = longStringIn == null || longStringIn.trim().length() == 0;
        if (!throwit) {
            try {
                defaultValue = Long.parseLong(longStringIn);
            } catch (NumberFormatException e) {
                throw new DRMInvalidMediaRightsException();
            }
        }
        return defaultValue;
    }

    /**
     * Long counterpart of getIntOrThrow, with the same default and error-message behaviour.
     */
    public static long getLongOrThrow(String xml, String key, long defaultValue, String errorMessage) throws DRMInvalidMediaRightsException {
        String longString = AdsController.extractElement(xml, key, false);
        try {
            return parseLongOrThrow(longString, defaultValue);
        } catch (DRMInvalidMediaRightsException e) {
            throw new DRMInvalidMediaRightsException(errorMessage);
        }
    }

    // Emits the high nibble, then the low nibble, as lowercase hex digits
    private static String byteToHex(byte data) {
        StringBuffer buf = new StringBuffer();
        // The byte is sign-extended to int before the shift, and the mask keeps only its upper
        // four bits. Example: 0xAF gives 10 here, then 15 below, producing "af".
        int halfbyte = (data >>> 4) & 15;
        int c = 0;
        // Runs exactly twice: c is 0 on the first pass and 1 on the second, when the method
        // returns.
        while (true) {
            if (halfbyte < 0 || halfbyte > 9) {
                // Values 10 to 15 become 'a' to 'f' (97 is 'a'), and 0 to 9 become '0' to '9'
                // (48).
                buf.append((char) (halfbyte + 97 - 10));
            } else {
                buf.append((char) (halfbyte + 48));
            }
            halfbyte = data & 15;
            int c2 = c + 1;
            if (c <= 0) {
                c = c2;
            } else {
                return buf.toString();
            }
        }
    }

    /**
     * On success the string is returned unchanged; otherwise the separator and result's toString
     * are appended.
     */
    public static String appendQualifier(String stringToAppendTo, ResultCode result) {
        return result != ResultCode.success ? stringToAppendTo + Constants.QUALIFIER_SEPARATOR + result.toString() : stringToAppendTo;
    }

    /**
     * Recursion resumes after the match, so replaced text is never rescanned. Example: "a&AMP;b"
     * with "&amp;" gives "a&b".
     */
    private static String replaceAllIgnoreCase(String origin, String capsReg, String target) {
        int[] indices = indexOfIgnoreCase(origin, capsReg);
        if (indices[0] < 0) {
            return origin;
        }
        // indices[1] is the inclusive end, so +1 resumes right after the match.
        return origin.substring(0, indices[0]) + target + replaceAllIgnoreCase(origin.substring(indices[1] + 1), capsReg, target);
    }

    public static String bytesToHex(byte[] in) {
        // in.length is read here, so a null array throws before bytesToHexRange's null check. An
        // empty array gives "".
        return bytesToHexRange(in, 0, in.length);
    }

    // The offset is not applied; conversion always starts at index 0
    public static String bytesToHexRange(byte[] in, int offset, int bytesToAdd) {
        // Null input, a non-positive count or a count beyond the array all return "". Otherwise
        // the output has two chars per byte: {0x0A, 0xFF} gives "0aff".
        if (in == null || bytesToAdd <= 0 || bytesToAdd > in.length) {
            return "";
        }
        StringBuffer out = new StringBuffer();
        for (int x = 0; x < bytesToAdd; x++) {
            out.append(byteToHex(in[x]));
        }
        return out.toString();
    }

    /**
     * The connector goes between elements only; an empty array gives "" and a null element appends
     * "null".
     */
    public static String join(String[] in, String connector) {
        StringBuffer out = new StringBuffer();
        for (int x = 0; x < in.length; x++) {
            if (x != 0) {
                out.append(connector);
            }
            out.append(in[x]);
        }
        return out.toString();
    }

    /**
     * Blank input or a blank delimiter, including " ", returns an empty array.
     */
    public static String[] split(String toBeSplit, String delimeter) {
        if (toBeSplit == null || toBeSplit.trim().length() == 0) {
            return new String[0];
        }
        if (delimeter == null || delimeter.trim().length() == 0) {
            return new String[0];
        }
        Vector strings = new Vector();
        // The extra trailing delimiter makes the last piece get collected. Empty pieces are kept:
        // "a,,b" with "," gives ["a","","b"], and "a," gives ["a",""].
        String str = toBeSplit + delimeter;
        int delimeterCount = 0;
        int sliceStart = 0;
        while (true) {
            delimeterCount = str.indexOf(delimeter, delimeterCount);
            if (delimeterCount == -1) {
                String[] results = new String[strings.size()];
                strings.copyInto(results);
                return results;
            }
            strings.addElement(str.substring(sliceStart, delimeterCount));
            delimeterCount += delimeter.length();
            sliceStart = delimeterCount;
        }
    }

    // The start index is not applied; the copy always starts at index 0
    public static String[] truncateArray(String[] input, int startIndex, int endIndex) {
        // Input comes back unchanged when it is null or empty, or when endIndex lies outside it.
        // Otherwise the first endIndex+1 elements are copied: length 5 with endIndex 2 gives 3
        // elements.
        if (input == null || input.length == 0 || endIndex > input.length - 1 || endIndex < 0) {
            return input;
        }
        String[] output = new String[((endIndex - 0) + 1)];
        System.arraycopy(input, 0, output, 0, output.length);
        return output;
    }

    /**
     * Odd-length text yields an empty array; each pair forms one byte, high digit first. "0aff"
     * gives {10, -1}.
     */
    public static byte[] hexToBytes(String hex) {
        int len = hex.length();
        if (len % 2 != 0) {
            return new byte[0];
        }
        byte[] data = new byte[(len / 2)];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Returns {start, inclusive end} of the first case-insensitive match, or {-1, -1} when either
     * argument is null or nothing matches.
     */
    private static int[] indexOfIgnoreCase(String input, String capsReg) {
        int[] indices = new int[]{-1, -1};
        if (input == null || capsReg == null) {
            return indices;
        }
        String capsChecked = input.toLowerCase();
        String capsReg2 = capsReg.toLowerCase();
        int targetOffset = capsChecked.indexOf(capsReg2);
        if (targetOffset < 0) {
            return indices;
        }
        indices[0] = targetOffset;
        // Example: "x&amp;" with "&amp;" gives {1, 5}.
        indices[1] = (indices[0] + capsReg2.length()) - 1;
        return indices;
    }

    // Folds the derived bytes into a long, one byte per 8-bit position
    public static long deviceHash() {
        // The key includes the current time, so it differs between calls made at different
        // milliseconds.
        String key = PlatformLoader.getPlatformInfo() + PlatformLoader.currentTimeMillis();
        byte[] buf = PlatformLoader.readBytes(key.getBytes(), 0, key.length());
        long t = 0;
        int y = 0;
        while (y < buf.length) {
            t += (long) ((buf[y] & 255) << (y * 8));
            y++;
        }
        return t;
    }

    /**
     * Null or blank input is returned as is. Matching ignores case and is a single pass, so
     * "&amp;amp;" becomes "&amp;".
     */
    public static String unescapeAmpersands(String inputStr) {
        if (inputStr == null || inputStr.trim().length() == 0) {
            return inputStr;
        }
        return replaceAllIgnoreCase(inputStr, "&amp;", "&");
    }

    /**
     * Events are read but not removed, so repeated calls return the same text until the list
     * changes. No events gives "" and no log line.
     */
    public final synchronized String toXml() {
        String out;
        int numEvents = this.events.size();
        if (numEvents == 0) {
            out = "";
        } else {
            out = "<" + "analytics" + ">";
            for (int i = 0; i < numEvents; i++) {
                XmlElement elem = (XmlElement) this.events.get(i);
                String xml = ("<" + "event" + ">") + "<" + "act" + ">" + elem.id + "</" + "act" + ">" + "<" + "so" + ">" + elem.type + "</" + "so" + ">" + "<" + "ts" + ">" + elem.value + "</" + "ts" + ">";
                // Each optional element is written only when its field is non-null, in the order
                // data, lat, long, alt.
                if (elem.label != null) {
                    xml = xml + elem.wrapInTag(elem.label, "data");
                }
                if (elem.source != null) {
                    xml = xml + elem.wrapInTag(elem.source, "lat");
                }
                if (elem.target != null) {
                    xml = xml + elem.wrapInTag(elem.target, "long");
                }
                if (elem.key != null) {
                    xml = xml + elem.wrapInTag(elem.key, "alt");
                }
                out = out + (xml + "</" + "event" + ">");
            }
            out = out + "</" + "analytics" + ">";
            Logger2.debug(this.threadTag, out);
        }
        return out;
    }

    /**
     * Removes every event whose id equals the argument, going through the iterator so that removal
     * during the walk is allowed. Each removal is logged.
     */
    public final synchronized void removeEvent(String id) {
        Iterator i = this.events.iterator();
        while (i.hasNext()) {
            if (((XmlElement) i.next()).id.equals(id)) {
                i.remove();
                Logger2.debug(this.threadTag, "remove analytics event " + id);
            }
        }
    }

    /**
     * Example: timeval 1500 gives the stamp "1"; with highPrecision it gives "1.500000", and a
     * second call with 1500 gives "1.500001".
     */
    public final synchronized void addEvent(String actId, String type, long timeval, String label, String key) {
        Double lat;
        Double lon;
        String lats;
        String longs;
        String alts;
        Double alt;
        // Without a provider, all three coordinate strings stay null.
        if (this.location == null) {
            lats = null;
            longs = null;
            alts = null;
        } else {
            lat = this.location.latitude;
            lon = this.location.longitude;
            alt = this.location.altitude;
            // Each coordinate is converted on its own, so a missing latitude does not drop
            // longitude or altitude.
            if (lat == null) {
                lats = null;
            } else {
                lats = lat.toString();
            }
            if (lon == null) {
                longs = null;
            } else {
                longs = lon.toString();
            }
            if (alt == null) {
                alts = null;
            } else {
                alts = alt.toString();
            }
        }
        String timeStamp = Long.toString(timeval / 1000);
        if (this.highPrecision) {
            double timeStampMicro = ((double) timeval) / 1000.0d;
            // Keeps stamps strictly increasing by at least one millionth. Because lastTimestamp
            // starts at 0.0, a first timeval of 0 or less becomes 0.000001.
            if (timeStampMicro <= this.lastTimestamp) {
                timeStampMicro = this.lastTimestamp + 1.0E-6d;
            }
            this.lastTimestamp = timeStampMicro;
            // Locale.US fixes the decimal separator as a dot whatever the default locale is.
            timeStamp = String.format(Locale.US, "%.6f", new Object[]{Double.valueOf(timeStampMicro)});
        }
        XmlElement elem = new XmlElement(this, actId, type, timeStamp, label, lats, longs, alts, null);
        this.events.add(elem);
    }

    /**
     * lastTimestamp is kept, so high-precision stamps keep increasing after a clear.
     */
    public final synchronized void clear() {
        this.events.clear();
    }
}
