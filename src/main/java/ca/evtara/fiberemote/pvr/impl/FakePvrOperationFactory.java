/*
 * Serves every PVR operation from in-memory lists instead of a remote service, so the app can
 * schedule, update, cancel, fetch and delete recordings against generated data. The factory owns
 * three lists (scheduled entries, series rules and recorded recordings) plus a set of generated
 * channels, and the operations it creates read or change those same lists, so one operation's
 * change shows up in the next fetch. Scheduling or updating a series expands it into per-episode
 * scheduled entries from the matching channel's schedule for the next two weeks, then runs an
 * overlap scan that reports a conflict only when four or more other entries overlap. Mutating
 * operations extend DelayedSimpleOperation and take the timer, while the three fetch operations
 * extend SimpleOperation and wrap the list they were given.
 */
package ca.evtara.fiberemote.pvr.impl;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.operation.SimpleOperation;
import ca.evtara.fiberemote.core.pvr.entity.PvrRecordedRecordingImpl;
import ca.evtara.fiberemote.core.pvr.entity.PvrScheduledRecordingImpl;
import ca.evtara.fiberemote.core.pvr.entity.PvrSeriesRecordingDto;
import ca.evtara.fiberemote.core.timer.FibeTimer;
import ca.evtara.fiberemote.epg.EpgScheduleItem;
import ca.evtara.fiberemote.epg.impl.ScheduleItemDto;
import ca.evtara.fiberemote.epg.impl.fake.BaseFakeChannel;
import ca.evtara.fiberemote.epg.impl.fake.FakeChannel24;
import ca.evtara.fiberemote.epg.impl.fake.FakeChannelGOT;
import ca.evtara.fiberemote.epg.impl.fake.FakeChannelSesameStreet;
import ca.evtara.fiberemote.epg.impl.fake.FakeProgramInfoGenerator;
import ca.evtara.fiberemote.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.pvr.PvrOperationFactory;
import ca.evtara.fiberemote.pvr.conflicts.PvrScheduledConflict;
import ca.evtara.fiberemote.pvr.conflicts.PvrScheduledConflictImpl;
import ca.evtara.fiberemote.pvr.conflicts.PvrSeriesConflict;
import ca.evtara.fiberemote.pvr.conflicts.PvrSeriesConflictImpl;
import ca.evtara.fiberemote.pvr.conflicts.ResolveScheduledConflictOperation;
import ca.evtara.fiberemote.pvr.conflicts.ResolveScheduledConflictOperationCallback;
import ca.evtara.fiberemote.pvr.conflicts.ResolveScheduledConflictOperationResult;
import ca.evtara.fiberemote.pvr.conflicts.ResolveSeriesConflictOperation;
import ca.evtara.fiberemote.pvr.conflicts.ResolveSeriesConflictOperationCallback;
import ca.evtara.fiberemote.pvr.conflicts.ResolveSeriesConflictOperationResult;
import ca.evtara.fiberemote.pvr.recorded.DeleteRecordedRecordingOperation;
import ca.evtara.fiberemote.pvr.recorded.DeleteRecordedRecordingOperationCallback;
import ca.evtara.fiberemote.pvr.recorded.DeleteRecordedRecordingOperationResult;
import ca.evtara.fiberemote.pvr.recorded.FetchRecordedRecordingOperation;
import ca.evtara.fiberemote.pvr.recorded.FetchRecordedRecordingOperationCallback;
import ca.evtara.fiberemote.pvr.recorded.FetchRecordedRecordingOperationResult;
import ca.evtara.fiberemote.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.pvr.recorded.UpdateRecordedRecordingOperation;
import ca.evtara.fiberemote.pvr.recorded.UpdateRecordedRecordingOperationCallback;
import ca.evtara.fiberemote.pvr.recorded.UpdateRecordedRecordingOperationResult;
import ca.evtara.fiberemote.pvr.recorded.UpdatedRecordedRecording;
import ca.evtara.fiberemote.pvr.scheduled.CancelScheduledRecordingOperation;
import ca.evtara.fiberemote.pvr.scheduled.CancelScheduledRecordingOperationCallback;
import ca.evtara.fiberemote.pvr.scheduled.CancelScheduledRecordingOperationResult;
import ca.evtara.fiberemote.pvr.scheduled.FetchRecordingsOperationResult;
import ca.evtara.fiberemote.pvr.scheduled.FetchScheduledRecordingsOperation;
import ca.evtara.fiberemote.pvr.scheduled.FetchScheduledRecordingsOperationCallback;
import ca.evtara.fiberemote.pvr.scheduled.FetchSeriesRecordingsOperation;
import ca.evtara.fiberemote.pvr.scheduled.FetchSeriesRecordingsOperationCallback;
import ca.evtara.fiberemote.pvr.scheduled.FetchSeriesRecordingsOperationResult;
import ca.evtara.fiberemote.pvr.scheduled.FirstRunRerunChoice;
import ca.evtara.fiberemote.pvr.scheduled.KeepUntil;
import ca.evtara.fiberemote.pvr.scheduled.NewScheduledRecording;
import ca.evtara.fiberemote.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.pvr.scheduled.PvrSeriesRecording;
import ca.evtara.fiberemote.pvr.scheduled.ScheduleRecordingOperation;
import ca.evtara.fiberemote.pvr.scheduled.ScheduleRecordingOperationCallback;
import ca.evtara.fiberemote.pvr.scheduled.ScheduleRecordingOperationResult;
import ca.evtara.fiberemote.pvr.scheduled.StartTimeChoice;
import ca.evtara.fiberemote.pvr.scheduled.UpdateRecordingOperation;
import ca.evtara.fiberemote.pvr.scheduled.UpdatedRecording;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The public constructors fill the lists and build the channels; the create methods then hand out
 * inner-class operations, so each one works on this instance's lists, channels and conflict
 * helpers rather than on copies made at creation time.
 */
public class FakePvrOperationFactory implements PvrOperationFactory
{
    /**
     * Holds standalone scheduled entries together with those expanded from series rules; schedule,
     * update, cancel and the overlap scan all read or change this list in place.
     */
    private final List<PvrScheduledRecording> fakePvrScheduledRecordings = new ArrayList<PvrScheduledRecording>();
    /**
     * Series rules; cancel and update find a rule by its recording series id, while expansion and
     * the sweep of its scheduled entries use its pvr series id.
     */
    private final List<PvrSeriesRecording> fakePvrSeriesRecordings = new ArrayList<PvrSeriesRecording>();
    /**
     * Recorded programs; an entry here counts in the overlap scan only while it reports that it is
     * currently recording.
     */
    private final List<PvrRecordedRecording> fakePvrRecordedRecording = new ArrayList<PvrRecordedRecording>();
    /**
     * Generated channels in insertion order; series expansion takes the first channel whose series
     * id equals the rule's pvr series id.
     */
    private final List<BaseFakeChannel> fakeChannels = new ArrayList<BaseFakeChannel>();

    private final OperationQueue operationQueue;
    private final DispatchQueue dispatchQueue;
    private final FibeTimer fibeTimer;

    /**
     * Kept outside the list so the sample data can target these two channels: alternating episodes
     * on the first, a whole series rule on the second.
     */
    private final BaseFakeChannel fake24Channel;
    private final BaseFakeChannel fakeGOTChannel;

