/*
 * Works out the recording status of a program from cached PVR data and reduces it to one state to
 * display. getRecordingStates builds a set of RecordingState flags, either by querying the
 * PvrService cache for a scheduled episode, a series recording and a recorded item keyed by
 * channel, program and start date, or from PVR items the caller already holds. Both overloads add
 * NONE when nothing matched, so the set is never empty. getRecordingState and
 * getRecordingStateForDetail collapse that set by different priority rules, and
 * createRecordingOrRecordingConflictCard picks a conflict card or a plain recording card from the
 * same cache lookups.
 */
package ca.evtara.fiberemote.core;

import ca.evtara.fiberemote.core.card.BaseRecordingCard;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.card.ScheduleItemInfo;
import ca.evtara.fiberemote.core.card.ShowCard;
import ca.evtara.fiberemote.core.card.impl.ChannelInfoImpl;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrSeriesRecording;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class RecordingHelper {

    /**
     * True only for a non-null recordable channel with a non-null program id; the null check keeps
     * isRecordable from being called on null.
     */
    public static boolean isRecordable(EpgChannel channel, String programId) {
        return channel != null && channel.isRecordable() && programId != null;
    }

    /**
     * Priority is conflict, then series, then episode, then recorded, but a series flag counts
     * only when this airing is also scheduled or recorded; {RECORDING_SERIES} gives NONE,
     * {RECORDING_SERIES, RECORDED} gives RECORDING_SERIES, and an empty set or {NONE} gives NONE.
     */
    public static RecordingState getRecordingState(Set<RecordingState> recordingStates) {
        if (recordingStates.contains(RecordingState.RECORDING_CONFLICT)) {
            return RecordingState.RECORDING_CONFLICT;
        } else {
            if (recordingStates.contains(RecordingState.RECORDING_SERIES)) {
                if (!recordingStates.contains(RecordingState.RECORDING_EPISODE) && !recordingStates.contains(RecordingState.RECORDED)) {
                    return RecordingState.NONE;
                }
                return RecordingState.RECORDING_SERIES;
            } else {
                if (recordingStates.contains(RecordingState.RECORDING_EPISODE)) {
                    return RecordingState.RECORDING_EPISODE;
                } else if (recordingStates.contains(RecordingState.RECORDED)){
                    return RecordingState.RECORDED;
                }
            }
        }
        return RecordingState.NONE;
    }

    /**
     * Unlike getRecordingState, a series flag alone is enough and RECORDED outranks
     * RECORDING_EPISODE; {RECORDED, RECORDING_EPISODE} gives RECORDED here but RECORDING_EPISODE
     * there.
     */
    public static RecordingState getRecordingStateForDetail(Set<RecordingState> recordingStates) {
        if (recordingStates.contains(RecordingState.RECORDING_CONFLICT)) {
            return RecordingState.RECORDING_CONFLICT;
        } else {
            if (recordingStates.contains(RecordingState.RECORDING_SERIES)) {
                return RecordingState.RECORDING_SERIES;
            } else if (recordingStates.contains(RecordingState.RECORDED)) {
                return RecordingState.RECORDED;
            } else {
               return recordingStates.contains(RecordingState.RECORDING_EPISODE) ? RecordingState.RECORDING_EPISODE : RecordingState.NONE;
            }
        }
    }

    public static Set<RecordingState> getRecordingStates(PvrService pvrService, EpgChannel channel, String programId, Date startDate, String pvrSeriesId) {
        // A null channel becomes a null channel id, which is passed on to the cache lookups.
        String channelId = channel != null ? channel.getId() : null;
        return getRecordingStates(pvrService, channelId, programId, startDate, pvrSeriesId);
    }

    public static Set<RecordingState> getRecordingStates(PvrService pvrService, String channelId, String programId, Date startDate, String pvrSeriesId) {
        Set<RecordingState> recordingStates = new HashSet<>();
        // Each check queries the cache on its own, so several flags can be set at once;
        // isInConflict repeats lookups that the later checks also make.
        if (RecordingHelper.isInConflict(pvrService, channelId, programId, startDate, pvrSeriesId)) {
            recordingStates.add(RecordingState.RECORDING_CONFLICT);
        }
        if (RecordingHelper.isRecordingSeries(pvrService, channelId, pvrSeriesId)) {
            recordingStates.add(RecordingState.RECORDING_SERIES);
        }
        if (RecordingHelper.isRecorded(pvrService, channelId, programId, startDate)) {
            recordingStates.add(RecordingState.RECORDED);
        }
        if (RecordingHelper.isRecordingEpisode(pvrService, channelId, programId, startDate)) {
            recordingStates.add(RecordingState.RECORDING_EPISODE);
        }
        // Ensures a non-empty result, so callers always see at least NONE.
        if (recordingStates.isEmpty()) {
            recordingStates.add(RecordingState.NONE);
        }
        return recordingStates;
    }

    /**
     * Builds the same flag set from PVR items the caller already holds instead of querying the
     * cache, and either item may be null.
     */
    public static Set<RecordingState> getRecordingStates(BaseSinglePvrItem singlePvrItem, PvrSeriesRecording seriesRecording, DateProvider dateProvider) {
        Set<RecordingState> recordingStates = new HashSet<>();
        // && binds tighter than ||, so this reads as (single item non-null and in conflict) or
        // (series non-null and in conflict).
        if (singlePvrItem != null && singlePvrItem.isInConflict() || seriesRecording != null && seriesRecording.isInConflict()) {
            recordingStates.add(RecordingState.RECORDING_CONFLICT);
        }
        if (singlePvrItem instanceof PvrScheduledRecording) {
            recordingStates.add(RecordingState.RECORDING_EPISODE);
        }
        if (singlePvrItem instanceof PvrRecordedRecording) {
            // A recorded item that is still recording locally at dateProvider.now() counts as an
            // episode in progress, not as RECORDED.
            if (singlePvrItem.isLocallyRecording(dateProvider.now())) {
                recordingStates.add(RecordingState.RECORDING_EPISODE);
            } else {
                recordingStates.add(RecordingState.RECORDED);
            }
        }
        if (seriesRecording != null) {
            recordingStates.add(RecordingState.RECORDING_SERIES);
        }
        if (recordingStates.isEmpty()) {
            recordingStates.add(RecordingState.NONE);
        }
        return recordingStates;
    }

    /**
     * A scheduled episode in conflict wins over a conflicting series, since the series is looked
     * up only when the episode is absent or not in conflict; with no conflict at all a
     * WATCH_ON_DEVICE recording card is created.
     */
    public static BaseRecordingCard createRecordingOrRecordingConflictCard(CardService cardService, PvrService pvrService, EpgChannel channel, ScheduleItemInfo scheduleItemInfo) {
        String channelId = channel != null ? channel.getId() : null;
        PvrScheduledRecording scheduledRecording = getPvrScheduledRecording(pvrService, channelId, scheduleItemInfo.getProgramId(), scheduleItemInfo.getStartDate());
        if (scheduledRecording != null && scheduledRecording.isInConflict()) {
            return cardService.createRecordingConflictsCard( scheduleItemInfo, ChannelInfoImpl.fromEpgChannel(channel), scheduledRecording);
        } else {
            PvrSeriesRecording seriesRecording = getPvrSeriesRecording(pvrService, channelId, scheduleItemInfo.getPvrSeriesId());
            if (seriesRecording != null && seriesRecording.isInConflict()) {
                return cardService.createRecordingConflictsCard( scheduleItemInfo, ChannelInfoImpl.fromEpgChannel(channel), seriesRecording);
            } else {
                return cardService.createRecordingCard(ShowCard.Origin.WATCH_ON_DEVICE, scheduleItemInfo, ChannelInfoImpl.fromEpgChannel(channel));
            }
        }
    }

    /**
     * The episode is checked first, so an existing scheduled episode decides the result even when
     * its series conflicts; each getter call relies on the cache returning the same non-null
     * recording that the matching is-check just found.
     */
    private static boolean isInConflict(PvrService pvrService, String channelId, String programId, Date startDate, String pvrSeriesId) {
        if (isRecordingEpisode(pvrService, channelId, programId, startDate)) {
            return getPvrScheduledRecording(pvrService, channelId, programId, startDate).isInConflict();
        } else if (isRecordingSeries(pvrService, channelId, pvrSeriesId)) {
            return getPvrSeriesRecording(pvrService, channelId, pvrSeriesId).isInConflict();
        } else return false;
    }

    private static boolean isRecordingSeries(PvrService pvrService, String channelId, String pvrSeriesId) {
        return getPvrSeriesRecording(pvrService, channelId, pvrSeriesId) != null;
    }

    private static boolean isRecordingEpisode(PvrService pvrService, String channelId, String programId, Date startDate) {
        return getPvrScheduledRecording(pvrService, channelId, programId, startDate) != null;
    }

    private static boolean isRecorded(PvrService pvrService, String channelId, String programId, Date startDate) {
        return getPvrRecordedRecording(pvrService, channelId, programId, startDate) != null;
    }

    /**
     * Reads only the PvrService cached accessor, so the result reflects whatever the cache holds
     * at call time.
     */
    private static PvrScheduledRecording getPvrScheduledRecording(PvrService pvrService, String channelId, String programId, Date startDate) {
        return pvrService.getCachedScheduledRecording(channelId, programId, startDate);
    }

    private static PvrSeriesRecording getPvrSeriesRecording(PvrService pvrService, String channelId, String pvrSeriesId) {
        return pvrService.getCachedSeriesRecording(channelId, pvrSeriesId);
    }

    private static PvrRecordedRecording getPvrRecordedRecording(PvrService pvrService, String channelId, String programId, Date startDate) {
        return pvrService.getCachedRecordedRecording(channelId, programId, startDate);
    }

    /**
     * Ignores every flag except RECORDING_SERIES, conflicts included.
     */
    public static RecordingState getRecordingStateForSeries(Set<RecordingState> recordingStates){
        return recordingStates.contains(RecordingState.RECORDING_SERIES) ? RecordingState.RECORDING_SERIES : RecordingState.NONE;
    }
}
