/*
 * Simulates a PVR backend in memory: the factory hands out operations that read and change three
 * shared lists of scheduled, series and recorded recordings instead of calling a server. The
 * constructor builds three fake channels and can seed the lists with thirty recorded and thirty
 * scheduled items, plus episode and series recordings taken from channel schedules. Scheduling,
 * update, cancel, delete and conflict-resolution operations extend DelayedSimpleOperation with the
 * shared timer and edit the lists in simpleExecute, while fetch operations extend SimpleOperation
 * and hand back the same list objects. After each schedule or update, a local overlap scan flags a
 * conflict when at least four other recordings overlap the new one's padded time window.
 */
package ca.evtara.fiberemote.core.pvr.impl;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.Error;
import ca.evtara.fiberemote.core.epg.entity.rights.RightsUtils;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.impl.ScheduleItemDto;
import ca.evtara.fiberemote.core.epg.impl.fake.BaseFakeChannel;
import ca.evtara.fiberemote.core.epg.impl.fake.FakeChannel24;
import ca.evtara.fiberemote.core.epg.impl.fake.FakeChannelGOT;
import ca.evtara.fiberemote.core.epg.impl.fake.FakeChannelSesameStreet;
import ca.evtara.fiberemote.core.epg.impl.fake.FakeProgramInfo;
import ca.evtara.fiberemote.core.epg.impl.fake.FakeProgramInfoGeneratorIntf;
import ca.evtara.fiberemote.core.operation.SimpleOperation;
import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.core.pvr.PvrOperationFactory;
import ca.evtara.fiberemote.core.pvr.conflicts.PvrScheduledConflict;
import ca.evtara.fiberemote.core.pvr.conflicts.PvrScheduledConflictImpl;
import ca.evtara.fiberemote.core.pvr.conflicts.PvrSeriesConflict;
import ca.evtara.fiberemote.core.pvr.conflicts.PvrSeriesConflictImpl;
import ca.evtara.fiberemote.core.pvr.conflicts.ResolveScheduledConflictOperation;
import ca.evtara.fiberemote.core.pvr.conflicts.ResolveScheduledConflictOperationCallback;
import ca.evtara.fiberemote.core.pvr.conflicts.ResolveScheduledConflictOperationResult;
import ca.evtara.fiberemote.core.pvr.conflicts.ResolveSeriesConflictOperation;
import ca.evtara.fiberemote.core.pvr.conflicts.ResolveSeriesConflictOperationCallback;
import ca.evtara.fiberemote.core.pvr.conflicts.ResolveSeriesConflictOperationResult;
import ca.evtara.fiberemote.core.pvr.entity.PvrRecordedRecordingImpl;
import ca.evtara.fiberemote.core.pvr.entity.PvrScheduledRecordingImpl;
import ca.evtara.fiberemote.core.pvr.entity.PvrSeriesRecordingDto;
import ca.evtara.fiberemote.core.pvr.impl.fake.FakePvrRecordedRecording;
import ca.evtara.fiberemote.core.pvr.impl.fake.FakePvrScheduledRecording;
import ca.evtara.fiberemote.core.pvr.impl.fake.FakePvrSeriesRecording;
import ca.evtara.fiberemote.core.pvr.recorded.DeleteRecordedRecordingOperation;
import ca.evtara.fiberemote.core.pvr.recorded.DeleteRecordedRecordingOperationCallback;
import ca.evtara.fiberemote.core.pvr.recorded.DeleteRecordedRecordingOperationResult;
import ca.evtara.fiberemote.core.pvr.recorded.FetchRecordedRecordingOperation;
import ca.evtara.fiberemote.core.pvr.recorded.FetchRecordedRecordingOperationCallback;
import ca.evtara.fiberemote.core.pvr.recorded.FetchRecordedRecordingOperationResult;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.pvr.recorded.UpdateRecordedRecordingOperation;
import ca.evtara.fiberemote.core.pvr.recorded.UpdateRecordedRecordingOperationCallback;
import ca.evtara.fiberemote.core.pvr.recorded.UpdateRecordedRecordingOperationResult;
import ca.evtara.fiberemote.core.pvr.recorded.UpdatedRecordedRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.CancelScheduledRecordingOperation;
import ca.evtara.fiberemote.core.pvr.scheduled.CancelScheduledRecordingOperationCallback;
import ca.evtara.fiberemote.core.pvr.scheduled.CancelScheduledRecordingOperationResult;
import ca.evtara.fiberemote.core.pvr.scheduled.FetchRecordingsOperationResult;
import ca.evtara.fiberemote.core.pvr.scheduled.FetchScheduledRecordingsOperation;
import ca.evtara.fiberemote.core.pvr.scheduled.FetchScheduledRecordingsOperationCallback;
import ca.evtara.fiberemote.core.pvr.scheduled.FetchSeriesRecordingsOperation;
import ca.evtara.fiberemote.core.pvr.scheduled.FetchSeriesRecordingsOperationCallback;
import ca.evtara.fiberemote.core.pvr.scheduled.FetchSeriesRecordingsOperationResult;
import ca.evtara.fiberemote.core.pvr.scheduled.FirstRunRerunChoice;
import ca.evtara.fiberemote.core.pvr.scheduled.KeepAtMost;
import ca.evtara.fiberemote.core.pvr.scheduled.KeepUntil;
import ca.evtara.fiberemote.core.pvr.scheduled.NewScheduledRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrSeriesRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.ScheduleRecordingOperation;
import ca.evtara.fiberemote.core.pvr.scheduled.ScheduleRecordingOperationCallback;
import ca.evtara.fiberemote.core.pvr.scheduled.ScheduleRecordingOperationResult;
import ca.evtara.fiberemote.core.pvr.scheduled.StartTimeChoice;
import ca.evtara.fiberemote.core.pvr.scheduled.UpdateRecordingOperation;
import ca.evtara.fiberemote.core.pvr.scheduled.UpdatedRecording;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class FakePvrOperationFactory implements PvrOperationFactory
{
	/**
	 * The queue, dispatch queue and timer are passed unchanged to every operation this factory
	 * creates, so all operations share the same scheduling context.
	 */
	private final SCRATCHOperationQueue		operationQueue;
	private final SCRATCHDispatchQueue		dispatchQueue;
	private final SCRATCHTimer				timer;
	/**
	 * Live store of scheduled recordings. Fetch operations receive this list object itself, and
	 * the mutating operations add and remove entries here. Updates remove and then add, so an
	 * updated item moves to the end of the list.
	 */
	private final List<PvrScheduledRecording>		fakePvrScheduledRecordings	= new ArrayList<PvrScheduledRecording>();
	/**
	 * Store of series recordings. includeFakeRecordings does not clear it, so reseeding with
	 * episodes included appends another seeded series recording next to the existing ones.
	 */
	private final List<PvrSeriesRecording>			fakePvrSeriesRecordings		= new ArrayList<PvrSeriesRecording>();
	/**
	 * Store of recorded recordings; createRecordedItems and single scheduling also append here
	 * when a program's start or end has already passed.
	 */
	private final List<PvrRecordedRecording>	fakePvrRecordedRecording	= new ArrayList<PvrRecordedRecording>();
	/**
	 * Searched in insertion order by explodeSerieRecordingIntoScheduleItems to find the channel
	 * whose series id matches a series recording.
	 */
	private final List<BaseFakeChannel>				fakeChannels				= new ArrayList<BaseFakeChannel>();
	/**
	 * Kept as fields because includeFakeRecordings seeds episode recordings from channel24 and a
	 * series recording from gotChannel.
	 */
	private final BaseFakeChannel					channel24;
	private final BaseFakeChannel					gotChannel;

	public FakePvrOperationFactory(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHTimer timer, boolean includeFakeRecordings, boolean includeEpisodeRecordings)
	{
		this.operationQueue = operationQueue;
		this.dispatchQueue = dispatchQueue;
		this.timer = timer;

		// channel24 and gotChannel must be built before includeFakeRecordings runs, because it reads
		// both.
		channel24 = new FakeChannel24(operationQueue, dispatchQueue);
		fakeChannels.add(channel24);
		gotChannel = new FakeChannelGOT(operationQueue, dispatchQueue);
		fakeChannels.add(gotChannel);
		// This channel is reachable only through fakeChannels, so it matters only when a series
		// recording's pvr series id matches its series id during explosion.
		fakeChannels.add(new FakeChannelSesameStreet(operationQueue, dispatchQueue));

		// When false, all three lists start empty until includeFakeRecordings is called
		// explicitly.
		if (includeFakeRecordings)
		{
			includeFakeRecordings(includeEpisodeRecordings);
		}
	}

	/**
	 * Shorthand that always includes the episode and series recordings whenever fake recordings
	 * are seeded.
	 */
	public FakePvrOperationFactory(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHTimer timer, boolean includeFakeRecordings)
	{
		this(operationQueue, dispatchQueue, timer, includeFakeRecordings, true);
	}

	/**
	 * Can be called again after construction to reseed. It clears the recorded and scheduled lists
	 * first, so earlier items and anything added by operations are dropped, but it leaves
	 * fakePvrSeriesRecordings untouched.
	 */
	public void includeFakeRecordings(boolean includeEpisodeRecordings)
	{
		fakePvrRecordedRecording.clear();
		fakePvrScheduledRecordings.clear();

		// add fake recorded recordings
		for (int i = 1; i <= 30; i++)
		{
			// The index 1 to 30 is the only input the fake builder gets, so the seeded items are
			// the same on every reseed.
			fakePvrRecordedRecording.add(FakePvrRecordedRecording.createFakeRecordedRecording(i));
		}

		// add fake scheduled recordings
		for (int i = 1; i <= 30; i++)
		{
			fakePvrScheduledRecordings.add(FakePvrScheduledRecording.createFakeScheduledRecording(i));
		}

		// add episode and series recordings
		if (includeEpisodeRecordings)
		{
			// Episodes from channel24 are appended before the gotChannel series episodes; the
			// order matters only for list order and for which id wins in last-match lookups.
			addEpisodeRecordings(channel24);
			addSeriesRecording(gotChannel);
		}
	}

	/**
	 * Registers one series recording for the channel, then turns its schedule items, starting a
	 * day in the past, into scheduled recordings; items that have already started also get a
	 * recorded copy.
	 */
	public void addSeriesRecording(BaseFakeChannel channel)
	{
		PvrSeriesRecordingDto pvrSeriesRecordingDto = new PvrSeriesRecordingDto();
		pvrSeriesRecordingDto.setPvrSeriesId(channel.getSeriesId());
		// The channel id is fixed to "2" whatever channel is passed, while the generated episodes
		// below carry the channel's own id.
		pvrSeriesRecordingDto.setChannelId("2");
		pvrSeriesRecordingDto.setFirstRunRerunChoice(FirstRunRerunChoice.ANY);
		pvrSeriesRecordingDto.setStartTimeChoice(StartTimeChoice.ANY_TIME);
		pvrSeriesRecordingDto.setKeepUntil(KeepUntil.FOREVER);
		// Built from the channel's series id and 2, so it differs from the pvr series id. Update
		// and cancel operations look series up by this value, while explosion and episode cleanup
		// use the pvr series id.
		pvrSeriesRecordingDto.setRecordingSeriesId(channel.getSeriesId() + 2);
		fakePvrSeriesRecordings.add(pvrSeriesRecordingDto);

		// add recorded episodes
		int minutesFromNow = 24;
		List<ScheduleItemDto> scheduleItems = getChannelScheduleItems(channel, minutesFromNow);
		createRecordedItems(channel, scheduleItems);
	}

	/**
	 * Builds a range that begins minutesFromNow hours before now (addHours receives the value) and
	 * asks the channel for its items in that range. Example: with 0 the start is now and the
	 * duration is 24*60*14 = 20160; with 24 the start is a day earlier and the duration is 20160 -
	 * 24 = 20136.
	 */
	private List<ScheduleItemDto> getChannelScheduleItems(BaseFakeChannel channel, int minutesFromNow)
	{
		Date now = new Date();
		Date startDate = DateUtils.addHours(now, -minutesFromNow);
		int duration = -minutesFromNow + 24 * 60 * 14;
		return channel.getScheduleItemsInRange(startDate, duration);
	}

	/**
	 * Records every second schedule item from now on, at indexes 0, 2, 4 and so on. With seven
	 * items, the ones at 0, 2, 4 and 6 are recorded and three are left out.
	 */
	private void addEpisodeRecordings(BaseFakeChannel channel)
	{
		int minutesFromNow = 0;
		List<ScheduleItemDto> allScheduleItems = getChannelScheduleItems(channel, minutesFromNow);

		// select only half of the items list
		List<ScheduleItemDto> scheduleItemsToRecord = new ArrayList<ScheduleItemDto>();
		for (Integer itemIdx = 0; itemIdx < allScheduleItems.size(); itemIdx += 2)
		{
			scheduleItemsToRecord.add(allScheduleItems.get(itemIdx));
		}

		createRecordedItems(channel, scheduleItemsToRecord);
	}

	/**
	 * Turns each schedule item into a scheduled recording whose ids count up from the channel's
	 * program id base times 1000; for example, base 7 gives "7000", "7001" and so on. The counter
	 * restarts on every call, so two calls for the same channel, as series explosion can make,
	 * yield recordings with the same ids.
	 */
	private void createRecordedItems(BaseFakeChannel channel, List<ScheduleItemDto> scheduleItems)
	{
		int id = channel.getProgramIDBase() * 1000;
		for (EpgScheduleItem scheduleItem : scheduleItems)
		{
			PvrScheduledRecordingImpl serie = new PvrScheduledRecordingImpl();
			serie.setStartPaddingDurationInMinutes(0);
			// The program id must parse as an integer, because Integer.valueOf is applied to it
			// below; a non-numeric id throws NumberFormatException.
			serie.setProgramId(scheduleItem.getProgramId());
			serie.setRecordingId(String.valueOf(id));
			serie.setChannelId(channel.getChannelId());
			serie.setChannelNumber(channel.getChannelNumber());
			serie.setTitle(scheduleItem.getTitle());
			serie.setDurationInMinutes((int) scheduleItem.getDurationInMinutes());
			serie.setStartDate(scheduleItem.getStartDate());
			serie.setKeepUntil(KeepUntil.FOREVER);
			serie.setSeriesId(channel.getSeriesId());
			serie.setRights(RightsUtils.ALL_ACCESS);

			// add description
			FakeProgramInfo info = FakeProgramInfoGeneratorIntf.Factory.instance.createNew(Integer.valueOf(scheduleItem.getProgramId())).generate();
			serie.setDescription(info.longDescription);
			serie.setEpisodeTitle(info.episodeTitle);
			serie.setTitle(info.title);
			serie.setShowType(info.showType);
			fakePvrScheduledRecordings.add(serie);

			// Only the start is checked, so items that finished long ago also count, and their
			// recorded copy is built from the program id alone.
			if (isCurrentlyPlaying(serie))
			{
				fakePvrRecordedRecording.add(FakePvrRecordedRecording.createFakeRecordedRecording(Integer.valueOf(serie.getProgramId())));
			}

			id += 1;
		}
	}

	/**
	 * True when the start date is strictly before now; the duration is never consulted.
	 */
	private boolean isCurrentlyPlaying(PvrScheduledRecordingImpl serie)
	{
		return serie.getStartDate().compareTo(new Date()) < 0;
	}

	@Override
	public ScheduleRecordingOperation createScheduleRecordingOperation(BaseSinglePvrItem oldRecording, NewScheduledRecording newScheduledRecording)
	{
		// The operation receives the factory's lists by reference, so whatever it adds shows up in
		// later fetches.
		return new FakeScheduleRecordingOperation(operationQueue, dispatchQueue, oldRecording, newScheduledRecording, timer, fakePvrRecordedRecording, fakePvrScheduledRecordings);
	}

	@Override
    public UpdateRecordingOperation createUpdateStandaloneScheduledRecordingOperation(UpdatedRecording updatedRecording)
    {
	    // The inner class reaches the factory's lists through its enclosing instance, so only the
	    // request and the timer are passed.
	    return new FakeUpdateStandaloneRecordingOperation(operationQueue, dispatchQueue, updatedRecording, timer);
    }

	@Override
    public UpdateRecordingOperation createUpdateSeriesRecordingOperation(UpdatedRecording updatedRecording, String recordingSeriesId)
    {
		return new FakeUpdateSeriesRecordingOperation(operationQueue, dispatchQueue, updatedRecording, recordingSeriesId, timer);
    }

	@Override
    public CancelScheduledRecordingOperation createCancelRecordingOperation(String oldRecordingOrSerieId, boolean isSerie)
    {
		// isSerie decides whether the id is matched against series recordings' recording series
		// ids or against single scheduled recordings' recording ids.
		return new FakeCancelScheduledRecordingOperation(operationQueue, dispatchQueue, timer, oldRecordingOrSerieId, isSerie);
    }

	@Override
	public FetchScheduledRecordingsOperation createFetchScheduledRecordingsOperation()
	{
		// The operation keeps this list object rather than a snapshot, so changes made between
		// creating and running it are seen.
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

	@Override
	public DeleteRecordedRecordingOperation createDeleteRecordedProgramOperation(String id)
	{
		// The id is matched against the recording ids of the recorded list when the operation
		// runs.
		return new FakeDeleteRecordedRecordingOperation(operationQueue, dispatchQueue, timer, id);
	}

	@Override
	public UpdateRecordedRecordingOperation createUpdateStandaloneRecordedRecordingOperation(UpdatedRecordedRecording updatedRecordedRecording)
	{
		return new FakeUpdateRecordedRecordingOperation(operationQueue, dispatchQueue, updatedRecordedRecording, timer);
	}

	@Override
	public ResolveScheduledConflictOperation createResolveScheduledConflictOperation(PvrScheduledConflict pvrScheduledConflict)
	{
		// The cast needs the Impl type; any other PvrScheduledConflict implementation throws
		// ClassCastException here.
		return new FakeResolveScheduledConflictOperation(operationQueue, dispatchQueue, timer, (PvrScheduledConflictImpl) pvrScheduledConflict);
	}

	@Override
	public ResolveSeriesConflictOperation createResolveSeriesConflictOperation(PvrSeriesConflict pvrSeriesConflict)
	{
		return new FakeResolveSeriesConflictOperation(operationQueue, dispatchQueue, timer, (PvrSeriesConflictImpl) pvrSeriesConflict);
	}

	/**
	 * Handles a new schedule request in one of three ways: an "UNKNOWN" channel id fails with a
	 * 404, a series request builds and registers a series recording, and anything else builds a
	 * single recording that lands in the scheduled or the recorded list depending on whether it
	 * has ended.
	 */
	private class FakeScheduleRecordingOperation extends DelayedSimpleOperation<ScheduleRecordingOperationResult> implements ScheduleRecordingOperation
	{
		private final BaseSinglePvrItem							oldRecording;
		private final NewScheduledRecording						newScheduledRecording;
		/**
		 * Both lists are the factory's own recorded and scheduled lists, passed by reference from
		 * createScheduleRecordingOperation.
		 */
		private final List<PvrRecordedRecording>	recordedRecordings;
		private final List<PvrScheduledRecording>		scheduledRecordings;

		public FakeScheduleRecordingOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, BaseSinglePvrItem oldRecording, NewScheduledRecording newScheduledRecording,
		                                      SCRATCHTimer timer, List<PvrRecordedRecording> recordedRecordings, List<PvrScheduledRecording> fakePvrScheduledRecordings)
		{
			super(operationQueue, dispatchQueue, timer);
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

		/**
		 * Overrides only to narrow the parameter to this operation's own callback type; it
		 * delegates unchanged, like the other setCallback overrides in this file.
		 */
		@Override
		public void setCallback(ScheduleRecordingOperationCallback pvrCallback)
		{
			super.setCallback(pvrCallback);
		}

		@Override
		protected ScheduleRecordingOperationResult simpleExecute()
		{
			// equals is called on the channel id, so the request must carry a non-null channel id
			// before either branch can run.
			if (newScheduledRecording.getChannelId().equals("UNKNOWN"))
			{
				List<Error> errors = new ArrayList<Error>();
				errors.add(new Error(404, "not found", "{\"code\":\"PVR_RECORDING_NOT_FOUND\"}"));
				return ScheduleRecordingOperationResult.createWithErrors(errors);
			}
			else if (newScheduledRecording.isSeries())
			{
				FakePvrSeriesRecording seriesRecording = new FakePvrSeriesRecording();
				// Every series built here gets this fixed pvr series id, so the explosion below
				// adds episodes only if some fake channel reports this same series id.
				seriesRecording.setPvrSeriesId("Dummy pvr series id");
				seriesRecording.setTitle("Series");
				seriesRecording.setCancelled(false);
				// Both branches below set the start date again, so the value kept is always the
				// one from the chosen source.
				seriesRecording.setStartDate(newScheduledRecording.getStartDate());

				// if old recording is available, then this is an existing
				// series, so we keep the info of the recording
				if (oldRecording == null)
				{
					// With no old recording, identity and start date come from the request; in
					// either case the options set after this block always come from the request.
					seriesRecording.setProgramId(newScheduledRecording.getProgramId());
					seriesRecording.setChannelId(newScheduledRecording.getChannelId());
					seriesRecording.setChannelNumber(newScheduledRecording.getChannelNumber());
					seriesRecording.setStartDate(newScheduledRecording.getStartDate());
				}
				else
				{
					seriesRecording.setProgramId(oldRecording.getProgramId());
					seriesRecording.setChannelId(oldRecording.getChannelId());
					seriesRecording.setChannelNumber(oldRecording.getChannelNumber());
					seriesRecording.setStartDate(oldRecording.getStartDate());
				}
				seriesRecording.setKeepUntil(newScheduledRecording.getKeepUntil());
				// Null paddings become 0 so the stored series always has numeric paddings.
				seriesRecording.setStartPaddingDurationInMinutes(newScheduledRecording.getStartPaddingDurationInMinutes() != null ? newScheduledRecording.getStartPaddingDurationInMinutes() : 0);
				seriesRecording.setEndPaddingDurationInMinutes(newScheduledRecording.getEndPaddingDurationInMinutes() != null ? newScheduledRecording.getEndPaddingDurationInMinutes() : 0);
				seriesRecording.setKeepAtMost(newScheduledRecording.getKeepAtMost());
				seriesRecording.setStartTimeChoice(newScheduledRecording.getStartTimeChoice());
				seriesRecording.setFirstRunRerunChoice(newScheduledRecording.getFirstRunRerunChoice());

				// Explosion runs before the series is added and before the conflict check, so its
				// episode recordings are already in the scheduled list when the probe is scanned.
				explodeSerieRecordingIntoScheduleItems(seriesRecording);

				fakePvrSeriesRecordings.add(seriesRecording);
				// This can attach a conflict object to the series that is returned below.
				checkForSeriesConflict(seriesRecording);

				return ScheduleRecordingOperationResult.createWithSeriesRecording(seriesRecording);
			}
			else
			{
				FakePvrScheduledRecording recording = new FakePvrScheduledRecording();
				// Integer.parseInt throws NumberFormatException on a non-numeric program id; the
				// int is widened to long for the info generator.
				long programID = Integer.parseInt(newScheduledRecording.getProgramId());
				FakeProgramInfo pgmInfo = FakeProgramInfoGeneratorIntf.Factory.instance.createNew(programID).generate();
				recording.setProgramId(newScheduledRecording.getProgramId());
				recording.setStartDate(newScheduledRecording.getStartDate());
				recording.setChannelId(newScheduledRecording.getChannelId());
				recording.setTitle(pgmInfo.title);
				recording.setEpisodeTitle(pgmInfo.episodeTitle);
				recording.setShowType(pgmInfo.showType);
				recording.setDescription(pgmInfo.longDescription);
				recording.setChannelNumber(newScheduledRecording.getChannelNumber());
				recording.setSeriesId(pgmInfo.seriesId);
				recording.setKeepUntil(newScheduledRecording.getKeepUntil());
				// Null paddings become 0 because findLocalScheduledRecordingsConflicts uses both
				// paddings in arithmetic on this recording.
				recording.setStartPaddingDurationInMinutes(newScheduledRecording.getStartPaddingDurationInMinutes() != null ? newScheduledRecording.getStartPaddingDurationInMinutes() : 0);
				recording.setEndPaddingDurationInMinutes(newScheduledRecording.getEndPaddingDurationInMinutes() != null ? newScheduledRecording.getEndPaddingDurationInMinutes() : 0);
				recording.setDurationInMinutes(newScheduledRecording.getDuration());

				// Only recordings whose end has passed go to the recorded list; one that has
				// started but not ended is still added as scheduled, and a null duration always
				// counts as not ended.
				if (isInThePastOrCurrentlyRecording(newScheduledRecording.getDuration(), newScheduledRecording.getStartDate()))
				{
					// The recorded copy is built by the fake builder from the program id alone, so
					// the fields set on recording above are not carried over.
					recordedRecordings.add(FakePvrRecordedRecording.createFakeRecordedRecording(Integer.valueOf(newScheduledRecording.getProgramId())));
				}
				else
				{
					scheduledRecordings.add(recording);
				}
				// Runs on both paths, so the returned recording may carry the conflict flag even
				// when it was placed in the recorded list.
				checkForSchedulingConflicts(recording);

				return ScheduleRecordingOperationResult.createWithRecording(recording);
			}
		}
	}

	/**
	 * Replaces a standalone scheduled recording with a copy that keeps the old program, channel,
	 * start, duration and descriptive fields, takes keep-until and paddings from the update, and
	 * then re-checks conflicts.
	 */
	public class FakeUpdateStandaloneRecordingOperation extends DelayedSimpleOperation<ScheduleRecordingOperationResult> implements UpdateRecordingOperation
	{
		private final UpdatedRecording updatedRecording;

		@Override
        public void setCallback(ScheduleRecordingOperationCallback callback)
        {
	        super.setCallback(callback);
        }

		public FakeUpdateStandaloneRecordingOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, UpdatedRecording updatedRecording, SCRATCHTimer timer)
		{
			super(operationQueue, dispatchQueue, timer);
			this.updatedRecording = updatedRecording;
		}

		@Override
		protected ScheduleRecordingOperationResult simpleExecute()
		{
			PvrScheduledRecording oldRecording = null;

			// There is no break, so if several entries share the recording id, the last one in the
			// list is the one replaced.
			for (PvrScheduledRecording pvrScheduledRecording : fakePvrScheduledRecordings)
			{
				if (pvrScheduledRecording.getRecordingId().equals(updatedRecording.getRecordingId()))
				{
					oldRecording = pvrScheduledRecording;
				}
			}

			if (oldRecording == null)
			{
				List<Error> errors = new ArrayList<Error>();
				errors.add(new Error(404, "not found", "PVR_RECORDING_NOT_FOUND"));
				return ScheduleRecordingOperationResult.createWithErrors(errors);
			}
			else
			{
				// The copy is built with the requested recording id, which equals the old one's by
				// the match above, so later lookups by id still find it.
				FakePvrScheduledRecording fakePvrRecording = new FakePvrScheduledRecording(updatedRecording.getRecordingId());
				fakePvrRecording.setProgramId(oldRecording.getProgramId());
				fakePvrRecording.setStartDate(oldRecording.getStartDate());
				fakePvrRecording.setChannelId(oldRecording.getChannelId());
				fakePvrRecording.setTitle(oldRecording.getTitle());
				fakePvrRecording.setEpisodeTitle(oldRecording.getEpisodeTitle());
				fakePvrRecording.setShowType(oldRecording.getShowType());
				fakePvrRecording.setDurationInMinutes(oldRecording.getDurationInMinutes());
				fakePvrRecording.setDescription(oldRecording.getDescription());
				fakePvrRecording.setChannelNumber(oldRecording.getChannelNumber());
				fakePvrRecording.setKeepUntil(updatedRecording.getKeepUntil());
				fakePvrRecording.setStartPaddingDurationInMinutes(updatedRecording.getStartPadding() != null ? updatedRecording.getStartPadding() : 0);
				fakePvrRecording.setEndPaddingDurationInMinutes(updatedRecording.getEndPadding() != null ? updatedRecording.getEndPadding() : 0);

				// Removing and then adding moves the updated recording to the end. The conflict
				// scan runs after the add and skips this entry because its recording id matches.
				fakePvrScheduledRecordings.remove(oldRecording);
				fakePvrScheduledRecordings.add(fakePvrRecording);

				checkForSchedulingConflicts(fakePvrRecording);

				return ScheduleRecordingOperationResult.createWithRecording(fakePvrRecording);
			}
		}

		@Override
		protected ScheduleRecordingOperationResult createEmptyOperationResult()
		{
			return new ScheduleRecordingOperationResult();
		}
	}

	/**
	 * Rebuilds a series recording found by recording series id: its scheduled episodes are
	 * dropped, a new series object with the updated options is exploded into fresh episodes, and
	 * it replaces the old one in the series list.
	 */
	public class FakeUpdateSeriesRecordingOperation extends DelayedSimpleOperation<ScheduleRecordingOperationResult> implements UpdateRecordingOperation
	{
		private final UpdatedRecording	updatedRecording;
		private final String				recordingSeriesId;

		@Override
        public void setCallback(ScheduleRecordingOperationCallback callback)
        {
	        super.setCallback(callback);
        }

		public FakeUpdateSeriesRecordingOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, UpdatedRecording updatedRecording, String recordingSeriesId, SCRATCHTimer timer)
		{
			super(operationQueue, dispatchQueue, timer);
			this.updatedRecording = updatedRecording;
			this.recordingSeriesId = recordingSeriesId;
		}

		@Override
		protected ScheduleRecordingOperationResult simpleExecute()
		{
			PvrSeriesRecording oldRecording = null;

			// There is no break, so the last series with this recording series id is the one
			// replaced.
			for (PvrSeriesRecording pvrSeriesRecording : fakePvrSeriesRecordings)
			{
				if (pvrSeriesRecording.getRecordingSeriesId().equals(recordingSeriesId))
				{
					oldRecording = pvrSeriesRecording;
				}
			}

			if (oldRecording == null)
			{
				List<Error> errors = new ArrayList<Error>();
				errors.add(new Error(404, "not found", "PVR_RECORDING_NOT_FOUND"));
				return ScheduleRecordingOperationResult.createWithErrors(errors);
			}
			else
			{
				FakePvrSeriesRecording fakePvrSeriesRecording = new FakePvrSeriesRecording();
				fakePvrSeriesRecording.setPvrSeriesId(oldRecording.getPvrSeriesId());
				fakePvrSeriesRecording.setRecordingSeriesId(oldRecording.getRecordingSeriesId());
				fakePvrSeriesRecording.setProgramId(oldRecording.getProgramId());
				fakePvrSeriesRecording.setChannelId(oldRecording.getChannelId());
				fakePvrSeriesRecording.setChannelNumber(oldRecording.getChannelNumber());
				// The title is rebuilt as "Series " followed by the pvr series id rather than
				// copied from the old series.
				fakePvrSeriesRecording.setTitle("Series " + oldRecording.getPvrSeriesId());
				fakePvrSeriesRecording.setCancelled(false);
				fakePvrSeriesRecording.setStartDate(oldRecording.getStartDate());

				fakePvrSeriesRecording.setKeepUntil(updatedRecording.getKeepUntil());
				fakePvrSeriesRecording.setStartPaddingDurationInMinutes(updatedRecording.getStartPadding() != null ? updatedRecording.getStartPadding() : 0);
				fakePvrSeriesRecording.setEndPaddingDurationInMinutes(updatedRecording.getEndPadding() != null ? updatedRecording.getEndPadding() : 0);
				// A missing keep-at-most is passed as 0, and findBestMatch picks the value from
				// that number together with the keep-until choice.
				fakePvrSeriesRecording.setKeepAtMost(KeepAtMost.findBestMatch((updatedRecording.getKeepAtMost() != null) ? updatedRecording.getKeepAtMost().getNumericalValue() : 0, updatedRecording.getKeepUntil()));
				fakePvrSeriesRecording.setStartTimeChoice(updatedRecording.getStartTimeChoice());
				fakePvrSeriesRecording.setFirstRunRerunChoice(updatedRecording.getFirstRunRerunChoice());

				// This removal runs before explosion, so it only touches episodes that existed
				// before this update and never the ones explosion is about to add.
				Iterator<PvrScheduledRecording> scheduledRecordingIterator = fakePvrScheduledRecordings.iterator();
				while (scheduledRecordingIterator.hasNext())
				{
					PvrScheduledRecording scheduledRecording = scheduledRecordingIterator.next();
					if (oldRecording.getPvrSeriesId().equals(scheduledRecording.getPvrSeriesId()))
					{
						scheduledRecordingIterator.remove();
					}
				}

				explodeSerieRecordingIntoScheduleItems(fakePvrSeriesRecording);

				// Removing and then adding moves the updated series to the end of the series list.
				fakePvrSeriesRecordings.remove(oldRecording);
				fakePvrSeriesRecordings.add(fakePvrSeriesRecording);

				checkForSeriesConflict(fakePvrSeriesRecording);

				return ScheduleRecordingOperationResult.createWithSeriesRecording(fakePvrSeriesRecording);
			}
		}

		@Override
		protected ScheduleRecordingOperationResult createEmptyOperationResult()
		{
			return new ScheduleRecordingOperationResult();
		}

	}

	/**
	 * Cancels either a series recording together with every scheduled episode sharing its pvr
	 * series id, or a single scheduled recording, and reports a 404 when nothing matched.
	 */
	private class FakeCancelScheduledRecordingOperation extends DelayedSimpleOperation<CancelScheduledRecordingOperationResult> implements CancelScheduledRecordingOperation
	{
		private final String	recordingOrSeriesId;
		private final boolean	isSeries;

		@Override
        public void setCallback(CancelScheduledRecordingOperationCallback callback)
        {
	        super.setCallback(callback);
        }

		public FakeCancelScheduledRecordingOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHTimer timer, String recordingOrSeriesId, boolean isSeries)
		{
			super(operationQueue, dispatchQueue, timer);
			this.recordingOrSeriesId = recordingOrSeriesId;
			this.isSeries = isSeries;
		}

		@Override
		protected CancelScheduledRecordingOperationResult simpleExecute()
		{
			Boolean found = false;
			if (isSeries)
			{
				String seriesRecordingSeriesId = null;
				// Only the first series recording with a matching recording series id is removed,
				// and its pvr series id is captured for the episode sweep below.
				Iterator<PvrSeriesRecording> seriesRecordingIterator = fakePvrSeriesRecordings.iterator();
				while (seriesRecordingIterator.hasNext())
				{
					PvrSeriesRecording seriesRecording = seriesRecordingIterator.next();
					if (recordingOrSeriesId.equals(seriesRecording.getRecordingSeriesId()))
					{
						seriesRecordingSeriesId = seriesRecording.getPvrSeriesId();
						found = true;
						seriesRecordingIterator.remove();
						break;
					}
				}
				Iterator<PvrScheduledRecording> scheduledRecordingIterator = fakePvrScheduledRecordings.iterator();
				while (scheduledRecordingIterator.hasNext())
				{
					PvrScheduledRecording scheduledRecording = scheduledRecordingIterator.next();
					// When no series matched, seriesRecordingSeriesId stays null and this guard
					// leaves every scheduled recording in place.
					if (seriesRecordingSeriesId != null && seriesRecordingSeriesId.equals(scheduledRecording.getPvrSeriesId()))
					{
						scheduledRecordingIterator.remove();
					}
				}
			}
			else
			{
				Iterator<PvrScheduledRecording> scheduledRecordingIterator = fakePvrScheduledRecordings.iterator();
				while (scheduledRecordingIterator.hasNext())
				{
					PvrScheduledRecording recording = scheduledRecordingIterator.next();
					// equals is called on recordingOrSeriesId, so it must be non-null; only the
					// first matching scheduled recording is removed.
					if (recordingOrSeriesId.equals(recording.getRecordingId()))
					{
						found = true;
						scheduledRecordingIterator.remove();
						break;
					}
				}
			}

			if (found)
			{
				return CancelScheduledRecordingOperationResult.createSuccess();
			}
			else
			{
				List<Error> errors = new ArrayList<Error>();
				errors.add(new Error(404, "Not found", "PVR_RECORDING_NOT_FOUND"));
				return createOperationResultWithErrors(errors);
			}
		}

		@Override
		protected CancelScheduledRecordingOperationResult createEmptyOperationResult()
		{
			return new CancelScheduledRecordingOperationResult();
		}

	}

	/**
	 * Returns the factory's scheduled list as it stands at execution. It extends SimpleOperation
	 * and takes no timer, unlike the operations that change state.
	 */
	private class FakeFetchScheduledRecordingsOperation extends SimpleOperation<FetchRecordingsOperationResult> implements FetchScheduledRecordingsOperation
	{
		private final List<PvrScheduledRecording>	fakePvrScheduledRecordings;

		public FakeFetchScheduledRecordingsOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, List<PvrScheduledRecording> fakePvrScheduledRecordings)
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
	 * Returns the factory's series list as it stands at execution, without the timer used by the
	 * mutating operations.
	 */
	private class FakeFetchSeriesRecordingsOperation extends SimpleOperation<FetchSeriesRecordingsOperationResult> implements FetchSeriesRecordingsOperation
	{
		private final List<PvrSeriesRecording>	fakePvrSeriesRecordings;

		public FakeFetchSeriesRecordingsOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, List<PvrSeriesRecording> fakePvrSeriesRecordings)
		{
			super(operationQueue, dispatchQueue);
			this.fakePvrSeriesRecordings = fakePvrSeriesRecordings;
		}

		@Override
        public void setCallback(FetchSeriesRecordingsOperationCallback callback)
        {
	        super.setCallback(callback);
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

	}

	/**
	 * Returns the factory's recorded list as it stands at execution, without the timer used by the
	 * mutating operations.
	 */
	private class FakeFetchRecordedRecordingOperation extends SimpleOperation<FetchRecordedRecordingOperationResult> implements FetchRecordedRecordingOperation
	{
		private final List<PvrRecordedRecording>	fakeRecordedPrograms;

		public FakeFetchRecordedRecordingOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, List<PvrRecordedRecording> fakeRecordedPrograms)
		{
			super(operationQueue, dispatchQueue);
			this.fakeRecordedPrograms = fakeRecordedPrograms;
		}

		@Override
        public void setCallback(FetchRecordedRecordingOperationCallback callback)
        {
	        super.setCallback(callback);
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

	}

	/**
	 * Deletes the last recorded recording whose id matches. When none matches, it returns an error
	 * result whose error list is empty, so no 404 entry is given, unlike the other not-found
	 * paths.
	 */
	private class FakeDeleteRecordedRecordingOperation extends DelayedSimpleOperation<DeleteRecordedRecordingOperationResult> implements DeleteRecordedRecordingOperation
	{
		private final String	recordingId;

		@Override
        public void setCallback(DeleteRecordedRecordingOperationCallback callback)
        {
	        super.setCallback(callback);
        }

		public FakeDeleteRecordedRecordingOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHTimer timer, String id)
		{
			super(operationQueue, dispatchQueue, timer);
			this.recordingId = id;
		}

		@Override
		protected DeleteRecordedRecordingOperationResult simpleExecute()
		{
			PvrRecordedRecording recordedToDelete = null;

			// There is no break, so with duplicate ids only the last match is removed and earlier
			// ones stay.
			for (PvrRecordedRecording pvrRecordedRecording : fakePvrRecordedRecording)
			{
				if (pvrRecordedRecording.getRecordingId().equals(recordingId))
				{
					recordedToDelete = pvrRecordedRecording;
				}
			}

			if (recordedToDelete != null)
			{
				fakePvrRecordedRecording.remove(recordedToDelete);

				return DeleteRecordedRecordingOperationResult.createSuccess();
			}
			else
			{
				List<Error> errors = Collections.emptyList();
				return createOperationResultWithErrors(errors);
			}
		}

		@Override
		protected DeleteRecordedRecordingOperationResult createEmptyOperationResult()
		{
			return new DeleteRecordedRecordingOperationResult();
		}
	}

	/**
	 * Replaces a recorded recording with a copy of the old one in which only the requested changes
	 * are applied: a stop request clears the currently-recording flag, and keep-until and end
	 * padding change only when they are given.
	 */
	private class FakeUpdateRecordedRecordingOperation extends DelayedSimpleOperation<UpdateRecordedRecordingOperationResult> implements UpdateRecordedRecordingOperation
	{
		private final UpdatedRecordedRecording	updatedRecordedRecording;

		@Override
        public void setCallback(UpdateRecordedRecordingOperationCallback callback)
        {
	        super.setCallback(callback);
        }

		public FakeUpdateRecordedRecordingOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, UpdatedRecordedRecording updatedRecordedRecording, SCRATCHTimer timer)
		{
			super(operationQueue, dispatchQueue, timer);
			this.updatedRecordedRecording = updatedRecordedRecording;
		}

		@Override
		protected UpdateRecordedRecordingOperationResult simpleExecute()
		{
			PvrRecordedRecordingImpl oldRecordedRecording = null;

			for (PvrRecordedRecording pvrRecordedRecording : fakePvrRecordedRecording)
			{
				if (pvrRecordedRecording.getRecordingId().equals(updatedRecordedRecording.getRecordingId()))
				{
					// Only the matched entry is cast, and it must be a PvrRecordedRecordingImpl or
					// a ClassCastException is thrown.
					oldRecordedRecording = (PvrRecordedRecordingImpl) pvrRecordedRecording;
				}
			}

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
				// The old end padding is carried into the soft end padding field, and a non-null
				// requested value below overrides it.
				newRecordedRecording.setSoftEndPaddingInMinutes(oldRecordedRecording.getEndPaddingDurationInMinutes());
				newRecordedRecording.setScheduleStartTime(oldRecordedRecording.getStartDate());
				newRecordedRecording.setRights(oldRecordedRecording.getRights());

				// A stop request can only turn recording off; when it is false, the flag copied
				// from the old recording stays.
				if (updatedRecordedRecording.isStopRecording())
				{
					newRecordedRecording.setCurrentlyRecording(false);
				}

				if (updatedRecordedRecording.getKeepUntil() != null)
				{
					newRecordedRecording.setKeepUntil(updatedRecordedRecording.getKeepUntil());
				}

				if (updatedRecordedRecording.getEndPadddingDurationInMinutes() != null)
				{
					newRecordedRecording.setSoftEndPaddingInMinutes(updatedRecordedRecording.getEndPadddingDurationInMinutes());
				}

				// Removing and then adding moves the updated recorded recording to the end of the
				// list.
				fakePvrRecordedRecording.remove(oldRecordedRecording);
				fakePvrRecordedRecording.add(newRecordedRecording);
				return UpdateRecordedRecordingOperationResult.createWithRecordedProgram(newRecordedRecording);
			}
			else
			{
				List<Error> errors = new ArrayList<Error>();
				errors.add(new Error(404, "not found", "PVR_RECORDING_NOT_FOUND"));
				return createOperationResultWithErrors(errors);
			}
		}

		@Override
		protected UpdateRecordedRecordingOperationResult createEmptyOperationResult()
		{
			return new UpdateRecordedRecordingOperationResult();
		}
	}

	// simple conflict resolution for the fake implementation
	private class FakeResolveScheduledConflictOperation extends DelayedSimpleOperation<ResolveScheduledConflictOperationResult> implements ResolveScheduledConflictOperation
	{
		/**
		 * The Impl type is needed for the solution, the new and old recordings and the conflict
		 * list read below.
		 */
		private final PvrScheduledConflictImpl	pvrScheduledConflict;

		public FakeResolveScheduledConflictOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHTimer timer, PvrScheduledConflictImpl pvrScheduledConflict)
		{
			super(operationQueue, dispatchQueue, timer);
			this.pvrScheduledConflict = pvrScheduledConflict;
		}

		@Override
		protected ResolveScheduledConflictOperationResult simpleExecute()
		{
			ResolveScheduledConflictOperationResult result;

			// Only KEEP_NEW changes state: the new recording's conflict is cleared, and each old
			// recording of the fake scheduled type is rescanned, which can set its flag but never
			// clears it. Any other solution leaves state alone and returns an empty list.
			if (pvrScheduledConflict.getSolution() == PvrScheduledConflict.Solution.KEEP_NEW)
			{
				pvrScheduledConflict.getNewScheduledRecording().clearConflict();
				for (BaseSinglePvrItem baseSinglepvrItem : pvrScheduledConflict.getOldScheduledRecordings())
				{
					// Old items of other types are skipped because checkForSchedulingConflicts
					// accepts only the fake scheduled type.
					if (baseSinglepvrItem instanceof FakePvrScheduledRecording)
					{
						checkForSchedulingConflicts((FakePvrScheduledRecording) baseSinglepvrItem);
					}
				}
				result = ResolveScheduledConflictOperationResult.createSuccess(pvrScheduledConflict.getRecordingsInConflict());
			}
			else
			{
				result = ResolveScheduledConflictOperationResult.createSuccess(new ArrayList<BaseSinglePvrItem>());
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
	 * Always succeeds: it clears the series' conflict and returns that series recording, without
	 * removing or changing any scheduled episode.
	 */
	private class FakeResolveSeriesConflictOperation extends DelayedSimpleOperation<ResolveSeriesConflictOperationResult> implements ResolveSeriesConflictOperation
	{
		private final PvrSeriesConflictImpl	pvrSeriesConflict;

		public FakeResolveSeriesConflictOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHTimer timer, PvrSeriesConflictImpl pvrSeriesConflict)
		{
			super(operationQueue, dispatchQueue, timer);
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

		@Override
		public void setCallback(ResolveSeriesConflictOperationCallback callback)
		{
			super.setCallback(callback);
		}
	}

	/**
	 * Returns true only when start plus duration is strictly before now; a recording still in
	 * progress and a null duration both give false. Example: start 10:00, duration 30 and now
	 * 10:45 give an end of 10:30, so true; at 10:15 the result is false.
	 */
	private boolean isInThePastOrCurrentlyRecording(Integer duration, Date startDate)
	{
		boolean inThePast = false;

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
	 * Sets the conflict flag when the scan reports anything. It never resets the flag, so only
	 * conflict resolution clears it.
	 */
	private void checkForSchedulingConflicts(FakePvrScheduledRecording fakePvrRecording)
	{
		List<BaseSinglePvrItem> recordingsInConflict = findLocalScheduledRecordingsConflicts(fakePvrRecording);

		if (recordingsInConflict != null && !recordingsInConflict.isEmpty())
		{
			fakePvrRecording.setConflictedFlag(true);
		}
	}

	/**
	 * Series conflicts are checked with a probe recording that starts at the series start date and
	 * lasts 60 minutes; any report from the scan attaches a new conflict object to the series.
	 */
	private void checkForSeriesConflict(FakePvrSeriesRecording fakePvrSeriesRecording)
	{
		PvrScheduledRecordingImpl scheduledRecording = new PvrScheduledRecordingImpl();
		scheduledRecording.setStartDate(fakePvrSeriesRecording.getStartDate());
		scheduledRecording.setDurationInMinutes(60);
		scheduledRecording.setRecordingId("");

		List<BaseSinglePvrItem> recordingsInConflict = findLocalScheduledRecordingsConflicts(scheduledRecording);

		if (recordingsInConflict != null && !recordingsInConflict.isEmpty())
		{
			fakePvrSeriesRecording.setPvrSeriesConflict(new PvrSeriesConflictImpl(fakePvrSeriesRecording, "dummy"));
		}
	}

	/**
	 * Builds the padded window of the given recording and collects every other scheduled recording
	 * not already in conflict, plus every still-recording recorded item, whose window overlaps it.
	 * Example: start 20:00, start padding 5, duration 60 and end padding 10 give a window from
	 * 19:55 to 21:10.
	 */
	private List<BaseSinglePvrItem> findLocalScheduledRecordingsConflicts(PvrScheduledRecording currentRecording)
	{
		List<BaseSinglePvrItem> recordingsInConflict = new ArrayList<BaseSinglePvrItem>();
		// Start padding widens the window backwards and end padding forwards; both paddings and
		// the duration are used in arithmetic, so the recording must have them set.
		Date cStartDate = DateUtils.addMinutes(currentRecording.getStartDate(), -currentRecording.getStartPaddingDurationInMinutes());
		Date cEndDate = DateUtils.addMinutes(currentRecording.getStartDate(), (currentRecording.getDurationInMinutes() + currentRecording.getEndPaddingDurationInMinutes()));

		// Check for Scheduled Recordings conflicts
		for (PvrScheduledRecording scheduledRecording : fakePvrScheduledRecordings)
		{
			Date startDate = DateUtils.addMinutes(scheduledRecording.getStartDate(), -scheduledRecording.getStartPaddingDurationInMinutes());
			Date endDate = DateUtils.addMinutes(scheduledRecording.getStartDate(), (scheduledRecording.getDurationInMinutes() + scheduledRecording.getEndPaddingDurationInMinutes()));
			// Items already flagged in conflict and the item with the same recording id are
			// skipped, so a recording never conflicts with itself and a flagged item is not
			// counted twice.
			if (!scheduledRecording.isInConflict() && !scheduledRecording.getRecordingId().equals(currentRecording.getRecordingId()) && DateUtils.dateRangesAreOverlapping(cStartDate, cEndDate, startDate, endDate))
			{
				recordingsInConflict.add(scheduledRecording);
			}
		}

		// Check for Recorded Recordings conflicts (currently recording...)
		for (PvrRecordedRecording recordedRecording : fakePvrRecordedRecording)
		{
			// Recorded items use their plain start date with no start padding, and only those
			// still recording are considered.
			Date startDate = recordedRecording.getStartDate();
			Date endDate = DateUtils.addMinutes(recordedRecording.getStartDate(), (recordedRecording.getDurationInMinutes() + recordedRecording.getEndPaddingDurationInMinutes()));
			if (recordedRecording.isCurrentlyRecording() && !recordedRecording.getRecordingId().equals(currentRecording.getRecordingId()) && DateUtils.dateRangesAreOverlapping(cStartDate, cEndDate, startDate, endDate))
			{
				recordingsInConflict.add(recordedRecording);
			}
		}

		// fewer than four overlapping recordings are not reported as conflicts
		if (recordingsInConflict.size() < 4)
		{
			// Example: three overlaps give an empty list, while four give all four items back.
			recordingsInConflict = new ArrayList<BaseSinglePvrItem>();
		}

		return recordingsInConflict;
	}

	/**
	 * Finds the first fake channel whose series id equals the series recording's pvr series id and
	 * adds that channel's schedule items as scheduled recordings; nothing happens when no channel
	 * matches.
	 */
	private void explodeSerieRecordingIntoScheduleItems(FakePvrSeriesRecording seriesRecording)
	{
		String seriesId = seriesRecording.getPvrSeriesId();

		BaseFakeChannel channelToExplode = null;

		for (BaseFakeChannel channel : fakeChannels)
		{
			// equals is called on the pvr series id, so a series recording passed here must have a
			// non-null one.
			if (seriesId.equals(channel.getSeriesId()))
			{
				channelToExplode = channel;
				break;
			}
		}

		if (channelToExplode != null)
		{
			// scheduleItemsToRecord is based upon seriesRecording
			int minutesFromNow = 0;
			// With 0, the range starts now and spans the same 20160 as the other callers, so
			// already-finished episodes from earlier days are not included.
			List<ScheduleItemDto> allScheduleItemsForChannel = getChannelScheduleItems(channelToExplode, minutesFromNow);

			List<ScheduleItemDto> scheduleItemsToRecord;
			switch (seriesRecording.getFirstRunRerunChoice())
			{
				case ANY:
					scheduleItemsToRecord = allScheduleItemsForChannel;

					break;
				case FIRST_RUN_ONLY:
					scheduleItemsToRecord = new ArrayList<ScheduleItemDto>();

					for (ScheduleItemDto scheduleItem : allScheduleItemsForChannel)
					{
						// FIRST_RUN_ONLY keeps only the items the channel marks as new.
						if (scheduleItem.isNew())
						{
							scheduleItemsToRecord.add(scheduleItem);
						}
					}
					break;
				default:
					// Any other choice throws; in both callers this happens before the series list
					// is changed.
					throw new RuntimeException("Unexpected firstRunRerunChoice: " + seriesRecording.getFirstRunRerunChoice());
			}
			// The ids restart at the channel's program id base times 1000, so exploding the same
			// channel again yields the same recording ids as the previous explosion.
			createRecordedItems(channelToExplode, scheduleItemsToRecord);
		}
	}
}