    /**
     * When shouldIncludeFakeRecordings is false the channels are still built but all three lists
     * start empty, so fetches return nothing until something is scheduled or includeFakeRecordings
     * is called.
     */
    public FakePvrOperationFactory(OperationQueue operationQueue, DispatchQueue dispatchQueue, FibeTimer fibeTimer, boolean shouldIncludeFakeRecordings, boolean shouldIncludeExtraChannels)
    {
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
        this.fibeTimer = fibeTimer;

        fake24Channel = new FakeChannel24(operationQueue, dispatchQueue);
        fakeChannels.add(fake24Channel);

        fakeGOTChannel = new FakeChannelGOT(operationQueue, dispatchQueue);
        fakeChannels.add(fakeGOTChannel);

        fakeChannels.add(new FakeChannelSesameStreet(operationQueue, dispatchQueue));

        // Must run after the channel fields are assigned, because the extra-channel sample data
        // reads fake24Channel and fakeGOTChannel.
        if (shouldIncludeFakeRecordings)
        {
            includeFakeRecordings(shouldIncludeExtraChannels);
        }
    }

    /**
     * Same as the full constructor with the extra-channel recordings turned on, so they come along
     * whenever sample recordings are requested.
     */
    public FakePvrOperationFactory(OperationQueue operationQueue, DispatchQueue dispatchQueue, FibeTimer fibeTimer, boolean shouldIncludeFakeRecordings)
    {
        this(operationQueue, dispatchQueue, fibeTimer, shouldIncludeFakeRecordings, true);
    }

    /**
     * Resets and refills the recorded and scheduled lists; the series list is not cleared here, so
     * calling this again with extra channels leaves the earlier series rule in place and adds
     * another one.
     */
    public void includeFakeRecordings(boolean shouldIncludeExtraChannels)
    {
        fakePvrRecordedRecording.clear();
        fakePvrScheduledRecordings.clear();
        // The loop bound is inclusive, so ids 1 through 30 give exactly 30 generated recorded
        // entries and, below, 30 generated scheduled entries before any channel data.
        for (int i = 1; i <= 30; i++)
        {
            fakePvrRecordedRecording.add(FakePvrRecordedRecording.createFakeRecordedRecording(i));
        }
        for (int i = 1; i <= 30; i++)
        {
            fakePvrScheduledRecordings.add(FakePvrScheduledRecording.createFakeScheduledRecording(i));
        }

        // Channel entries are appended after the 30 generated ones, and their recording ids come
        // from each channel's program id base times 1000 rather than continuing from 30.
        if (shouldIncludeExtraChannels)
        {
            addEpisodeRecordings(fake24Channel);
            addSeriesRecording(fakeGOTChannel);
        }
    }

    /**
     * Adds a series rule for the channel's series and expands it straight into scheduled entries
     * for a range starting one day before now, without running the series conflict check that
     * scheduling and updating do.
     */
    public void addSeriesRecording(BaseFakeChannel fakeChannel)
    {
        PvrSeriesRecordingDto pvrSeriesRecordingDto = new PvrSeriesRecordingDto();
        pvrSeriesRecordingDto.setPvrSeriesId(fakeChannel.getSeriesId());
        // The channel id is the fixed string "2", not read from the channel passed in.
        pvrSeriesRecordingDto.setChannelId("2");
        pvrSeriesRecordingDto.setFirstRunRerunChoice(FirstRunRerunChoice.ANY);
        pvrSeriesRecordingDto.setStartTimeChoice(StartTimeChoice.ANY_TIME);
        pvrSeriesRecordingDto.setKeepUntil(KeepUntil.FOREVER);
        // The recording series id is the series id with "2" appended, so a series id of abc gives
        // abc2; cancel and series update look the rule up by this value.
        pvrSeriesRecordingDto.setRecordingSeriesId(fakeChannel.getSeriesId() + "2");

        fakePvrSeriesRecordings.add(pvrSeriesRecordingDto);

        // Passes 24, which getChannelScheduleItems applies as hours before now, so items from the
        // past day are included and those already started also become recorded entries.
        List<ScheduleItemDto> scheduleItems = getChannelScheduleItems(fakeChannel, 24);
        createRecordedItems(fakeChannel, scheduleItems);
    }

    /**
     * Builds a window anchored on now and asks the channel for its items in it; the argument moves
     * the start back by that many hours and shortens the duration by that many minutes.
     */
    private List<ScheduleItemDto> getChannelScheduleItems(BaseFakeChannel fakeChannel, int startingMinutesFromNow)
    {
        Date now = new Date();
        // The argument is negated, so 0 keeps the start at now and 24 moves it to exactly one day
        // earlier.
        Date recordingStartDate = DateUtils.addHours(now, -startingMinutesFromNow);
        // 14 * 24 * 60 is 20160 minutes; with 0 the window is two weeks from now, and with 24 it
        // is 20136 minutes from one day ago, ending 24 minutes short of 13 days after now.
        int recordingDurationInMinutes = -startingMinutesFromNow + 14 * 24 * 60;

        return fakeChannel.getScheduleItemsInRange(recordingStartDate, recordingDurationInMinutes);
    }

    /**
     * Takes the channel's items from now through the next two weeks and turns half of them into
     * scheduled entries, starting with the first item.
     */
    private void addEpisodeRecordings(BaseFakeChannel fakeChannel)
    {
        List<ScheduleItemDto> allScheduleItems = getChannelScheduleItems(fakeChannel, 0);

        // we want to record one schedule item out of two
        List<ScheduleItemDto> scheduleItemsToRecord = new ArrayList<ScheduleItemDto>();
        // The index steps 0, 2, 4 and so on; seven items give indices 0, 2, 4 and 6, and an empty
        // schedule adds nothing.
        for (Integer i = 0; i < allScheduleItems.size(); i += 2)
        {
            scheduleItemsToRecord.add(allScheduleItems.get(i));
        }

        createRecordedItems(fakeChannel, scheduleItemsToRecord);
    }


    /**
     * Turns each schedule item into a scheduled entry appended to the shared list, and also
     * appends a recorded entry for any item whose start has passed. The id sequence restarts at
     * the channel's base on every call, so expanding the same channel twice yields the same
     * recording ids again.
     */
    private void createRecordedItems(BaseFakeChannel channel, List<ScheduleItemDto> scheduleItems)
    {
        // For a channel whose program id base is 7, ids run 7000, 7001, 7002 in the order the
        // items arrive.
        int recordingId = channel.getProgramIDBase() * 1000;
        for (EpgScheduleItem scheduleItem : scheduleItems)
        {
            // Built with all seven constructor arguments null; start padding is set explicitly to
            // 0, while end padding keeps whatever default the constructor gives.
            PvrScheduledRecordingImpl scheduleRecording = new PvrScheduledRecordingImpl(null, null, null, null, null, null, null);
            scheduleRecording.setStartPaddingDurationInMinutes(0);
            scheduleRecording.setProgramId(scheduleItem.getProgramId());
            scheduleRecording.setRecordingId(String.valueOf(recordingId));
            scheduleRecording.setChannelId(channel.getChannelId());
            scheduleRecording.setChannelNumber(channel.getChannelNumber());
            scheduleRecording.setTitle(scheduleItem.getTitle());
            scheduleRecording.setDurationInMinutes((int) scheduleItem.getDurationInMinutes());
            scheduleRecording.setStartDate(scheduleItem.getStartDate());
            scheduleRecording.setKeepUntil(KeepUntil.FOREVER);
            scheduleRecording.setSeriesId(channel.getSeriesId());

            // The program id must be a numeric string, because Integer.valueOf throws
            // NumberFormatException otherwise; the generator derives the descriptive fields from
            // that number.
            FakeProgramInfoGenerator fakeProgramInfoGenerator = new FakeProgramInfoGenerator(Integer.valueOf(scheduleItem.getProgramId()));
            FakeProgramInfoGenerator.ProgramInfo info = fakeProgramInfoGenerator.generate();
            scheduleRecording.setDescription(info.longDescription);
            scheduleRecording.setEpisodeTitle(info.episodeTitle);
            // Overwrites the title taken from the schedule item a few lines up, so the stored
            // entry carries the generated title.
            scheduleRecording.setTitle(info.title);
            scheduleRecording.setShowType(info.showType);

            fakePvrScheduledRecordings.add(scheduleRecording);

            // A start before now is enough even when the program has already ended, so every past
            // or running item also gets a recorded entry built from its program id.
            if (isCurrentlyPlaying(scheduleRecording))
            {
                fakePvrRecordedRecording.add(FakePvrRecordedRecording.createFakeRecordedRecording(Integer.valueOf(scheduleRecording.getProgramId())));
            }

            recordingId++;
        }
    }

