/*
 * Abstract base for fake channels that takes schedule items from FixedTimeSlotChannel and rewrites
 * each one's program id and program info from its start time. The season is the day of week and
 * the episode is the start hour plus one, padded to two digits. Both are appended to the
 * subclass's program ID base, and the resulting number is passed to generateProgramInfo.
 * Subclasses supply the channel id, program ID base and series title. The inner fetch operation
 * runs getScheduleItemsInRange and wraps the list in a result.
 */
package ca.evtara.fiberemote.epg.impl.fake;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkType;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailability;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailabilityImpl;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.operation.SimpleOperation;
import ca.evtara.fiberemote.epg.FetchEpgScheduleItemsOperation;
import ca.evtara.fiberemote.epg.FetchEpgScheduleItemsOperationCallback;
import ca.evtara.fiberemote.epg.FetchEpgScheduleItemsOperationResult;
import ca.evtara.fiberemote.epg.impl.ScheduleItemDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Basic fake channel with reusable base functionalities.
 * 
 */
public abstract class BaseFakeChannel extends FixedTimeSlotChannel
{

    public BaseFakeChannel(OperationQueue operationQueue, DispatchQueue dispatchQueue)
    {
        // Passes 60 and the queues to FixedTimeSlotChannel, which produces the schedule items.
        super(60, operationQueue, dispatchQueue);
    }

    @Override
    public FetchEpgScheduleItemsOperation createANewFetchEpgScheduleItemOperation(Date fromDate, int durationInMinutes)
    {
        return new FetchScheduleItemsOperation(this.operationQueue, this.dispatchQueue, fromDate, durationInMinutes);
    }

    @Override
    public int getChannelNumber()
    {
        // Throws NumberFormatException if a subclass returns a non-numeric channel id.
        return Integer.parseInt(getChannelId());
    }

    @Override
    public List<ScheduleItemDto> getScheduleItemsInRange(Date fromDate, int durationInMinutes)
    {
        // The items from the superclass are changed in place, and that same list is returned.
        List<ScheduleItemDto> scheduleItemDtos = super.getScheduleItemsInRange(fromDate, durationInMinutes);

        for (ScheduleItemDto scheduleItemDto : scheduleItemDtos)
        {
            // A new calendar in the default time zone is built for each item, so the season and
            // episode derived from it depend on that zone.
            GregorianCalendar calendarStart = new GregorianCalendar();
            calendarStart.setTime(scheduleItemDto.getStartDate());

            // Dynamic dispatch lets a subclass replace the whole rewrite, as
            // FakeAllNetworkAvailabilityChannel does.
            overrideScheduleProgramInfo(scheduleItemDto, calendarStart);
        }

        return scheduleItemDtos;
    }

    /**
     * This method can be overridden by the derived class to change what the
     * Program ID, title and other info shall be for each schedule item
     * 
     * @param scheduleItemDto
     * @param gregorianCalendar
     */
    protected void overrideScheduleProgramInfo(ScheduleItemDto scheduleItemDto, GregorianCalendar gregorianCalendar)
    {
        // The program ID is made of the program ID base, the season number
        // and the episode number padded to two digits.
        int seasonNumber = getSeasonId(scheduleItemDto, gregorianCalendar);
        int episodeNumber = getEpisodeId(scheduleItemDto, gregorianCalendar);

        StringBuilder s = new StringBuilder();
        s.append(getProgramIDBase());
        s.append(seasonNumber);
        padWithZeros(s, episodeNumber, 2);

        // Override the program ID in the EPG schedule
        scheduleItemDto.programId = s.toString();

        // Generate the program info based on the program id
        FakeProgramInfoGenerator.ProgramInfo programInfo = generateProgramInfo(Integer.valueOf(scheduleItemDto
                .getProgramId()));
        // Only these six fields reach the schedule item; the description, rating, artworks and
        // cast that are also generated are dropped here.
        scheduleItemDto.programId = programInfo.programId;
        scheduleItemDto.title = programInfo.title;
        scheduleItemDto.newFlag = programInfo.newFlag;
        scheduleItemDto.seriesId = programInfo.seriesId;
        scheduleItemDto.pvrSeriesId = programInfo.pvrSeriesId;
        scheduleItemDto.networkAvailability = programInfo.networkAvailability;
    }

