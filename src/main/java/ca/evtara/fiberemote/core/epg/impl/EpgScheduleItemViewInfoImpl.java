/*
 * Answers display questions about one EPG schedule item on one channel: whether it is on now or
 * later, whether it can be restarted or looked back on, whether the channel can be played, and how
 * the item relates to cached PVR recordings. Each time check compares the item's start and end
 * dates with dateProvider.now() at call time, so answers can change between calls on the same
 * instance. Recording checks query the PvrService cache by channel id plus program id and start
 * date, or by series id for series recordings. No answer is cached in the instance itself.
 */
package ca.evtara.fiberemote.core.epg.impl;

import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.TvService;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.EpgScheduleItemViewInfo;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrSeriesRecording;

import java.util.Date;

public class EpgScheduleItemViewInfoImpl implements EpgScheduleItemViewInfo
{
    
    private EpgScheduleItem epgScheduleItem;
    private final TvService tvService;
    private NetworkStateService networkStateService;
    private PvrService pvrService;
    private final RightsService rightsService;
    private DateProvider dateProvider;
    private EpgChannel epgChannel;
   
    public EpgScheduleItemViewInfoImpl(EpgScheduleItem epgScheduleItem,
            EpgChannel epgChannel, NetworkStateService networkStateService,
            RightsService rightsService, PvrService pvrService,
            DateProvider dateProvider, TvService tvService)
    {
        this.epgScheduleItem = epgScheduleItem;
        this.networkStateService = networkStateService;
        this.rightsService = rightsService;
        this.pvrService = pvrService;
        this.dateProvider = dateProvider;
        this.epgChannel = epgChannel;
        this.tvService = tvService;
    }

    @Override
    public boolean isRecording()
    {
        // True when a scheduled recording exists for this airing or a recorded one is still being
        // captured; a finished recording alone does not count here.
        return isRecordingEpisode() || isCurrentlyRecording();
    }

    @Override
    public boolean isRecorded()
    {
        // Any cached recorded entry counts, including one still in progress, so isRecording and
        // isRecorded can both be true at once.
        return getPvrRecordedRecording() != null;
    }

    private boolean isCurrentlyRecording()
    {
        PvrRecordedRecording pvrRecordedRecording = getPvrRecordedRecording();
        return pvrRecordedRecording != null && pvrRecordedRecording.isCurrentlyRecording();
    }

    /**
     * Protected so a subclass can change where the recorded entry comes from; isRecorded and
     * isCurrentlyRecording both go through this method.
     */
    protected PvrRecordedRecording getPvrRecordedRecording()
    {
        // Lookup key is channel id, program id and start date, so the same program on another
        // channel or at another time is a separate entry.
        return pvrService.getCachedRecordedRecording(epgChannel.getId(), epgScheduleItem.getProgramId(),
                epgScheduleItem.getStartDate());
    }

    private boolean isRecordingEpisode()
    {
        return getPvrScheduledRecording() != null;
    }
    
    private PvrScheduledRecording getPvrScheduledRecording()
    {
        return pvrService.getCachedScheduledRecording(epgChannel.getId(), epgScheduleItem.getProgramId(), epgScheduleItem.getStartDate());
    }

    @Override
    public boolean isRestartable()
    {
        // Only an item airing at this moment can be restarted, even when the item itself allows
        // restart.
        return epgScheduleItem.isRestartable() && isOnNow();
    }
    
    @Override
    public boolean isLookbackAvailable()
    {
        // Lookback applies only after the airing has ended; at exactly the end date after()
        // returns false, so it is not yet available.
        return epgScheduleItem.isLookbackAvailable() && dateProvider.now().after(epgScheduleItem.getEndDate());
    }

    @Override
    public boolean isOnNow()
    {
        Date currentTime = this.dateProvider.now();
        // Both bounds are inclusive: at 20:00 an item running 19:00 to 20:00 is on now, and so is
        // one starting at 20:00.
        return currentTime.compareTo(epgScheduleItem.getEndDate()) <= 0 && currentTime.compareTo(epgScheduleItem.getStartDate()) >= 0;
    }    

    @Override
    public boolean isNoAiring()
    {
        return epgScheduleItem.isNoAiring();
    }

    @Override
    public boolean isRecordingSeries()
    {
        return getPvrSeriesRecording() != null;
    }
    
    private PvrSeriesRecording getPvrSeriesRecording()
    {
        return pvrService.getCachedSeriesRecording(epgChannel.getId(), epgScheduleItem.getPvrSeriesId());
    }

    @Override
    public boolean isNotPlayable()
    {
        return !epgChannel.isPlayable();
    }

    @Override
    public boolean isInConflict()
    {
        // An episode recording takes precedence, so its conflict flag is used even when a series
        // recording also exists; with neither there is nothing to conflict, giving false.
        return isRecordingEpisode() ? getPvrScheduledRecording().isInConflict() :
            isRecordingSeries() ? getPvrSeriesRecording().isInConflict() : false;
    }

    @Override
    public boolean isOnLater()
    {
        // Also inclusive: at the exact start time the item counts as both on later and on now.
        return dateProvider.now().compareTo(epgScheduleItem.getStartDate()) <= 0;
    }
}