    /**
     * Compares only the start with the current time; a start equal to now counts as not playing.
     */
    private boolean isCurrentlyPlaying(PvrScheduledRecordingImpl scheduleRecording)
    {
        return scheduleRecording.getStartDate().compareTo(new Date()) < 0;
    }

    /**
     * The operation receives the recorded and scheduled lists as arguments and reaches the series
     * list through this instance; all three are the factory's own lists.
     */
    @Override
    public ScheduleRecordingOperation createScheduleRecordingOperation(BaseSinglePvrItem oldRecording, NewScheduledRecording newScheduledRecording)
    {
        return new FakeScheduleRecordingOperation(operationQueue, dispatchQueue, oldRecording, newScheduledRecording, fibeTimer, fakePvrRecordedRecording, fakePvrScheduledRecordings );
    }

    /**
     * The returned operation replaces the matching scheduled entry with a rebuilt one and flags it
     * when the overlap scan finds four or more overlaps.
     */
    @Override
    public UpdateRecordingOperation createUpdateStandaloneScheduledRecordingOperation(UpdatedRecording updatedRecording)
    {
        return new FakeUpdateStandaloneRecordingOperation(operationQueue, dispatchQueue, updatedRecording, fibeTimer);
    }

    /**
     * The rule is looked up by recordingSeriesId, which for the sample rule is its series id with
     * "2" appended.
     */
    @Override
    public UpdateRecordingOperation createUpdateSeriesRecordingOperation(UpdatedRecording updatedRecording, String recordingSeriesId)
    {
        return new FakeUpdateSeriesRecordingOperation(operationQueue, dispatchQueue, updatedRecording, recordingSeriesId, fibeTimer);
    }

    /**
     * isSeries decides whether oldRecordingId is matched against series rules or against single
     * scheduled entries.
     */
    @Override
    public CancelScheduledRecordingOperation createCancelRecordingOperation(String oldRecordingId, boolean isSeries)
    {
        return new FakeCancelScheduledRecordingOperation(operationQueue, dispatchQueue, fibeTimer, oldRecordingId, isSeries);
    }

    /**
     * The fetch operation is given this factory's own list rather than a list taken at this
     * moment, so it reflects earlier schedules, updates and cancels.
     */
    @Override
    public FetchScheduledRecordingsOperation createFetchScheduledRecordingsOperation()
    {
        return new FakeFetchScheduledRecordingsOperation(operationQueue, dispatchQueue, fakePvrScheduledRecordings);
    }

    @Override
    public FetchSeriesRecordingsOperation createFetchSeriesRecordingsOperation()
    {
        return new FakeFetchSeriesRecordingsOperation(operationQueue, dispatchQueue, fakePvrSeriesRecordings);
    }

    @Override
    public FetchRecordedRecordingOperation createFetchRecordedRecordingsOperation()
    {
        return new FakeFetchRecordedRecordingOperation(operationQueue, dispatchQueue, fakePvrRecordedRecording);
    }

    /**
     * Deletion touches only the recorded list; scheduled entries with the same id stay.
     */
    @Override
    public DeleteRecordedRecordingOperation createDeleteRecordedProgramOperation(String recordingId)
    {
        return new FakeDeleteRecordedRecordingOperation(operationQueue, dispatchQueue, fibeTimer, recordingId);
    }

    @Override
    public UpdateRecordedRecordingOperation createUpdateStandaloneRecordedRecordingOperation(UpdatedRecordedRecording updatedRecordedRecording)
    {
        return new FakeUpdateRecordedRecordingOperation(operationQueue, dispatchQueue, updatedRecordedRecording, fibeTimer);
    }

    /**
     * The cast happens here, so passing any other PvrScheduledConflict implementation throws
     * ClassCastException at creation rather than when the operation runs.
     */
    @Override
    public ResolveScheduledConflictOperation createResolveScheduledConflictOperation(PvrScheduledConflict pvrScheduledConflict)
    {
        return new FakeResolveScheduledConflictOperation(operationQueue, dispatchQueue, fibeTimer, (PvrScheduledConflictImpl)pvrScheduledConflict);
    }

    @Override
    public ResolveSeriesConflictOperation createResolveSeriesConflictOperation(PvrSeriesConflict pvrSeriesConflict)
    {
        return new FakeResolveSeriesConflictOperation(operationQueue, dispatchQueue, fibeTimer, (PvrSeriesConflictImpl)pvrSeriesConflict);
    }

    /**
     * Only ever sets the conflicted flag; nothing in this method clears it, which is left to
     * conflict resolution.
     */
    private void checkForSchedulingConflicts(FakePvrScheduledRecording fakePvrRecording)
    {
        List<BaseSinglePvrItem> localConflicts = findLocalScheduledRecordingsConflicts(fakePvrRecording);
        if (localConflicts != null && !localConflicts.isEmpty())
        {
            fakePvrRecording.setConflictedFlag(true);
        }
    }

    /**
     * Checks a series rule by building a temporary one-hour scheduled entry at the rule's start
     * date and running the same overlap scan; four or more overlaps attach a series conflict to
     * the rule.
     */
    private void checkForSeriesConflict(FakePvrSeriesRecording fakePvrSeriesRecording)
    {
        PvrScheduledRecordingImpl scheduledRecording = new PvrScheduledRecordingImpl(null, null, null, null, null, null, null);
        scheduledRecording.setStartDate(fakePvrSeriesRecording.getStartDate());
        scheduledRecording.setDurationInMinutes(60); // arbitrary duration because the series recording doesn't have any duration
        // With an empty id, the id filter in the scan skips only entries whose id is also empty,
        // so entries just expanded from this same rule can count as overlaps.
        scheduledRecording.setRecordingId("");
        List<BaseSinglePvrItem> localConflicts = findLocalScheduledRecordingsConflicts(scheduledRecording);
        if (localConflicts != null && !localConflicts.isEmpty())
        {
            fakePvrSeriesRecording.setPvrSeriesConflict(new PvrSeriesConflictImpl(fakePvrSeriesRecording, "dummy"));
        }
    }