    /**
     * Appends the zeros and then the value to the builder; the caller uses the builder, not the
     * returned string. For example 9 with two digits appends "09", while 24 or 124 are appended
     * unpadded.
     */
    private String padWithZeros(StringBuilder stringBuilder, int intToPadWithZeros, int numberOfDigits)
    {
        String valueAsString = String.valueOf(intToPadWithZeros);
        int numberOfZerosToPrefix = numberOfDigits - valueAsString.length();
        while (numberOfZerosToPrefix > 0)
        {
            stringBuilder.append("0");
            numberOfZerosToPrefix--;
        }
        stringBuilder.append(valueAsString);
        
        return stringBuilder.toString();
    }

    protected int getSeasonId(ScheduleItemDto scheduleItemDto, GregorianCalendar gregorianCalendar)
    {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so the season is always one digit and the id
        // becomes base followed by three digits, that is base × 1000 plus 100 to 799, which stays
        // inside isSupportedProgramId's range.
        return gregorianCalendar.get(GregorianCalendar.DAY_OF_WEEK);
    }

    protected int getEpisodeId(ScheduleItemDto scheduleItemDto, GregorianCalendar calendarStart)
    {
        // HOUR_OF_DAY is 0 to 23, so episodes run from 1 to 24 and always fit the two padded
        // digits.
        return calendarStart.get(GregorianCalendar.HOUR_OF_DAY) + 1;
    }


    /**
     * Builds a new ProgramInfo on each call, with a fixed R rating, TV_SHOW type and two
     * advisories; each program is available on in-home Wi-Fi only, unlike the channel-wide
     * ALL_ACCESS from getAvailability.
     */
    public FakeProgramInfoGenerator.ProgramInfo generateProgramInfo(long programId)
    {
            FakeProgramInfoGenerator.ProgramInfo programInfo = new FakeProgramInfoGenerator.ProgramInfo();
            programInfo.programId = String.valueOf(programId);
            programInfo.longDescription = getDescription();
            programInfo.rating = "R";
            programInfo.showType = ShowType.TV_SHOW;
            programInfo.advisories = Arrays.asList("ADULT_CONTENT", "VIOLENCE");

            NetworkAvailabilityImpl networkAvailability = new NetworkAvailabilityImpl();
            networkAvailability.inHomeWifi = true;
            networkAvailability.cellular = false;
            networkAvailability.outOfHomeWifi = false;
            programInfo.networkAvailability = networkAvailability;

            programInfo.seriesId = getSeriesId();
            programInfo.pvrSeriesId = getPvrSeriesId();
            programInfo.episodeTitle = getEpisodeTitleFromProgramId(programId);
            // For series title "News" and id 1315 the title is "News S03E15".
            programInfo.title = getSeriesTitle() + " " + programInfo.episodeTitle;
            // The episode number is the last two digits of the ID.
            programInfo.episodeNumber = Integer.parseInt(getEpisodeStringFromProgramId(programId));
            // For id 1315: 13 minus 10 gives season 3.
            programInfo.seasonNumber = Integer.parseInt(getSeasonStringFromProgramId(programId));
            programInfo.artworks = createArtworkList(programInfo);
            // The cast depends only on programId % 3, so ids that are three apart share a list.
            programInfo.castAndCrew = new FakeCastAndCrewGenerator().generate(programId);

        return programInfo;
    }

