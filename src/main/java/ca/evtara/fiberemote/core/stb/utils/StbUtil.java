package ca.evtara.fiberemote.core.stb.utils;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.entity.ChannelType;
import ca.evtara.fiberemote.core.logging.Logger;
import ca.evtara.fiberemote.core.logging.LoggerFactory;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.preferences.StringApplicationPreferenceKey;
import ca.evtara.fiberemote.core.util.LazyInitReference;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class StbUtil
{
    /**
     * Fonse speed level (key) to box speed (value). Both directions are looked up, getValueForKey
     * and getKeyForValue, so each value appears only once per map.
     */
    private static final DualMap<Integer, Integer> DEFAULT_SPEED_OFFSET_MAP = new DualMap<Integer, Integer>()
    {{
            put(0, 0);
            put(1, 1);
            put(2, 5);
            put(3, 15);
            put(4, 60);
            put(5, 300);
    }};

    /**
     * Chosen when the asset type maps to VOD. It stops at level 4.
     */
    private static final DualMap<Integer, Integer> VOD_SPEED_OFFSET_MAP = new DualMap<Integer, Integer>()
    {{
            put(0, 0);
            put(1, 1);
            put(2, 15);
            put(3, 60);
            put(4, 300);
    }};

    private static LazyInitReference<Logger> logger = new LazyInitReference<Logger>(new Callable<Logger>() {
        @Override
        public Logger call() throws Exception {
            return LoggerFactory.withName(StbUtil.class).build();
        }
    });

    /**
     * Get the speed offset map for the given companion Stb asset type.
     *
     * @param assetType an asset type.
     * @return the speed offset map.
     */
    private static DualMap<Integer, Integer> getSpeedOffsetMapForCompanionAssetType(String assetType)
    {
        DualMap<Integer, Integer> map;
        // Every other type, including the NONE fallback, uses the default map.
        switch (getChannelTypeForCompanionAssetType(assetType))
        {
            case VOD:
                map = VOD_SPEED_OFFSET_MAP;
                break;
            default:
                map = DEFAULT_SPEED_OFFSET_MAP;
                break;
        }
        return map;
    }

    /**
     * Convert a Fonse seek speed into a Stb speed.
     *
     * @param seekSpeed Fonse seek speed.
     * @param assetType Stb asset type
     * @return corresponding Stb speed.
     */
    public static int getStbSpeedFromSeekSpeed(int seekSpeed, String assetType)
    {
        DualMap<Integer, Integer> speedOffsetMap = getSpeedOffsetMapForCompanionAssetType(assetType);
        // The sign is stripped before the lookup and restored after. Example: -3 on the default
        // map gives -15.
        int stbSpeed = speedOffsetMap.getValueForKey(Math.abs(seekSpeed));
        if (seekSpeed < 0)
        {
            stbSpeed = -stbSpeed;
        }
        return stbSpeed;
    }

    /**
     * Convert a Stb seek speed into a Fonse seek speed.
     *
     * @param stbSpeed  Stb seek speed.
     * @param assetType Stb asset type
     * @return corresponding Fonse speed.
     */
    public static int getSeekSpeedFromStbSpeed(int stbSpeed, String assetType)
    {
        DualMap<Integer, Integer> speedOffsetMap = getSpeedOffsetMapForCompanionAssetType(assetType);
        // Reverse lookup. Example: -60 on the default map gives -4.
        int seekSpeed = speedOffsetMap.getKeyForValue(Math.abs(stbSpeed));
        if (stbSpeed < 0)
        {
            seekSpeed = -seekSpeed;
        }
        return seekSpeed;
    }

    /**
     * Build the Stb URL command to restart a channel to a given start time
     *
     * @param programStartTime the start time.
     * @param channel          the channel number.
     * @return the URL command.
     */
    public static String buildRestartChannelURLCommand(Date programStartTime, int channel)
    {
        try
        {
            String encodedCommand;
            if (programStartTime != null)
            {
                // No zone is set, so the JVM default zone applies, and "Z" writes an offset such
                // as -0500. A new formatter is made on each call rather than shared.
                String formattedDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(programStartTime);
                // The whole command is encoded as one value, including ':', '=' and '&'. Example:
                // "tune:channel=5" becomes "tune%3Achannel%3D5".
                encodedCommand = URLEncoder.encode(
                        "tune:channel=" + channel + "&type=timeshift&utcStartTime=" + formattedDate,
                        "UTF-8");
            }
            else
            {
                encodedCommand = URLEncoder.encode(
                        "tune:channel=" + channel,
                        "UTF-8");
            }
            return encodedCommand;
        }
        catch (UnsupportedEncodingException e)
        {
            // This should never happen, since UTF-8 is supported
            throw new RuntimeException(e);
        }
    }

    /**
     * Build the Stb URL command to restart a recording
     *
     * @return the URL command.
     */
    public static String buildRestartRecordingURLCommand(int channel)
    {
        try
        {
            // "#t0" asks for position 0 seconds and is encoded as "%23t0".
            return URLEncoder.encode("tune:channel=" + channel + "#t0", "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // This should never happen, since UTF-8 is supported
            throw new RuntimeException(e);
        }
    }

    public static String buildChannelURLCommand(int channel)
    {
        try
        {
            return URLEncoder.encode("tune:channel=" + channel, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // This should never happen, since UTF-8 is supported
            throw new RuntimeException(e);
        }
    }

    public static String buildRecordingURLCommand(String recordingId, int videoPositionInSeconds)
    {
        try
        {
            // The position in seconds follows "#t". recordingId is inserted as is, before the
            // whole string is encoded.
            return URLEncoder.encode("tune:mediadescriptor=" + recordingId + "&type=dvr#t" + videoPositionInSeconds, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // This should never happen, since UTF-8 is supported
            throw new RuntimeException(e);
        }
    }

    /**
     * Get the channel type for the given companion Stb asset type.
     *
     * @param assetType an asset type.
     * @return the channel type.
     */
    public static ChannelType getChannelTypeForCompanionAssetType(String assetType)
    {
        ChannelType channelType;
        // Matching ignores case. Null or unknown types fall back to NONE and log a warning.
        if ("vod".equalsIgnoreCase(assetType) || "app".equalsIgnoreCase(assetType))
        {
            channelType = ChannelType.VOD;
        }
        else if ("dvr".equalsIgnoreCase(assetType))
        {
            channelType = ChannelType.PVR;
        }
        else if ("live".equalsIgnoreCase(assetType))
        {
            channelType = ChannelType.LIVE;
        }
        else
        {
            channelType = getFallbackChannelType();
            logger.get().w("Cannot create ChannelType for assetType " + assetType + ". Fallback to " + channelType);
        }
        return channelType;
    }
    
    /**
     * @return fallback channel type if {@link StbUtil#getChannelTypeForCompanionAssetType(String)}
     * can't handle the different possible assetype
     */
    public static ChannelType getFallbackChannelType()
    {
        return ChannelType.NONE;
    }

    /**
     * The program Id is extracted from the external program Id.
     * <p/>
     * ie: /vod/programs/123456 -> 123456
     *
     * @param programExternalId an external program Id.
     * @return a program Id.
     */
    public static String programIdFromStbExternalId(String programExternalId)
    {
        String programId = null;
        if (programExternalId != null)
        {
            // Split drops trailing empty strings, so "/a/b/" gives "b". "/" splits to an empty
            // array and gives null, while "" gives "".
            String[] programIdParts = programExternalId.split("/");
            if (programIdParts.length > 0)
            {
                programId = programIdParts[programIdParts.length - 1];
            }
        }
        return programId;
    }

    public static int adjustChannelNumberForBounds(String channelNumber)
    {
        // Null, empty, non-numeric and Integer.MIN_VALUE inputs all give -1. Other negative
        // numbers pass through.
        int processedChannelNumber = -1;
        try
        {
            if (!StringUtils.isNullOrEmpty(channelNumber))
            {
                processedChannelNumber = Integer.parseInt(channelNumber);
            }
            else
            {
                processedChannelNumber = -1;
            }
            if (processedChannelNumber == Integer.MIN_VALUE)
            {
                processedChannelNumber = -1;
            }
        }
        catch (NumberFormatException e)
        {
            // An invalid number keeps -1
        }
        return processedChannelNumber;
    }

    public static String getRecordingIdFromTunedUrl(String tunedUrl)
    {
        String recordingId = null;
        if (tunedUrl != null)
        {
            // Example: "x&s=abc&y" gives "abc". The first "s=" part wins, and a blank value
            // becomes null.
            String[] split = tunedUrl.split("&");

            for (String part : split)
            {
                if (part.startsWith("s="))
                {
                    recordingId = part.substring("s=".length());
                    break;
                }
            }

            if (!StringUtils.isNotBlank(recordingId))
            {
                recordingId = null;
            }
        }
        return recordingId;
    }

    public static Date getCurrentSeekDate(long programElapsedTime, Date startTime, Long duration, DateProvider dateProvider)
    {
        Date time;
        if (programElapsedTime > 0 && startTime != null)
        {
            // The elapsed time replaces the start date's hour, minute and second; it is not added
            // to them. Example: 9,000,000 ms sets 02:30:00 on the start date. Calendar is lenient
            // by default, so hours above 23 roll into the next day.
            int elapsedTimeInSeconds = (int) (programElapsedTime / 1000);
            int hours = elapsedTimeInSeconds / 3600;
            int minutes = (elapsedTimeInSeconds % 3600) / 60;
            int seconds = elapsedTimeInSeconds % 60;

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startTime);
            calendar.set(Calendar.HOUR_OF_DAY, hours);
            calendar.set(Calendar.MINUTE, minutes);
            calendar.set(Calendar.SECOND, seconds);
            time = calendar.getTime();

            // A null duration is taken as 3600 seconds.
            if(duration == null)
                // Default value
                duration = 60*60L;


            // Because of this loop, the time ends up at most duration seconds from the start, as
            // measured by DateUtils.secondsBetweenDates.
            while(DateUtils.secondsBetweenDates(time, startTime) > duration)
            {
                // Shift by 12 hours until the time falls within the program duration
                time = DateUtils.addHours(time, 12);
            }
        }
        else
        {
            // Without elapsed time the start time is used, and without a start time, the
            // provider's current date.
            time = startTime == null ? dateProvider.now() : startTime;
        }

        return time;
    }

    public static long getElapsedTimeInMillisFromSeekPosition(String programSeekPosition)
    {
        ProgramSeekPositionExtractor programSeekPositionExtractor = new ProgramSeekPositionExtractor(programSeekPosition);
        long hours = TimeUnit.HOURS.toMillis(programSeekPositionExtractor.getHours());
        long minutes = TimeUnit.MINUTES.toMillis(programSeekPositionExtractor.getMinutes());
        long seconds = TimeUnit.SECONDS.toMillis(programSeekPositionExtractor.getSeconds());
        // Example: "1:02:03" gives 3,600,000 + 120,000 + 3,000 = 3,723,000 ms.
        return hours + minutes + seconds;
    }
    
    /**
     * Check if the two properties has changed, if the previousState has a property and the current state have a different property or not.
     *
     * @param previousStateProperty The previous State
     * @param currentStateProperty The current State
     * @return    true If current State has a property and is different from the previous state, or the previous state has a property and the currentState has a different property or no property
     *            false If the two States has the same property, or the previous and the current state have no property
     */
    public static boolean propertyHasChanged(final String previousStateProperty, final String currentStateProperty)
    {
        boolean isPreviousStateHasProperty = StringUtils.isNotBlank(previousStateProperty);
        boolean isCurrentStateHasProperty = StringUtils.isNotBlank(currentStateProperty);

        // Blank values count as absent. Examples: ("a", null) is true, (null, "") is false, ("a",
        // "a") is false.
        return isCurrentStateHasProperty && !currentStateProperty.equals(previousStateProperty) ||
               isPreviousStateHasProperty && !previousStateProperty.equals(currentStateProperty);
    }

    public static String getVodMediaUrl(ApplicationPreferences applicationPreferences, String stbClientVersion, String vodMediaId)
    {
        StringApplicationPreferenceKey key = getKeyForClientVersion(applicationPreferences, stbClientVersion, FonseApplicationPreferenceKeys.PVR_VOD_MEDIA_BASE_URL);
        // The value is read under the version-specific key, which falls back to the base URL.
        return applicationPreferences.getString(key).replace("{MEDIA_ID}", vodMediaId);
    }

    public static String getVodAssetUrl(ApplicationPreferences applicationPreferences, String stbClientVersion, String vodAssetId)
    {
        StringApplicationPreferenceKey key = getKeyForClientVersion(applicationPreferences, stbClientVersion, FonseApplicationPreferenceKeys.PVR_VOD_ASSET_BASE_URL);
        return applicationPreferences.getString(key).replace("{MDS_ID}", vodAssetId);
    }

    private static StringApplicationPreferenceKey getKeyForClientVersion(ApplicationPreferences applicationPreferences, String clientVersion, StringApplicationPreferenceKey defaultKey)
    {
        String defaultValue = applicationPreferences.getString(defaultKey);
        // The key is the base key plus '.' plus the version, and its default is the base key's
        // value. Example: version "2.1" reads "<base>.2.1". A null version produces a ".null"
        // suffix.
        return new StringApplicationPreferenceKey(defaultKey.getKey() + '.' + clientVersion,defaultValue);
    }
}