    /**
     * Collects scheduled and currently recording entries whose time windows overlap the given
     * recording, but hands them back only when there are at least four; one to three overlaps give
     * an empty list, which the callers treat as no conflict.
     */
    private List<BaseSinglePvrItem> findLocalScheduledRecordingsConflicts(PvrScheduledRecording currentRecording)
    {
        List list = new ArrayList();
        // The window runs from start minus start padding to start plus duration plus end padding;
        // a 20:00 start with 5 minutes before, 60 minutes long and 10 after covers 19:55 to 21:10.
        Date cStartDate = DateUtils.addMinutes(currentRecording.getStartDate(), -currentRecording.getStartPaddingDurationInMinutes());
        Date cEndDate = DateUtils.addMinutes(currentRecording.getStartDate(), currentRecording.getDurationInMinutes() + currentRecording.getEndPaddingDurationInMinutes());

        for (PvrScheduledRecording scheduledRecording : fakePvrScheduledRecordings)
        {
            Date startDate = DateUtils.addMinutes(scheduledRecording.getStartDate(), -scheduledRecording.getStartPaddingDurationInMinutes());
            Date endDate = DateUtils.addMinutes(scheduledRecording.getStartDate(), scheduledRecording.getDurationInMinutes() + scheduledRecording.getEndPaddingDurationInMinutes());
            // Entries already flagged as in conflict are skipped, as is the recording itself by
            // recording id; getRecordingId is called on every entry, so a stored entry with a null
            // id throws here.
            if (!scheduledRecording.isInConflict() && !scheduledRecording.getRecordingId().equals(currentRecording.getRecordingId()) && DateUtils.dateRangesAreOverlapping(cStartDate, cEndDate, startDate, endDate))
            {
                list.add(scheduledRecording);
            }
        }

        // Recorded entries use a window with no start padding, and only those still recording are
        // counted.
        for (PvrRecordedRecording recordedRecording : fakePvrRecordedRecording)
        {
            Date startDate = recordedRecording.getStartDate();
            Date endDate = DateUtils.addMinutes(recordedRecording.getStartDate(), recordedRecording.getDurationInMinutes() + recordedRecording.getEndPaddingDurationInMinutes());
            if (recordedRecording.isCurrentlyRecording() && !recordedRecording.getRecordingId().equals(currentRecording.getRecordingId()) && DateUtils.dateRangesAreOverlapping(cStartDate, cEndDate, startDate, endDate))
            {
                list.add(recordedRecording);
            }
        }
        // Three overlaps return a new empty list and four or more return them all; the raw list
        // mixes scheduled and recorded entries.
        return list.size() < 4 ? new ArrayList<BaseSinglePvrItem>() : list;
    }

    /**
     * Finds the channel carrying the rule's series and appends scheduled entries for its items
     * from now through the next two weeks, filtered by the rule's first-run choice; a series id
     * matching no channel adds nothing and raises no error.
     */
    private void explodeSerieRecordingIntoScheduleItems(FakePvrSeriesRecording fakePvrSeriesRecording)
    {
        String seriesId = fakePvrSeriesRecording.getPvrSeriesId();
        BaseFakeChannel matchingSerieChannel = null;
        // seriesId.equals runs for each channel, so a rule with a null pvr series id throws
        // NullPointerException here.
        for (BaseFakeChannel fakeChannel : fakeChannels)
        {
            if (seriesId.equals(fakeChannel.getSeriesId()))
            {
                matchingSerieChannel = fakeChannel;
                break;
            }
        }

        if (matchingSerieChannel != null)
        {
            List<ScheduleItemDto> allScheduleItemsForChannel = getChannelScheduleItems(matchingSerieChannel, 0);
            List<ScheduleItemDto> scheduleItemsToRecord;
            // A null choice makes the switch throw NullPointerException, and any value other than
            // ANY or FIRST_RUN_ONLY reaches the RuntimeException below.
            switch (fakePvrSeriesRecording.getFirstRunRerunChoice())
            {
                case ANY:
                    scheduleItemsToRecord = allScheduleItemsForChannel;
                    break;
                case FIRST_RUN_ONLY:
                    scheduleItemsToRecord = new ArrayList<ScheduleItemDto>();
                    for (ScheduleItemDto scheduleItemDto : allScheduleItemsForChannel)
                    {
                        // Only items the channel marks as new are kept, so a first-run rule on a
                        // channel with no new items expands to nothing.
                        if (scheduleItemDto.isNew())
                        {
                            scheduleItemsToRecord.add(scheduleItemDto);
                        }
                    }
                    break;
                default:
                    throw new RuntimeException("Unexpected firstRunRerunChoice: "+fakePvrSeriesRecording.getFirstRunRerunChoice());
            }
            // Goes through createRecordedItems, so expanded items whose start has already passed
            // land in the recorded list as well.
            createRecordedItems(matchingSerieChannel, scheduleItemsToRecord);
        }
    }

    /**
     * Returns true only when start plus duration is strictly before now, so a recording that has
     * begun but not ended gives false; a 30-minute recording starting at 18:00 gives true at 18:45
     * and false at 18:15.
     */
    private boolean isInThePastOrCurrentlyRecording(Integer duration, Date startDate)
    {
        boolean inThePast = false;
        // A null duration gives false, which makes the caller treat the recording as upcoming.
        if (duration != null)
        {
            Date now = new Date();
            Long recordingEnd = DateUtils.addMinutes(startDate, duration).getTime();
            if (now.getTime() > recordingEnd)
            {
                inThePast = true;
            }
        }
        return inThePast;
    }

    /**
     * Clears the conflict on the series rule held by the conflict object and returns that rule as
     * the result; no list is changed.
     */
    private class FakeResolveSeriesConflictOperation extends DelayedSimpleOperation<ResolveSeriesConflictOperationResult> implements ResolveSeriesConflictOperation
    {

        private final PvrSeriesConflictImpl pvrSeriesConflict;

        public FakeResolveSeriesConflictOperation(OperationQueue operationQueue, DispatchQueue dispatchQueue, FibeTimer fibeTimer, PvrSeriesConflictImpl pvrSeriesConflict)
        {
            super(operationQueue, dispatchQueue, fibeTimer);
            this.pvrSeriesConflict = pvrSeriesConflict;
        }

        @Override
        protected ResolveSeriesConflictOperationResult simpleExecute()
        {
            pvrSeriesConflict.getSeriesRecording().clearConflict();
            return ResolveSeriesConflictOperationResult.createSuccess(pvrSeriesConflict.getSeriesRecording());
        }

        @Override
        protected ResolveSeriesConflictOperationResult createEmptyOperationResult()
        {
            return new ResolveSeriesConflictOperationResult();
        }

        /**
         * Narrows the callback to this operation's own callback type and forwards it to the base
         * class; the other operations below do the same.
         */
        @Override
        public void setCallback(ResolveSeriesConflictOperationCallback callback)
        {
            super.setCallback(callback);
        }
    }

    /**
     * Applies the chosen solution of a scheduled conflict; only KEEP_NEW changes anything, and any
     * other solution returns success with an empty list and no changes.
     */
    private class FakeResolveScheduledConflictOperation extends DelayedSimpleOperation<ResolveScheduledConflictOperationResult> implements ResolveScheduledConflictOperation
    {

        private final PvrScheduledConflictImpl pvrScheduledConflict;

        public FakeResolveScheduledConflictOperation(OperationQueue operationQueue, DispatchQueue dispatchQueue, FibeTimer fibeTimer, PvrScheduledConflictImpl pvrScheduledConflict)
        {
            super(operationQueue, dispatchQueue, fibeTimer);
            this.pvrScheduledConflict = pvrScheduledConflict;
        }

        @Override
        protected ResolveScheduledConflictOperationResult simpleExecute()
        {
            ResolveScheduledConflictOperationResult result;
            if (pvrScheduledConflict.getSolution() == PvrScheduledConflict.Solution.KEEP_NEW)
            {
                pvrScheduledConflict.getNewScheduledRecording().clearConflict();
                // Each old entry that is a FakePvrScheduledRecording is rescanned and flagged if
                // four or more entries still overlap it; other types are skipped, and the old
                // entries are not removed from any list.
                for (BaseSinglePvrItem basePvrItem : pvrScheduledConflict.getOldScheduledRecordings())
                {
                    if (basePvrItem instanceof FakePvrScheduledRecording)
                    {
                        checkForSchedulingConflicts( (FakePvrScheduledRecording) basePvrItem);
                    }
                }

                // The result carries all of the conflict's recordings in conflict, not just the
                // ones rescanned above.
                result = ResolveScheduledConflictOperationResult.createSuccess(pvrScheduledConflict.getRecordingsInConflict());
            }
            else
            {
                result = ResolveScheduledConflictOperationResult.createSuccess(new ArrayList<>());
            }
            return result;
        }

