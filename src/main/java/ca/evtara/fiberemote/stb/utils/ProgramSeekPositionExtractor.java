/*
 * Splits a colon-separated seek position into hours, minutes and seconds as soon as it is built,
 * so the getters only return stored fields. Parts are aligned from the right: "1:02:03" gives 1,
 * 2, 3, while "02:03" gives 0 hours, 2 minutes, 3 seconds. A blank or null position leaves all
 * three at 0.
 */
package ca.evtara.fiberemote.stb.utils;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.util.IntParser;

class ProgramSeekPositionExtractor
{
    private String programSeekPosition;

    private int hours;
    private int minutes;
    private int seconds;

    public ProgramSeekPositionExtractor( String programSeekPosition )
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
        hours = 0;
        minutes = 0;
        seconds = 0;

        if ( StringUtils.isNotBlank( programSeekPosition ) )
        {
            String[] seekPositionParts = programSeekPosition.split( ":" );
            hours = getTimePart( seekPositionParts, 0 );
            minutes = getTimePart( seekPositionParts, 1 );
            seconds = getTimePart( seekPositionParts, 2 );
        }
    }

    private int getTimePart( String[] seekPositionParts, int index )
    {
        // Shifts the index by the part count minus three. For two parts the shift is -1, so hours
        // hit -1 and return 0. With more than three parts the leftmost extra parts are skipped.
        // Each part is parsed with 0 as the default.
        int adjustedIndexBasedOnAvailablePartCount = index + ( seekPositionParts.length - 3 );
        return adjustedIndexBasedOnAvailablePartCount >= 0 ? IntParser.strToIntWithDefault( seekPositionParts[adjustedIndexBasedOnAvailablePartCount], 0 ) : 0;
    }
}
