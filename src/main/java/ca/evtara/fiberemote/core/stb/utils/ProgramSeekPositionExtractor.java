/*
 * Splits a colon-separated seek position into hours, minutes and seconds once, in the constructor,
 * after which the getters only read the stored values. Parts are aligned from the right, so a
 * shorter string fills seconds first, and blank or unparsable parts become 0.
 */
package ca.evtara.fiberemote.core.stb.utils;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.util.IntParser;

class ProgramSeekPositionExtractor
{

    private int hours;
    private int minutes;
    private int seconds;
    private final String programSeekPosition;

    public ProgramSeekPositionExtractor(String programSeekPosition)
    {
        this.programSeekPosition = programSeekPosition;
        extract();
    }

    public int getHours()
    {
        return hours;
    }

    public int getMinutes()
    {
        return minutes;
    }

    public int getSeconds()
    {
        return seconds;
    }

    private void extract()
    {
        this.hours = 0;
        this.minutes = 0;
        this.seconds = 0;
        // A blank or null position leaves all three fields at the zeros set just above.
        if (StringUtils.isNotBlank(programSeekPosition))
        {
            String[] seekPositionParts = programSeekPosition.split(":");
            this.hours = getTimePart(seekPositionParts, 0);
            this.minutes = getTimePart(seekPositionParts, 1);
            this.seconds = getTimePart(seekPositionParts, 2);
        }
    }

    private int getTimePart(String[] seekPositionParts, int index)
    {
        // Shifts the index by the part count minus three. Example "5:30": 2 parts, offset -1, so
        // hours use index -1 → 0, minutes "5", seconds "30". With "1:02:03:04", offset +1 drops
        // the leading "1".
        int adjustedIndexBasedOnAvailablePartCount = index + (seekPositionParts.length - 3);
        // Non-numeric text becomes 0 through the parser's default.
        return adjustedIndexBasedOnAvailablePartCount >= 0 ? IntParser.strToIntWithDefault(seekPositionParts[adjustedIndexBasedOnAvailablePartCount], 0) : 0;
    }
}