        @Override
        protected ResolveScheduledConflictOperationResult createEmptyOperationResult()
        {
            return new ResolveScheduledConflictOperationResult();
        }

        @Override
        public void setCallback(ResolveScheduledConflictOperationCallback callback)
        {
            super.setCallback(callback);
        }
    }

    /**
     * Replaces a recorded entry by id with a rebuilt object that applies stop, keep-until and end
     * padding changes; only the fields copied below carry over from the old entry.
     */
    private class FakeUpdateRecordedRecordingOperation extends DelayedSimpleOperation<UpdateRecordedRecordingOperationResult> implements UpdateRecordedRecordingOperation
    {
        private final UpdatedRecordedRecording updatedRecordedRecording;

        public FakeUpdateRecordedRecordingOperation(OperationQueue operationQueue, DispatchQueue dispatchQueue, UpdatedRecordedRecording updatedRecordedRecording, FibeTimer fibeTimer)
        {
            super(operationQueue, dispatchQueue, fibeTimer);
            this.updatedRecordedRecording = updatedRecordedRecording;
        }

        @Override
        protected UpdateRecordedRecordingOperationResult simpleExecute()
        {
            PvrRecordedRecordingImpl oldRecordedRecording = null;
            // There is no break, so if two entries share the id the last one in the list is
            // replaced; the cast assumes the stored entry is a PvrRecordedRecordingImpl.
            for (PvrRecordedRecording pvrRecordedRecording : fakePvrRecordedRecording)
            {
                if (pvrRecordedRecording.getRecordingId().equals(updatedRecordedRecording.getRecordingId()))
                {
                    oldRecordedRecording = (PvrRecordedRecordingImpl) pvrRecordedRecording;
                }
            }
            UpdateRecordedRecordingOperationResult result;
            if (oldRecordedRecording != null)
            {
                PvrRecordedRecordingImpl newRecordedRecording = new PvrRecordedRecordingImpl();
                newRecordedRecording.setRecordingId(oldRecordedRecording.getRecordingId());
                newRecordedRecording.setProgramId(oldRecordedRecording.getProgramId());
                newRecordedRecording.setChannelId(oldRecordedRecording.getChannelId());
                newRecordedRecording.setChannelNumber(oldRecordedRecording.getChannelNumber());
                newRecordedRecording.setDescription(oldRecordedRecording.getDescription());
                newRecordedRecording.setTitle(oldRecordedRecording.getTitle());
                newRecordedRecording.setPvrSeriesId(oldRecordedRecording.getPvrSeriesId());
                newRecordedRecording.setEpisodeTitle(oldRecordedRecording.getEpisodeTitle());
                newRecordedRecording.setShowType(oldRecordedRecording.getShowType());
                newRecordedRecording.setKeepUntil(oldRecordedRecording.getKeepUntil());
                newRecordedRecording.setCurrentlyRecording(oldRecordedRecording.isCurrentlyRecording());
                newRecordedRecording.setEndPaddingDurationInMinutes(oldRecordedRecording.getEndPaddingDurationInMinutes());
                newRecordedRecording.setStartDate(oldRecordedRecording.getStartDate());

                // Stopping can only turn currently recording off; a false stop flag keeps the old
                // value.
                if (updatedRecordedRecording.isStopRecording())
                {
                    newRecordedRecording.setCurrentlyRecording(false);
                }

                // A null keep-until or a null end padding in the update keeps the old value.
                if (updatedRecordedRecording.getKeepUntil() != null)
                {
                    newRecordedRecording.setKeepUntil(updatedRecordedRecording.getKeepUntil());
                }

                if (updatedRecordedRecording.getEndPadddingDurationInMinutes() != null)
                {
                    newRecordedRecording.setEndPaddingDurationInMinutes(updatedRecordedRecording.getEndPadddingDurationInMinutes());
                }
                // Removing then appending moves the updated entry to the end of the list, so its
                // position in later fetches changes.
                fakePvrRecordedRecording.remove(oldRecordedRecording);
                fakePvrRecordedRecording.add(newRecordedRecording);
                result = UpdateRecordedRecordingOperationResult.createWithRecordedProgram(newRecordedRecording);
            }
            else
            {
                // An unknown id yields one 404 error with code PVR_RECORDING_NOT_FOUND and leaves
                // the list unchanged.
                List<ca.evtara.fiberemote.core.epg.entity.Error> errors = new ArrayList<ca.evtara.fiberemote.core.epg.entity.Error>();
                errors.add(new ca.evtara.fiberemote.core.epg.entity.Error(404, "not found", "PVR_RECORDING_NOT_FOUND"));
                result = createOperationResultWithErrors(errors);
            }
            return result;
        }

        @Override
        protected UpdateRecordedRecordingOperationResult createEmptyOperationResult()
        {
            return new UpdateRecordedRecordingOperationResult();
        }

        @Override
        public void setCallback(UpdateRecordedRecordingOperationCallback callback)
        {
            super.setCallback(callback);
        }
    }

    /**
     * Removes a recorded entry by id; when ids repeat, the last matching entry is the one removed.
     */
    private class FakeDeleteRecordedRecordingOperation extends DelayedSimpleOperation<DeleteRecordedRecordingOperationResult> implements DeleteRecordedRecordingOperation
    {
        private final String recordingId;

        public FakeDeleteRecordedRecordingOperation(OperationQueue operationQueue, DispatchQueue dispatchQueue, FibeTimer fibeTimer, String recordingId)
        {
            super(operationQueue, dispatchQueue, fibeTimer);
            this.recordingId = recordingId;
        }

        @Override
        protected DeleteRecordedRecordingOperationResult simpleExecute()
        {
            PvrRecordedRecording toDelete = null;
            for (PvrRecordedRecording pvrRecordedRecording : fakePvrRecordedRecording)
            {
                if (pvrRecordedRecording.getRecordingId().equals(recordingId))
                {
                    toDelete = pvrRecordedRecording;
                }
            }
            DeleteRecordedRecordingOperationResult result;
            if (toDelete != null)
            {
                fakePvrRecordedRecording.remove(toDelete);
                result = DeleteRecordedRecordingOperationResult.createSuccess();
            }
            else
            {
                // Unlike the other not-found paths, this error result is built from an empty error
                // list.
                result = createOperationResultWithErrors(Collections.<ca.evtara.fiberemote.core.epg.entity.Error>emptyList());
            }
            return result;
        }

        @Override
        protected DeleteRecordedRecordingOperationResult createEmptyOperationResult()
        {
            return new DeleteRecordedRecordingOperationResult();
        }

        @Override
        public void setCallback(DeleteRecordedRecordingOperationCallback callback)
        {
            super.setCallback(callback);
        }
    }

    /**
     * The fetch operations extend SimpleOperation and take no timer; this one wraps the recorded
     * list it was built with.
     */
    private class FakeFetchRecordedRecordingOperation extends SimpleOperation<FetchRecordedRecordingOperationResult> implements FetchRecordedRecordingOperation
    {
        private final List<PvrRecordedRecording> fakeRecordedPrograms;

        public FakeFetchRecordedRecordingOperation(OperationQueue operationQueue, DispatchQueue dispatchQueue, List<PvrRecordedRecording> fakeRecordedPrograms)
        {
            super(operationQueue, dispatchQueue);
            this.fakeRecordedPrograms = fakeRecordedPrograms;
        }

        @Override
        protected FetchRecordedRecordingOperationResult simpleExecute()
        {
            return FetchRecordedRecordingOperationResult.createWithRecordedRecordingList(fakeRecordedPrograms);
        }

        @Override
        protected FetchRecordedRecordingOperationResult createEmptyOperationResult()
        {
            return new FetchRecordedRecordingOperationResult();
        }

