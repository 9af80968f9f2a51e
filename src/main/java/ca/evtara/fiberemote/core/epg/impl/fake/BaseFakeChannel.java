/*
 * Serves as the shared base for fake EPG channels that generate repeating demo schedules. The
 * superclass's getScheduleItemsInRange supplies the slots, and overrideScheduleProgramInfo
 * rewrites each item in place. It packs the ID base, a day-derived season and an hour-derived
 * episode into a numeric program id, and generateProgramInfo unpacks that id back into titles,
 * numbers, artwork and cast. Subclasses supply the series title, channel id and ID base, and may
 * override the season, episode, description or artwork hooks. Fetch operations run the whole build
 * inside start and report success straight away.
 */
package ca.evtara.fiberemote.core.epg.impl.fake;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkType;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.entity.rights.Rights;
import ca.evtara.fiberemote.core.epg.entity.rights.RightsUtils;
import ca.evtara.fiberemote.core.epg.impl.ScheduleItemDto;

import com.dralanor.scratch.core.date.SCRATCHCalendar;
import com.dralanor.scratch.core.date.SCRATCHMoment;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHShallowOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public abstract class BaseFakeChannel extends FixedTimeSlotChannel
{

    public BaseFakeChannel(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue)
    {
        super(60, operationQueue, dispatchQueue);
    }

    @Override
    public SCRATCHOperation<List<EpgScheduleItem>> createANewFetchEpgScheduleItemOperation(Date fromDate, int durationInMinutes)
    {
        // Each call builds a fresh operation bound to this channel; nothing is computed until that
        // operation's start runs.
        return new FetchScheduleItemsOperation(fromDate, durationInMinutes);
    }

    @Override
    public int getChannelNumber()
    {
        // A subclass returning a non-numeric channel id makes this throw NumberFormatException;
        // "2" gives 2.
        return Integer.parseInt(getChannelId());
    }

    @Override
    public List<ScheduleItemDto> getScheduleItemsInRange(Date fromDate, int durationInMinutes)
    {
        // The superclass list is changed in place and returned as is, so callers get the same item
        // objects with their program data replaced.
        List<ScheduleItemDto> scheduleItemsInRange = super.getScheduleItemsInRange(fromDate, durationInMinutes);
        for (ScheduleItemDto scheduleItemDto : scheduleItemsInRange)
        {
            // The item's own start date, not fromDate, drives season and episode, so each slot
            // gets its own program id.
            SCRATCHMoment scratchMomentJava = DateUtils.createMomentFromDate(scheduleItemDto.getStartDate());
            overrideScheduleProgramInfo(scheduleItemDto, scratchMomentJava);
        }
        return scheduleItemsInRange;
    }

    /**
     * Builds the id as ID base, then season, then episode padded to two digits, and then
     * overwrites the item with the generated data; base 1, season 3 and episode 9 give "1" + "3" +
     * "09" = "1309".
     */
    protected void overrideScheduleProgramInfo(ScheduleItemDto scheduleItemDto, SCRATCHMoment moment)
    {
        int seasonId = getSeasonId(scheduleItemDto, moment);
        int episodeId = getEpisodeId(scheduleItemDto, moment);
        StringBuilder programIdBuilder = new StringBuilder();
        programIdBuilder.append(getProgramIDBase());
        programIdBuilder.append(seasonId);
        padWithZeros(programIdBuilder, episodeId, 2);
        scheduleItemDto.programId = programIdBuilder.toString();
        scheduleItemDto.channelId = getChannelId();
        
        // generateProgramInfo splits 1309 back into episode 9 from the last two digits and season
        // 13 - 10 = 3, so this relies on the episode taking exactly two digits.
        FakeProgramInfo programInfo = generateProgramInfo(Integer.valueOf(scheduleItemDto.getProgramId()));
        scheduleItemDto.programId = programInfo.programId;
        scheduleItemDto.title = programInfo.title;
        scheduleItemDto.newFlag = programInfo.newFlag;
        scheduleItemDto.seriesId = programInfo.seriesId;
        scheduleItemDto.pvrSeriesId = programInfo.pvrSeriesId;
    }

    /**
     * Appends zeros until the number reaches numberOfDigits characters, then the number itself;
     * longer numbers are appended whole, not cut. For example, 9 with 2 digits appends "09". The
     * returned string is the whole builder, which the caller ignores.
     */
    private String padWithZeros(StringBuilder sb, int intToPadWithZeros, int numberOfDigits)
    {
        String stringToPadWithZeros = String.valueOf(intToPadWithZeros);
        int amountOfZeroToAdd = numberOfDigits - stringToPadWithZeros.length();
        for (int i = amountOfZeroToAdd; i > 0; i--)
        {
            sb.append("0");
        }
        sb.append(stringToPadWithZeros);
        return sb.toString();
    }

    protected int getSeasonId(ScheduleItemDto scheduleItemDto, SCRATCHMoment moment)
    {
        SCRATCHCalendar calendar = SCRATCHCalendar.createInstance();
        // Takes the calendar's DAY value for the moment modulo 7, so a non-negative day gives a
        // one-digit season from 0 to 6.
        return calendar.get(SCRATCHCalendar.Unit.DAY, moment) % 7;
    }

    protected int getEpisodeId(ScheduleItemDto scheduleItemDto, SCRATCHMoment moment)
    {
        SCRATCHCalendar calendar = SCRATCHCalendar.createInstance();
        // Adds one so the first HOUR value gives episode 1 rather than 0; HOUR 8 gives episode 9.
        return calendar.get(SCRATCHCalendar.Unit.HOUR, moment) + 1;
    }

    /**
     * Derives all program data from the numeric id and the channel's own getters, so the same id
     * gives the same info; 1309 yields episodeTitle "S03E9" and title "<series title> S03E9".
     */
    public FakeProgramInfo generateProgramInfo(long programId)
    {
        FakeProgramInfo programInfo = new FakeProgramInfo();
        programInfo.programId = String.valueOf(programId);
        programInfo.longDescription = getDescription();
        programInfo.rating = "R";
        programInfo.showType = ShowType.TV_SHOW;
        programInfo.advisories = Arrays.asList("ADULT_CONTENT", "VIOLENCE");
        programInfo.seriesId = getSeriesId();
        programInfo.pvrSeriesId = getPvrSeriesId();
        programInfo.episodeTitle = getEpisodeTitleFromProgramId(programId);
        programInfo.title = getSeriesTitle() + " " + programInfo.episodeTitle;
        // The episode part of the program id, e.g. 9 for 1309.
        programInfo.episodeNumber = Integer.parseInt(getEpisodeStringFromProgramId(programId));
        // The season is the id divided by 100 minus 10, as in 1309 / 100 - 10 = 3; each ID base
        // step above 1 adds 10, so 2309 gives season 13.
        programInfo.seasonNumber = Integer.parseInt(getSeasonStringFromProgramId(programId));
        // Runs after title and episodeTitle are set because subclass artwork URLs read them.
        programInfo.artworks = createArtworkList(programInfo);
        // The cast depends only on programId modulo 3.
        programInfo.castAndCrew = new FakeCastAndCrewGenerator().generate(programId);

        return programInfo;
    }

    public List<Artwork> createArtworkList(FakeProgramInfo programInfo)
    {
        ArrayList<Artwork> artworks = new ArrayList<Artwork>();
        artworks.add(FakeArtworkListGenerator.createArtwork(ArtworkType.SERIES_ICONIC, ArtworkRatio.RATIO_4x3, getArtworkUrl(programInfo)));
        return artworks;
    }

    public String getDescription()
    {
        return "This is a description.";
    }

    public String getArtworkUrl(FakeProgramInfo programInfo)
    {
        return "http://images.example/images/programs/24h_SERIEICONIC/400x300.jpg";
    }

    public abstract String getSeriesTitle();

    public abstract String getChannelId();

    public abstract int getProgramIDBase();

    /**
     * Puts a minus sign before the ID base, so base 2 gives "-2".
     */
    public String getSeriesId()
    {
        return "-" + String.valueOf(getProgramIDBase());
    }

    /**
     * Wraps whatever getSeriesId returns, so overriding that also changes this; "-1" becomes
     * "pvr--1".
     */
    public String getPvrSeriesId()
    {
        return "pvr-" + getSeriesId();
    };

    /**
     * The literal "S0" prefix makes season 3 read "S03" but season 13 read "S013"; the episode is
     * not padded, as in "S03E9".
     */
    public String getEpisodeTitleFromProgramId(long programId)
    {
        return "S0" + getSeasonStringFromProgramId(programId) + "E" + getEpisodeStringFromProgramId(programId);
    }

    @Override
    public String getName()
    {
        return getCallSign();
    }

    @Override
    public String getChannelMap()
    {
        // not implemented
        return "";
    }

    @Override
    public String getAssetName()
    {
        return getName();
    }

    /**
     * Keeps the last two digits by removing the hundreds and above: 1309 - 1300 = 9.
     */
    public String getEpisodeStringFromProgramId(long programId)
    {
        long season = (programId / 100L) * 100L;
        long episode = programId - season;
        return String.valueOf(episode);
    }

    public String getSeasonStringFromProgramId(long programId)
    {
        // Integer division drops the two episode digits, and subtracting 10 cancels ID base 1, so
        // 1309 gives 3 while 2309 gives 13.
        return String.valueOf(programId / 100L - 10L);
    }

    @Override
    public Rights getRights()
    {
        // Every fake channel grants all-access rights unless a subclass overrides this.
        return RightsUtils.ALL_ACCESS;
    }

    /**
     * Completes synchronously: start builds the items on the calling thread and dispatches success
     * before returning, with no explicit failure dispatch.
     */
    private class FetchScheduleItemsOperation extends SCRATCHShallowOperation<List<EpgScheduleItem>>
    {

        /**
         * The range is captured at construction and reused whenever start runs.
         */
        private final Date fromDate;

        private final int durationInMinutes;

        public FetchScheduleItemsOperation(Date fromDate, int durationInMinutes)
        {
            this.fromDate = fromDate;
            this.durationInMinutes = durationInMinutes;
        }

        @Override
        public void start()
        {
            // Copying into a new ArrayList widens the DTO list to List<EpgScheduleItem>, which a
            // direct assignment of a List<ScheduleItemDto> would not compile.
            List<EpgScheduleItem> programs = new ArrayList<>(BaseFakeChannel.this.getScheduleItemsInRange(fromDate, durationInMinutes));
            dispatchSuccess(programs);
        }

        /**
         * No state or listener is held once start returns, so there is nothing to release.
         */
        @Override
        public void cleanupEventsAndCancel()
        {

        }
    }
}
