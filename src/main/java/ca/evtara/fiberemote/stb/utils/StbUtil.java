/*
 * Static helpers for driving a set-top box. Seek speed levels are converted to box speeds and back
 * through one of two tables, picked by the companion asset type. Tune commands are built and
 * URL-encoded, and program and recording ids are pulled out of box strings. Elapsed times and seek
 * positions are turned into dates and milliseconds, and string state properties are compared for
 * change. The class keeps no state beyond its two constant tables.
 */
package ca.evtara.fiberemote.stb.utils;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.entity.ChannelType;
import ca.evtara.fiberemote.core.logging.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class StbUtil
{
    /**
     * Pairs seek levels 0 to 5 with box speeds. Keys and values are each distinct, so a pair can
     * be read in either direction.
     */
    private static final DualMap<Integer, Integer> DEFAULT_SPEED_OFFSET_MAP = new DualMap<Integer, Integer>()
    {{
        put( 0, 0 );
        put( 1, 1 );
        put( 2, 5 );
        put( 3, 15 );
        put( 4, 60 );
        put( 5, 300 );
    }};

    /**
     * Has one level fewer than the default table, so the same level gives a different speed: level
     * 2 is 15 here but 5 in the default table.
     */
    private static final DualMap<Integer, Integer> VOD_SPEED_OFFSET_MAP = new DualMap<Integer, Integer>()
    {{
        put( 0, 0 );
        put( 1, 1 );
        put( 2, 15 );
        put( 3, 60 );
        put( 4, 300 );
    }};

    /**
     * Only "vod" and "app" asset types map to ChannelType.VOD and get the VOD table. "dvr",
     * "live", null and unknown types all get the default table.
     */
    private static DualMap<Integer, Integer> getSpeedOffsetMapForCompanionAssetType( String assetType )
    {
        DualMap<Integer, Integer> speedOffsetMapToUse;

        ChannelType channelType = getChannelTypeForCompanionAssetType( assetType );
        switch( channelType )
        {
            case VOD:
                speedOffsetMapToUse = VOD_SPEED_OFFSET_MAP;
                break;
            default:
                speedOffsetMapToUse = DEFAULT_SPEED_OFFSET_MAP;
                break;
        }

        return speedOffsetMapToUse;
    }

    /**
     * Looks up the magnitude and then restores the sign. Example: seekSpeed -3 with "live" gives
     * abs 3, then 15, then -15; with "vod" it gives -60.
     */
    public static int getStbSpeedFromSeekSpeed( int seekSpeed, String assetType )
    {
        DualMap<Integer, Integer> speedOffsetMap = getSpeedOffsetMapForCompanionAssetType( assetType );
        int stbSpeed = speedOffsetMap.getValueForKey( Math.abs( seekSpeed ) );
        stbSpeed = seekSpeed < 0 ? -stbSpeed : stbSpeed;
        return stbSpeed;
    }

    /**
     * The inverse of getStbSpeedFromSeekSpeed, through the reverse lookup. Example: -15 with
     * "live" finds key 3 and returns -3.
     */
    public static int getSeekSpeedFromStbSpeed( int stbSpeed, String assetType )
    {
        DualMap<Integer, Integer> speedOffsetMap = getSpeedOffsetMapForCompanionAssetType( assetType );
        int seekSpeed = speedOffsetMap.getKeyForValue( Math.abs( stbSpeed ) );
        seekSpeed = stbSpeed < 0 ? -seekSpeed : seekSpeed;
        return seekSpeed;
    }

    public static String buildRestartChannelURLCommand( Date programStartTime, int channel )
    {
        try
        {
            // SimpleDateFormat writes the time in the JVM default time zone with a numeric offset
            // such as -0500. The whole command, separators included, is then URL-encoded.
            String formattedDate = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ssZ" ).format( programStartTime );
            return URLEncoder.encode( "tune:channel=" + channel + "&type=timeshift&utcStartTime=" + formattedDate, "UTF-8" );
        }
        catch ( UnsupportedEncodingException e )
        {
            // UTF-8 is a charset every Java platform must support, so this checked exception is
            // only wrapped.
            throw new RuntimeException( e );
        }
    }

    public static String buildRestartRecordingURLCommand( int channel )
    {
        try
        {
            // The "#" is encoded along with the rest of the command.
            return URLEncoder.encode( "tune:channel=" + channel + "#t0", "UTF-8" );
        }
        catch ( UnsupportedEncodingException e )
        {
            throw new RuntimeException( e );
        }
    }

    public static String buildChannelURLCommand( int channel )
    {
        try
        {
            return URLEncoder.encode( "tune:channel=" + channel, "UTF-8" );
        }
        catch ( UnsupportedEncodingException e )
        {
            throw new RuntimeException( e );
        }
    }

    public static ChannelType getChannelTypeForCompanionAssetType( String assetType )
    {
        ChannelType channelType;
        // equalsIgnoreCase returns false for null, so a null asset type reaches the fallback
        // branch and is logged.
        if ( "vod".equalsIgnoreCase( assetType ) || "app".equalsIgnoreCase( assetType ) )
        {
            channelType = ChannelType.VOD;
        }
        else if ( "dvr".equalsIgnoreCase( assetType ) )
        {
            channelType = ChannelType.PVR;
        }
        else if ( "live".equalsIgnoreCase( assetType ) )
        {
            channelType = ChannelType.LIVE;
        }
        else
        {
            channelType = getFallbackChannelType();
            Logger.log( "Cannot create ChannelType for assetType " + assetType + ". Fallback to " + channelType );
        }
        return channelType;
    }

    public static ChannelType getFallbackChannelType()
    {
        return ChannelType.NONE;
    }

    /**
     * Returns the last "/"-separated segment: "a/b/123" gives "123". A string with no slash is
     * returned whole. A null input gives null, and so does "/", because split drops trailing empty
     * strings and leaves no parts.
     */
    public static String programIdFromStbExternalId( String programExternalId )
    {
        String s = null;
        if ( programExternalId != null )
        {
            final String[] programIdParts = programExternalId.split( "/" );

            if ( programIdParts.length > 0 )
            {
                s = programIdParts[programIdParts.length - 1];
            }
        }
        return s;
    }

    /**
     * Returns -1 for null or empty input and for text that fails to parse, since the exception is
     * swallowed and the field keeps its initial -1. Example: "42" gives 42, "abc" gives -1. Other
     * negatives such as "-5" pass through unchanged.
     */
    public static int adjustChannelNumberForBounds( String channelNumber )
    {
        int processedChannelNumber = -1;
        try
        {
            if ( !StringUtils.isNullOrEmpty( channelNumber ) )
            {
                processedChannelNumber = Integer.parseInt( channelNumber );
            }
            else
            {
                processedChannelNumber = -1;
            }

            // Integer.MIN_VALUE is the one parsed value folded into -1.
            if ( processedChannelNumber == Integer.MIN_VALUE )
            {
                processedChannelNumber = -1;
            }
        }
        catch ( NumberFormatException ignore )
        {
        }

        return processedChannelNumber;
    }

    /**
     * Takes the value of the first "&"-separated part that begins with "s=". Example: "x=1&s=abc"
     * gives "abc". The part must start with "s=", so a prefix glued to it such as "?s=" does not
     * match.
     */
    public static String getRecordingIdFromTunedUrl( String tunedUrl )
    {
        String recordingId = null;
        if ( tunedUrl != null )
        {
            final String[] split = tunedUrl.split( "&" );
            for ( String part : split )
            {
                if ( part.startsWith( "s=" ) )
                {
                    recordingId = part.substring( "s=".length() );
                    break;
                }
            }

            // A matched but blank value, as in "a&s=", becomes null, so callers get null whether
            // the key is absent or empty.
            if ( !StringUtils.isNotBlank( recordingId ) )
            {
                recordingId = null;
            }
        }
        return recordingId;
    }

    /**
     * Reads the elapsed time as a clock time on the start date, then moves it ahead in 12-hour
     * steps until it is no earlier than the start. Example: start 20:30 with 3,600,000 ms elapsed
     * gives 01:00 that day, then 13:00, then 01:00 the next day. Zero or negative elapsed time
     * returns the start time, or now if the start is null.
     */
    public static Date getCurrentSeekDate( long programElapsedTime, Date startTime, DateProvider dateProvider )
    {
        Date time;
        if ( programElapsedTime > 0 && startTime != null )
        {
            // Milliseconds below a whole second are dropped here.
            int elapsedTimeInSeconds = (int) (programElapsedTime / 1000);
            final int hours = elapsedTimeInSeconds / 3600;
            final int minutes = ( elapsedTimeInSeconds % 3600 ) / 60;
            final int seconds = elapsedTimeInSeconds % 60;

            final Calendar calendar = Calendar.getInstance();
            calendar.setTime( startTime );

            calendar.set( Calendar.HOUR_OF_DAY, hours );
            calendar.set( Calendar.MINUTE, minutes );
            calendar.set( Calendar.SECOND, seconds );
            time = calendar.getTime();

            // Move forward by 12 hours until the seek time is no longer before the start time
            while ( time.compareTo( startTime ) < 0 )
            {
                time = DateUtils.addHours(time, 12);
            }
        }
        else
        {
            time = startTime == null ? dateProvider.getNow() : startTime;
        }
        return time;
    }

    /**
     * Example: "1:02:03" gives 3,600,000 + 120,000 + 3,000 = 3,723,000 ms. A blank position gives
     * 0.
     */
    public static long getElapsedTimeInMillisFromSeekPosition( String programSeekPosition )
    {
        final ProgramSeekPositionExtractor programSeekPositionExtractor = new ProgramSeekPositionExtractor( programSeekPosition );
        final long hours = TimeUnit.HOURS.toMillis( programSeekPositionExtractor.getHours() );
        final long minutes = TimeUnit.MINUTES.toMillis( programSeekPositionExtractor.getMinutes() );
        final long seconds = TimeUnit.SECONDS.toMillis( programSeekPositionExtractor.getSeconds() );
        return hours + minutes + seconds;
    }

    /**
     * Compare a property between previous and current state to tell whether it has changed
     *
     * @param previousStateProperty   the property from previous state
     * @param currentStateProperty    the property from current state
     * @return                        true if has changed, false if it has not
     */
    public static boolean propertyHasChanged( String previousStateProperty, String currentStateProperty )
    {
        final boolean isPreviousStateHasProperty = StringUtils.isNotBlank( previousStateProperty );
        final boolean isCurrentStateHasProperty = StringUtils.isNotBlank( currentStateProperty );

        // Two blank values count as unchanged even if they differ, so null against "" is false,
        // while "a" against null is true.
        return ( isCurrentStateHasProperty && !currentStateProperty.equals( previousStateProperty ) )
                || ( isPreviousStateHasProperty && !previousStateProperty.equals( currentStateProperty ) );
    }
}