        @Override
        public void setCallback(FetchRecordedRecordingOperationCallback callback)
        {
            super.setCallback(callback);
        }
    }

    /**
     * Wraps the series list handed in by the factory, the same list that cancel, schedule and
     * update change.
     */
    private class FakeFetchSeriesRecordingsOperation extends SimpleOperation<FetchSeriesRecordingsOperationResult> implements FetchSeriesRecordingsOperation
    {
        private final List<PvrSeriesRecording> fakePvrSeriesRecordings;

        public FakeFetchSeriesRecordingsOperation(OperationQueue operationQueue, DispatchQueue dispatchQueue, List<PvrSeriesRecording> fakePvrSeriesRecordings)
        {
            super(operationQueue, dispatchQueue);
            this.fakePvrSeriesRecordings = fakePvrSeriesRecordings;
        }

        @Override
        protected FetchSeriesRecordingsOperationResult simpleExecute()
        {
            return FetchSeriesRecordingsOperationResult.createWithSeriesRecordingList(fakePvrSeriesRecordings);
        }

        @Override
        protected FetchSeriesRecordingsOperationResult createEmptyOperationResult()
        {
            return new FetchSeriesRecordingsOperationResult();
        }

        @Override
        public void setCallback(FetchSeriesRecordingsOperationCallback callback)
        {
            super.setCallback(callback);
        }
    }

    /**
     * Returns the scheduled list, which holds standalone entries and entries expanded from series
     * rules together.
     */
    private class FakeFetchScheduledRecordingsOperation extends SimpleOperation<FetchRecordingsOperationResult> implements FetchScheduledRecordingsOperation
    {
        private final List<PvrScheduledRecording> fakePvrScheduledRecordings;

        public FakeFetchScheduledRecordingsOperation(OperationQueue operationQueue, DispatchQueue dispatchQueue, List<PvrScheduledRecording> fakePvrScheduledRecordings)
        {
            super(operationQueue, dispatchQueue);
            this.fakePvrScheduledRecordings = fakePvrScheduledRecordings;
        }

        @Override
        public void setCallback(FetchScheduledRecordingsOperationCallback callback)
        {
            super.setCallback(callback);
        }

        @Override
        protected FetchRecordingsOperationResult simpleExecute()
        {
            return FetchRecordingsOperationResult.createWithRecordingList(fakePvrScheduledRecordings);
        }

        @Override
        protected FetchRecordingsOperationResult createEmptyOperationResult()
        {
            return new FetchRecordingsOperationResult();
        }

    }

    /**
     * Cancels either one scheduled entry or one series rule along with its expanded entries;
     * success depends only on whether the entry or rule itself was found.
     */
    private class FakeCancelScheduledRecordingOperation extends DelayedSimpleOperation<CancelScheduledRecordingOperationResult> implements CancelScheduledRecordingOperation
    {
        private final String recordingOrSeriesId;
        private final boolean isSeries;
        public FakeCancelScheduledRecordingOperation(OperationQueue operationQueue, DispatchQueue dispatchQueue, FibeTimer fibeTimer, String recordingOrSeriesId, boolean isSeries)
        {
            super(operationQueue, dispatchQueue, fibeTimer);
            this.recordingOrSeriesId = recordingOrSeriesId;
            this.isSeries = isSeries;
        }

        @Override
        public void setCallback(CancelScheduledRecordingOperationCallback callback)
        {
            super.setCallback(callback);
        }

        @Override
        protected CancelScheduledRecordingOperationResult simpleExecute()
        {
            Boolean removed = false;

            // The first rule whose recording series id equals the argument is removed, and its pvr
            // series id is kept for the sweep of scheduled entries below.
            if (isSeries)
            {
                String seriesId = null;
                Iterator<PvrSeriesRecording> iterator = fakePvrSeriesRecordings.iterator();
                while (iterator.hasNext())
                {
                    PvrSeriesRecording seriesRecording = iterator.next();
                    if (recordingOrSeriesId.equals(seriesRecording.getRecordingSeriesId()))
                    {
                        seriesId = seriesRecording.getPvrSeriesId();
                        removed = true;
                        iterator.remove();
                        break;
                    }
                }

                Iterator<PvrScheduledRecording> scheduledIterator = fakePvrScheduledRecordings.iterator();
                while (scheduledIterator.hasNext())
                {
                    PvrScheduledRecording scheduledRecording = scheduledIterator.next();
                    // If no rule matched, seriesId stays null and no scheduled entry is removed;
                    // otherwise every scheduled entry with that pvr series id is removed, not only
                    // the first.
                    if (seriesId != null && seriesId.equals(scheduledRecording.getPvrSeriesId()))
                    {
                        scheduledIterator.remove();
                    }
                }
            }
            else
            {
                // Removes only the first entry with the matching recording id; a series rule that
                // produced it stays in place.
                Iterator<PvrScheduledRecording> iterator = fakePvrScheduledRecordings.iterator();
                while (iterator.hasNext())
                {
                    PvrScheduledRecording scheduledRecording = iterator.next();
                    if (recordingOrSeriesId.equals(scheduledRecording.getRecordingId()))
                    {
                        removed = true;
                        iterator.remove();
                        break;
                    }
                }
            }
            CancelScheduledRecordingOperationResult result;
            // A miss returns a 404 PVR_RECORDING_NOT_FOUND error with both lists unchanged.
            if (removed)
            {
                result = CancelScheduledRecordingOperationResult.createSuccess();
            }
            else
            {
                List<ca.evtara.fiberemote.core.epg.entity.Error> errors = new ArrayList<ca.evtara.fiberemote.core.epg.entity.Error>();
                errors.add(new ca.evtara.fiberemote.core.epg.entity.Error(404, "Not found", "PVR_RECORDING_NOT_FOUND"));
                result = createOperationResultWithErrors(errors);
            }
            return result;
        }

        @Override
        protected CancelScheduledRecordingOperationResult createEmptyOperationResult()
        {
            return new CancelScheduledRecordingOperationResult();
        }
    }

    /**
     * Rebuilds a series rule with new settings: the old rule's scheduled entries are dropped, the
     * rule is expanded again from now, and it is swapped in the series list before the conflict
     * check.
     */
    public class FakeUpdateSeriesRecordingOperation extends DelayedSimpleOperation<ScheduleRecordingOperationResult> implements UpdateRecordingOperation
    {
        private final UpdatedRecording updatedRecording;
        private final String recordingSeriesId;

        public FakeUpdateSeriesRecordingOperation(OperationQueue operationQueue, DispatchQueue dispatchQueue, UpdatedRecording updatedRecording, String recordingSeriesId, FibeTimer fibeTimer)
        {
            super(operationQueue, dispatchQueue, fibeTimer);
            this.updatedRecording = updatedRecording;
            this.recordingSeriesId = recordingSeriesId;
        }