    public List<Artwork> createArtworkList(FakeProgramInfoGenerator.ProgramInfo programInfo) 
    {
        ArrayList<Artwork> artworks = new ArrayList<Artwork>();
        // One 4x3 series iconic artwork whose URL comes from the overridable getArtworkUrl.
        artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3, getArtworkUrl(programInfo)));
        return artworks;
    }

    public String getDescription()
    {
        return "This is a description.";
    }

    public String getArtworkUrl(FakeProgramInfoGenerator.ProgramInfo programInfo)
    {
        return "http://artwork-host.example/images/programs/24h_SERIEICONIC/400x300.jpg";
    }

    public String getSeriesId()
    {
        // Series IDs of fake channels start with a dash.
        String seriesIdForThisChannel = "-" + String.valueOf(getProgramIDBase());
        // For program ID base 3 this gives "-3".
        return seriesIdForThisChannel;
    }

    public String getPvrSeriesId()
    {
        // Calls the overridable getSeriesId, so base 3 gives "pvr--3" with two dashes.
        return "pvr-" + getSeriesId();
    }

    /**
     * Returns true if the programId is within the range of program IDs of this channel. 
     * @param programId to check. 
     * @return true if the programId is within the range of this channel.
     */
    public boolean isSupportedProgramId(long programId)
    {
    	int supportedProgramIdLowBound = getFirstProgramId();
    	// Each base owns 1000 ids: base 3 covers 3000 to 3999 inclusive.
    	int supportedProgramIdHighBound = supportedProgramIdLowBound + 1000 - 1;  
    	
    	return programId >= supportedProgramIdLowBound && programId <= supportedProgramIdHighBound;  
    }
    
    public String getEpisodeTitleFromProgramId(long programId)
    {
        // For id 1315 this gives "S03E15"; episodes under 10 are not padded, so 1307 gives
        // "S03E7".
        return "S0" + getSeasonStringFromProgramId(programId) + "E" + getEpisodeStringFromProgramId(programId);
    }

    public abstract String getChannelId();   

    @Override
    public String getName()
    {
        return getCallSign();
    }

    public int getFirstProgramId()
    {
		// Base 3 gives 3000, the low end of isSupportedProgramId's range.
		return getProgramIDBase() * 1000;
    }

    public abstract int getProgramIDBase();

    public abstract String getSeriesTitle();
    
    @Override
    public String getAssetName()
    {
        return getName();
    }
    
    public String getEpisodeStringFromProgramId(long programId)
    {
        // Dropping the last two digits and subtracting the rest leaves those digits: 1315 gives
        // 15, and 1307 gives "7".
        long field = programId / 100;
        field *= 100;
        long episodeNumber = programId - field;
        return String.valueOf(episodeNumber);
    }

    public String getSeasonStringFromProgramId(long programId)
    {
        // The hundreds and above, minus 10: 1315 gives 13 - 10 = 3.
        long field = programId / 100;
        long seasonNumber = field - 10;
        return String.valueOf(seasonNumber);
    }


    /**
     * A non-static inner class, so simpleExecute calls the outer channel's
     * getScheduleItemsInRange, including any subclass overrides, with the range fixed at
     * construction.
     */
    private class FetchScheduleItemsOperation extends SimpleOperation<FetchEpgScheduleItemsOperationResult> implements FetchEpgScheduleItemsOperation
    {
        private final Date fromDate;
        private final int durationInMinutes;

        public FetchScheduleItemsOperation(OperationQueue operationQueue, DispatchQueue dispatchQueue, Date fromDate, int durationInMinutes)
        {
            super(operationQueue, dispatchQueue);
            this.fromDate = fromDate;
            this.durationInMinutes = durationInMinutes;
        }

        @Override
        public void setCallback(FetchEpgScheduleItemsOperationCallback callback)
        {
            super.setCallback(callback);
        }

        @Override
        protected FetchEpgScheduleItemsOperationResult simpleExecute()
        {
            List<ScheduleItemDto> programs = getScheduleItemsInRange(fromDate, durationInMinutes);
            return FetchEpgScheduleItemsOperationResult.createWithScheduleItems(programs);
        }

        @Override
        protected FetchEpgScheduleItemsOperationResult createEmptyOperationResult()
        {
            return new FetchEpgScheduleItemsOperationResult();
        }
    }


	/**
	 * Returns hard coded availability for all fake channels. 
	 * Overriding should be done by the derived channel to specify a different availability than the default one. 
	 * 
	 * @return availability (network type) that can be accessed for the channel 
	 */
	@Override
	public NetworkAvailability getAvailability()
	{
		// This is the channel-level value; the per-program availability set in generateProgramInfo
		// is separate.
		return NetworkAvailabilityImpl.ALL_ACCESS;
	}


}