        @Override
        protected ScheduleRecordingOperationResult simpleExecute()
        {
            PvrSeriesRecording oldPvrSeriesRecording = null;
            // There is no break, so the last match wins; getRecordingSeriesId().equals throws if a
            // stored rule has a null recording series id.
            for (PvrSeriesRecording fakePvrSeriesRecording : fakePvrSeriesRecordings)
            {
                if (fakePvrSeriesRecording.getRecordingSeriesId().equals(recordingSeriesId))
                {
                    oldPvrSeriesRecording = fakePvrSeriesRecording;
                }
            }
            ScheduleRecordingOperationResult result;
            if (oldPvrSeriesRecording == null)
            {
                List<ca.evtara.fiberemote.core.epg.entity.Error> errors = new ArrayList<ca.evtara.fiberemote.core.epg.entity.Error>();
                errors.add(new ca.evtara.fiberemote.core.epg.entity.Error(404, "not found", "PVR_RECORDING_NOT_FOUND"));
                result = ScheduleRecordingOperationResult.createWithErrors(errors);
            }
            else
            {
                FakePvrSeriesRecording fakePvrSeriesRecording = new FakePvrSeriesRecording();

                // keep old props (scheduleRecording does not provide any)
                fakePvrSeriesRecording.setPvrSeriesId(oldPvrSeriesRecording.getPvrSeriesId());
                fakePvrSeriesRecording.setProgramId(oldPvrSeriesRecording.getProgramId());
                fakePvrSeriesRecording.setChannelId(oldPvrSeriesRecording.getChannelId());
                fakePvrSeriesRecording.setChannelNumber(oldPvrSeriesRecording.getChannelNumber());

                // The title becomes "Series " followed by the pvr series id, so id abc gives
                // "Series abc".
                fakePvrSeriesRecording.setTitle("Series " + oldPvrSeriesRecording.getPvrSeriesId());
                fakePvrSeriesRecording.setCancelled(false);
                fakePvrSeriesRecording.setStartDate(oldPvrSeriesRecording.getStartDate());

                // update settings
                fakePvrSeriesRecording.setKeepUntil(updatedRecording.getKeepUntil());
                // Null paddings and a null keep-at-most are stored as 0; keep-until and both
                // choices are copied as given, and a null first-run choice then makes the
                // expansion below throw.
                fakePvrSeriesRecording.setStartPaddingDurationInMinutes(updatedRecording.getStartPadding() != null ? updatedRecording.getStartPadding() : 0);
                fakePvrSeriesRecording.setEndPaddingDurationInMinutes(updatedRecording.getEndPadding() != null ? updatedRecording.getEndPadding() : 0);
                fakePvrSeriesRecording.setKeepAtMost(updatedRecording.getKeepAtMost() != null ? updatedRecording.getKeepAtMost() : 0);
                fakePvrSeriesRecording.setStartTimeChoice(updatedRecording.getStartTimeChoice());
                fakePvrSeriesRecording.setFirstRunRerunChoice(updatedRecording.getFirstRunRerunChoice());

                //remove scheduledRecording
                Iterator<PvrScheduledRecording> iterator = fakePvrScheduledRecordings.iterator();
                // Removes every scheduled entry carrying the old rule's pvr series id, which the
                // rebuilt rule keeps, so the expansion below does not stack new entries on top of
                // them.
                while (iterator.hasNext())
                {
                    PvrScheduledRecording scheduledRecording = iterator.next();
                    if (oldPvrSeriesRecording.getPvrSeriesId().equals(scheduledRecording.getPvrSeriesId()))
                    {
                        iterator.remove();
                    }
                }

                // recreate scheduledRecording
                explodeSerieRecordingIntoScheduleItems(fakePvrSeriesRecording);
                // The old rule leaves the series list only after expansion, and the rebuilt rule
                // is appended at the end.
                fakePvrSeriesRecordings.remove(oldPvrSeriesRecording);
                fakePvrSeriesRecordings.add(fakePvrSeriesRecording);

                // Runs after the new entries are in the scheduled list, so the freshly expanded
                // episodes take part in the rule's overlap scan.
                checkForSeriesConflict(fakePvrSeriesRecording);
                result = ScheduleRecordingOperationResult.createWithSeriesRecording(fakePvrSeriesRecording);
            }
            return result;
        }

        @Override
        protected ScheduleRecordingOperationResult createEmptyOperationResult()
        {
            return new ScheduleRecordingOperationResult();
        }

        @Override
        public void setCallback(ScheduleRecordingOperationCallback callback)
        {
            super.setCallback(callback);
        }
    }

    /**
     * Replaces a single scheduled entry by recording id with a copy carrying the new keep-until
     * and paddings, then reruns the overlap scan on it.
     */
    public class FakeUpdateStandaloneRecordingOperation extends DelayedSimpleOperation<ScheduleRecordingOperationResult> implements UpdateRecordingOperation
    {
        private final UpdatedRecording updatedRecording;

        public FakeUpdateStandaloneRecordingOperation(OperationQueue operationQueue, DispatchQueue dispatchQueue, UpdatedRecording updatedRecording, FibeTimer fibeTimer)
        {
            super(operationQueue, dispatchQueue, fibeTimer);
            this.updatedRecording = updatedRecording;
        }

        @Override
        protected ScheduleRecordingOperationResult simpleExecute()
        {
            PvrScheduledRecording oldRecording = null;
            // There is no break, so with duplicate ids the last matching entry is replaced.
            for (PvrScheduledRecording fakePvrScheduledRecording : fakePvrScheduledRecordings)
            {
                if (fakePvrScheduledRecording.getRecordingId().equals(updatedRecording.getRecordingId()))
                {
                    oldRecording = fakePvrScheduledRecording;
                }
            }
            ScheduleRecordingOperationResult result;
            if (oldRecording == null)
            {
                List<ca.evtara.fiberemote.core.epg.entity.Error> errors = new ArrayList<ca.evtara.fiberemote.core.epg.entity.Error>();
                errors.add(new ca.evtara.fiberemote.core.epg.entity.Error(404, "not found", "PVR_RECORDING_NOT_FOUND"));
                result = ScheduleRecordingOperationResult.createWithErrors(errors);
            }
            else
            {
                // The new entry takes the requested recording id, which equals the old entry's
                // because that is how it was found, so later lookups by id still match.
                FakePvrScheduledRecording fakePvrRecording = new FakePvrScheduledRecording(updatedRecording.getRecordingId());

                // keep old props (scheduleRecording does not provide any)
                fakePvrRecording.setProgramId(oldRecording.getProgramId());
                fakePvrRecording.setStartDate(oldRecording.getStartDate());
                fakePvrRecording.setChannelId(oldRecording.getChannelId());
                fakePvrRecording.setTitle(oldRecording.getTitle());
                fakePvrRecording.setEpisodeTitle(oldRecording.getEpisodeTitle());
                fakePvrRecording.setShowType(oldRecording.getShowType());
                fakePvrRecording.setDurationInMinutes(oldRecording.getDurationInMinutes());
                fakePvrRecording.setDescription(oldRecording.getDescription());
                fakePvrRecording.setChannelNumber(oldRecording.getChannelNumber());

                // update settings
                fakePvrRecording.setKeepUntil(updatedRecording.getKeepUntil());
                // Null paddings become 0 rather than keeping the old entry's paddings.
                fakePvrRecording.setStartPaddingDurationInMinutes(updatedRecording.getStartPadding() != null ? updatedRecording.getStartPadding() : 0);
                fakePvrRecording.setEndPaddingDurationInMinutes(updatedRecording.getEndPadding() != null ? updatedRecording.getEndPadding() : 0);

                // swap
                fakePvrScheduledRecordings.remove(oldRecording);
                // Appended after the old entry is removed, so the entry moves to the end of fetch
                // results.
                fakePvrScheduledRecordings.add(fakePvrRecording);

                // The scan excludes the entry itself by recording id, so it never counts as
                // overlapping itself.
                checkForSchedulingConflicts(fakePvrRecording);
                result = ScheduleRecordingOperationResult.createWithRecording(fakePvrRecording);
            }
            return result;
        }

        @Override
        protected ScheduleRecordingOperationResult createEmptyOperationResult()
        {
            return new ScheduleRecordingOperationResult();
        }

        @Override
        public void setCallback(ScheduleRecordingOperationCallback callback)
        {
            super.setCallback(callback);
        }
    }

    /**
     * Creates either a series rule or a single scheduled entry from the request; a channel id of
     * UNKNOWN is rejected before either.
     */
    private class FakeScheduleRecordingOperation extends DelayedSimpleOperation<ScheduleRecordingOperationResult> implements ScheduleRecordingOperation
    {

        private final BaseSinglePvrItem oldRecording;
        private final NewScheduledRecording newScheduledRecording;
        /**
         * These are the factory's recorded and scheduled lists passed in; the series list is
         * reached through the outer instance instead.
         */
        private final List<PvrRecordedRecording> recordedRecordings;
        private final List<PvrScheduledRecording> scheduledRecordings;

        public FakeScheduleRecordingOperation(OperationQueue operationQueue, DispatchQueue dispatchQueue, BaseSinglePvrItem oldRecording, NewScheduledRecording newScheduledRecording, FibeTimer fibeTimer, List<PvrRecordedRecording> recordedRecordings, List<PvrScheduledRecording> fakePvrScheduledRecordings)
        {
            super(operationQueue, dispatchQueue, fibeTimer);
            this.oldRecording = oldRecording;
            this.newScheduledRecording = newScheduledRecording;
            this.recordedRecordings = recordedRecordings;
            this.scheduledRecordings = fakePvrScheduledRecordings;
        }

        @Override
        protected ScheduleRecordingOperationResult createEmptyOperationResult()
        {
            return new ScheduleRecordingOperationResult();
        }

        @Override
        public void setCallback(ScheduleRecordingOperationCallback callback)
        {
            super.setCallback(callback);
        }

        @Override
        protected ScheduleRecordingOperationResult simpleExecute()
        {
            ScheduleRecordingOperationResult result;
            // getChannelId().equals is called directly, so a request with a null channel id throws
            // instead of returning an error result.
            if (newScheduledRecording.getChannelId().equals("UNKNOWN"))
            {
                List<ca.evtara.fiberemote.core.epg.entity.Error> errors = new ArrayList<ca.evtara.fiberemote.core.epg.entity.Error>();
                // Unlike the other not-found errors, the code string here is JSON object text
                // rather than the bare code.
                errors.add(new ca.evtara.fiberemote.core.epg.entity.Error(404, "not found", "{\"code\":\"PVR_RECORDING_NOT_FOUND\"}"));
                result = ScheduleRecordingOperationResult.createWithErrors(errors);
            }
            else if (newScheduledRecording.isSeries())
            {
                // Every new rule gets the same fixed pvr series id, and expansion adds entries
                // only if some channel's series id equals that string.
                FakePvrSeriesRecording fakePvrSeriesRecording = new FakePvrSeriesRecording();

                fakePvrSeriesRecording.setPvrSeriesId("Dummy pvr series id");
                fakePvrSeriesRecording.setTitle("Series");
                fakePvrSeriesRecording.setCancelled(false);
                fakePvrSeriesRecording.setStartDate(newScheduledRecording.getStartDate());

                // With an existing recording, identity and start come from it instead of the
                // request, overwriting the start date set just above.
                if (oldRecording == null)
                {
                    fakePvrSeriesRecording.setProgramId(newScheduledRecording.getProgramId());
                    fakePvrSeriesRecording.setChannelId(newScheduledRecording.getChannelId());
                    fakePvrSeriesRecording.setChannelNumber(newScheduledRecording.getChannelNumber());
                    fakePvrSeriesRecording.setStartDate(newScheduledRecording.getStartDate());
                }
                else
                {
                    fakePvrSeriesRecording.setProgramId(oldRecording.getProgramId());
                    fakePvrSeriesRecording.setChannelId(oldRecording.getChannelId());
                    fakePvrSeriesRecording.setChannelNumber(oldRecording.getChannelNumber());
                    fakePvrSeriesRecording.setStartDate(oldRecording.getStartDate());
                }
                // Null paddings and a null keep-at-most default to 0, matching the series update.
                fakePvrSeriesRecording.setKeepUntil(newScheduledRecording.getKeepUntil());
                fakePvrSeriesRecording.setStartPaddingDurationInMinutes(newScheduledRecording.getStartPaddingDurationInMinutes() != null ? newScheduledRecording.getStartPaddingDurationInMinutes() : 0);
                fakePvrSeriesRecording.setEndPaddingDurationInMinutes(newScheduledRecording.getEndPaddingDurationInMinutes() != null ? newScheduledRecording.getEndPaddingDurationInMinutes() : 0);
                fakePvrSeriesRecording.setKeepAtMost(newScheduledRecording.getKeepAtMost() != null ? newScheduledRecording.getKeepAtMost() : 0);
                fakePvrSeriesRecording.setStartTimeChoice(newScheduledRecording.getStartTimeChoice());
                fakePvrSeriesRecording.setFirstRunRerunChoice(newScheduledRecording.getFirstRunRerunChoice());

                // Expansion runs before the rule is added and the conflict check after, so the
                // rule's own expanded entries are in the scheduled list when it is checked.
                explodeSerieRecordingIntoScheduleItems(fakePvrSeriesRecording);

                fakePvrSeriesRecordings.add(fakePvrSeriesRecording);

                checkForSeriesConflict(fakePvrSeriesRecording);
                result = ScheduleRecordingOperationResult.createWithSeriesRecording(fakePvrSeriesRecording);
            }
            else
            {
                // Title, episode title, show type, description and series id come from the program
                // info generator keyed by the program id, not from the request.
                FakePvrScheduledRecording fakePvrRecording = new FakePvrScheduledRecording();

                // Integer.parseInt throws NumberFormatException for a non-numeric program id, and
                // nothing here catches it.
                long programId = Integer.parseInt(newScheduledRecording.getProgramId());
                FakeProgramInfoGenerator fakeProgramInfoGenerator = new FakeProgramInfoGenerator(programId);
                FakeProgramInfoGenerator.ProgramInfo pgmInfo = fakeProgramInfoGenerator.generate();
                fakePvrRecording.setProgramId(newScheduledRecording.getProgramId());
                fakePvrRecording.setStartDate(newScheduledRecording.getStartDate());
                fakePvrRecording.setChannelId(newScheduledRecording.getChannelId());
                fakePvrRecording.setTitle(pgmInfo.title);
                fakePvrRecording.setEpisodeTitle(pgmInfo.episodeTitle);
                fakePvrRecording.setShowType(pgmInfo.showType);
                fakePvrRecording.setDescription(pgmInfo.longDescription);
                fakePvrRecording.setChannelNumber(newScheduledRecording.getChannelNumber());
                fakePvrRecording.setSeriesId(pgmInfo.seriesId);
                fakePvrRecording.setKeepUntil(newScheduledRecording.getKeepUntil());
                fakePvrRecording.setStartPaddingDurationInMinutes(newScheduledRecording.getStartPaddingDurationInMinutes() != null ? newScheduledRecording.getStartPaddingDurationInMinutes() : 0);
                fakePvrRecording.setEndPaddingDurationInMinutes(newScheduledRecording.getEndPaddingDurationInMinutes() != null ? newScheduledRecording.getEndPaddingDurationInMinutes() : 0);
                fakePvrRecording.setDurationInMinutes(newScheduledRecording.getDuration());

                // A recording whose end has already passed goes to the recorded list as a
                // generated entry for its program id and the entry built above is not stored; a
                // future or running one is added to the scheduled list.
                if (isInThePastOrCurrentlyRecording(newScheduledRecording.getDuration(), newScheduledRecording.getStartDate()))
                {
                    recordedRecordings.add(FakePvrRecordedRecording.createFakeRecordedRecording(Integer.valueOf(newScheduledRecording.getProgramId())));
                }
                else
                {
                    scheduledRecordings.add(fakePvrRecording);
                }
                // The scan runs in both cases, so a recording that has already ended can be
                // flagged even though the returned entry is in neither list.
                checkForSchedulingConflicts(fakePvrRecording);
                result = ScheduleRecordingOperationResult.createWithRecording(fakePvrRecording);
            }
            return result;
        }

    }

}
